/*
 * Contract for member management on one group. Each call also takes the screen's member list so a
 * successful change can be applied to it. The View gets either a toast by string resource id or
 * changeSuccess.
 */
package com.nd.module_im.group.presenter;

import java.util.List;

import nd.sdp.android.im.sdk.group.GroupMember;

/**
 * 群成员管理：移出群、设为或取消管理员；成功后改动所给的成员列表并通知界面
 */
public interface IGroupMemberChangePresenter {
    void removeTheMemberOutOfGroup(GroupMember member, List<GroupMember> members);

    void grantAdministration(GroupMember member, List<GroupMember> members);

    void revokeAdministration(GroupMember member, List<GroupMember> members);

    void cancelAll();

    interface View {
        void toast(int resID);

        void changeSuccess();
    }
}
