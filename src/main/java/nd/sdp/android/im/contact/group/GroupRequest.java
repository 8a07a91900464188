/*
 * Jackson model of a join-group request holding one uri; unknown JSON fields are ignored.
 */
package nd.sdp.android.im.contact.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 入群申请
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupRequest {
    @JsonProperty("uri")
    private String uri;
}
