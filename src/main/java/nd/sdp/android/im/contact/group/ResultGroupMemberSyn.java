/*
 * Jackson model of a member-sync page: items fill groupMemberSyns and end is a plain int flag.
 */
package nd.sdp.android.im.contact.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * 群成员增量同步的应答；end 为 1 时没有更多
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGroupMemberSyn {
    /**
     * Stays an empty list when items is absent.
     */
    @JsonProperty("items")
    public List<GroupMemberSyn> groupMemberSyns = new ArrayList<>();

    @JsonProperty("end")
    public int end;
}
