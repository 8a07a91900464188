/*
 * Jackson model of one entry in a group-member incremental sync reply: the change action, the
 * revision that carries it, and the member data.
 */
package nd.sdp.android.im.contact.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import nd.sdp.android.im.sdk.group.GroupMember;

/**
 * 群成员增量同步的一项：action 1 加入、2 修改、3 删除
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupMemberSyn {
    @JsonProperty("action")
    public int action;

    /**
     * The revision of this change, within the group's member revision sequence.
     */
    @JsonProperty("rev")
    public long rev;

    @JsonProperty("info")
    public GroupMember info;
}
