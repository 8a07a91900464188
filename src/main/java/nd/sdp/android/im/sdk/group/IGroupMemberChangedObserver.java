/*
 * Callbacks for one group's members, each naming the gid: members added, an invitation accepted,
 * members removed or quitting by uri, a role given to several uris, and the initial member list.
 */
package nd.sdp.android.im.sdk.group;

import java.util.List;

import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;

/**
 * 群成员变化的观察者
 */
public interface IGroupMemberChangedObserver {
    void onAddGroupMember(long gid, List<GroupMember> groupMembers);

    void onInviteGroupMemberAccept(long gid, GroupMember member);

    void onRemoveGroupMember(long gid, List<String> uris);

    void onGroupMemberQuit(long gid, String uri);

    void onGroupMemberRoleChange(long gid, List<String> uris, GroupMemberRole role);

    void onGroupMemberInit(long gid, List<GroupMember> groupMembers);
}
