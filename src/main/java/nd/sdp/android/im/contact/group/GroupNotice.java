package nd.sdp.android.im.contact.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 群公告
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupNotice {
    @JsonProperty("nid")
    private long nid;

    @JsonProperty("notice")
    private String notice;
}
