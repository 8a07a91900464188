/*
 * Gives every IGroupMemberChangedObserver callback an empty body, so a subclass registered through
 * MyGroups overrides just the member events it needs, such as additions, removals, quits, role
 * changes or the initial member list, and ignores the others.
 */
package nd.sdp.android.im.sdk.group;

import java.util.List;

import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;

/**
 * 群成员变化观察者的空实现，子类只覆盖关心的通知
 */
public class GroupMemberChangedObserverAdapter implements IGroupMemberChangedObserver {
    @Override
    public void onAddGroupMember(long gid, List<GroupMember> groupMembers) {
    }

    @Override
    public void onInviteGroupMemberAccept(long gid, GroupMember member) {
    }

    @Override
    public void onRemoveGroupMember(long gid, List<String> uris) {
    }

    @Override
    public void onGroupMemberQuit(long gid, String uri) {
    }

    @Override
    public void onGroupMemberRoleChange(long gid, List<String> uris, GroupMemberRole role) {
    }

    @Override
    public void onGroupMemberInit(long gid, List<GroupMember> groupMembers) {
    }
}
