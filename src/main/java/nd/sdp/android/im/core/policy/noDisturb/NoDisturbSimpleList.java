package nd.sdp.android.im.core.policy.noDisturb;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A page of no-disturb flags with the server's update time of the page, kept as the next
 * incremental sync's start.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NoDisturbSimpleList {
    @JsonProperty("items")
    public List<NoDisturbSimple> entities;
    @JsonProperty("update_time")
    public long updateTime;
}
