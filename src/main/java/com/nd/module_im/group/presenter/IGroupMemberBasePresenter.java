/*
 * Contract between a group member list screen and its presenter. The screen asks to init, refresh
 * by gid, search and cancel, and the presenter answers through View callbacks for data, search
 * results, progress, toasts, and group dismissal or removal.
 */
package com.nd.module_im.group.presenter;

import java.util.List;
import nd.sdp.android.im.sdk.group.GroupMember;

/**
 * 群成员列表：取成员、搜索与释放
 */
public interface IGroupMemberBasePresenter {
    void cancelAll();

    void fresh(long gid);

    void init();

    void searchGroupMember(String search);

    interface View {
        void dismissProgressDialog();

        void getDataSuccess(List<GroupMember> groupMembers);

        void getNoResult();

        void getSearchResult(List<GroupMember> groupMembers);

        void onGroupDismiss(long gid);

        void onRemoveGroup(long gid);

        void setIsDepartMentGroup(boolean isDepartMentGroup);

        void showProgressDialog();

        void toast(String msg);
    }
}
