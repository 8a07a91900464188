/*
 * Jackson model holding one long, member_rev, read into memberRev; it stays 0 when the key is
 * absent.
 */
package nd.sdp.android.im.contact.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 某个群成员列表的服务端版本
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGroupSynInfoRev {
    @JsonProperty("member_rev")
    public long memberRev;
}
