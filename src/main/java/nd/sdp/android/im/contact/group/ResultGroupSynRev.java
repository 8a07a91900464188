/*
 * Jackson model reading group_rev into groupRev, which stays 0 if the response omits it.
 */
package nd.sdp.android.im.contact.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 用户群列表的服务端版本
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGroupSynRev {
    @JsonProperty("group_rev")
    public long groupRev;
}
