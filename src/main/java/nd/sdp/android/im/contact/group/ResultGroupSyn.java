/*
 * Jackson model of a group-list sync page: items fill groupSyns, an empty list by default, plus
 * the end flag.
 */
package nd.sdp.android.im.contact.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * 群列表增量同步的应答；end 为 1 时没有更多
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGroupSyn {
    @JsonProperty("items")
    public List<GroupSyn> groupSyns = new ArrayList<>();

    @JsonProperty("end")
    public int end;
}
