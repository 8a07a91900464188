/*
 * Jackson-mapped response listing entity groups from the JSON items array; unknown fields are
 * ignored.
 */
package nd.sdp.android.im.core.entityGroup;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 按会话ID查实体群的应答（items）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EntityGroupInfo {
    @JsonProperty("items")
    private List<EntityGroup> members;

    /**
     * Null when the response has no items field, since nothing initializes the list.
     */
    public List<EntityGroup> getMembers() {
        return members;
    }
}
