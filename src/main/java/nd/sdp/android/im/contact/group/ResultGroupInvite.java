/*
 * Jackson model of the invite response, mapping three uid arrays to string lists with plain
 * getters.
 */
package nd.sdp.android.im.contact.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 邀请入群的应答：直接加入的、待审批的、被拒绝的成员
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGroupInvite {
    /**
     * No default value: each of these getters returns null when the server omits its key, so
     * callers must check before iterating.
     */
    @JsonProperty("added_uids")
    private List<String> added_uids;

    @JsonProperty("unconfirmed")
    private List<String> unconfirmed;

    @JsonProperty("unaccepted_uids")
    private List<String> unaccepted_uids;

    public List<String> getAdded_uids() {
        return added_uids;
    }

    public List<String> getUnconfirmed() {
        return unconfirmed;
    }

    public List<String> getUnaccepted_uids() {
        return unaccepted_uids;
    }
}
