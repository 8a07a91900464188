/*
 * Presenter for group file lists. On create it registers group and group-member observers and
 * loads the current user's group and role on an IO thread; on destroy it removes both observers.
 * The cached group and role decide the upload and delete rights. In a department group only a
 * non-normal role may upload or delete. In other groups anyone may upload, and a user may delete
 * only their own files. If the group is removed, the view shows a toast and closes.
 */
package com.nd.module_im.chatfilelist.presenter.impl;

import android.content.Context;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.chatfilelist.bean.FileInfo;
import com.nd.module_im.chatfilelist.presenter.IChatFileListPresenter;

import java.util.List;
import java.util.Map;

import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.IGroupChangedObserver;
import nd.sdp.android.im.sdk.group.IGroupMemberChangedObserver;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;
import nd.sdp.android.im.sdk.group.enumConst.GroupTag;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class ChatFileListPresenter_Group extends ChatFileListPresenter_Base {
    /**
     * The current user's role in this group: set by getRole and kept current by role-change
     * events. While null, checkIsManager treats the user as not a manager.
     */
    private GroupMemberRole mRole = null;
    /**
     * The group loaded by getRole; null until it loads or when it is not found, and then uploads
     * are allowed and the department check in delete is skipped.
     */
    private Group mGroup = null;

    /**
     * Only role changes are acted on; other member events are left as no-ops.
     */
    private IGroupMemberChangedObserver mGroupMemberChageObserver = new IGroupMemberChangedObserver() {


        @Override
        public void onAddGroupMember(long gId, List<GroupMember> groupMembers) {

        }

        @Override
        public void onRemoveGroupMember(long gId, List<String> uris) {

        }

        @Override
        public void onInviteGroupMemberAccept(long gId, GroupMember gb) {

        }

        @Override
        public void onGroupMemberQuit(long gid, String uri) {

        }

        /**
         * 群成员角色变化绘监听绘回调
         *
         * @param gid   群id
         * @param uris  用户列表
         * @param role  角色
         */
        @Override
        public void onGroupMemberRoleChange(long gid, List<String> uris, GroupMemberRole role) {
            // Events for other groups are ignored, and mRole changes only when the current user's
            // uri is in the list, e.g. uris [u1, me] with role R set mRole to R.
            if (mContactId == gid) {
                String currUri = IMGlobalVariable.getCurrentUri();
                for (String uri : uris) {
                    if (uri.equals(currUri)) {
                        mRole = role;
                    }
                }
            }
        }

        @Override
        public void onGroupMemberInit(long gid, List<GroupMember> groupMembers) {

        }
    };

    /**
     * Only removal of this group is acted on; every other group event is a no-op.
     */
    private IGroupChangedObserver mGroupChageObserver = new IGroupChangedObserver() {
        @Override
        public void onGroupListInit() {

        }

        @Override
        public void onCreateGroup(Group group) {

        }

        @Override
        public void onAddGroup(Group group) {

        }

        @Override
        public void onRemoveGroup(long gid) {
            if (gid == mContactId) {
                mView.toast(R.string.im_chat_group_has_been_deleted);
                mView.finishView();
            }
        }

        @Override
        public void onJoinGroupAccept(Group group) {

        }

        @Override
        public void onGroupInfoChange(Group group, Map<String, Object> data) {

        }

        @Override
        public void onGroupInitFailed(Throwable e) {

        }
    };

    public ChatFileListPresenter_Group(Context context, IChatFileListPresenter.IView view) {
        super(context, view);
    }

    @Override
    public IConversation getConversation(long contactId) throws Exception {
        // Group conversations are looked up by the contact id as a string.
        IConversation conversation = MessageEntity.GROUP.getConversation("" + contactId);
        if (conversation == null) {
            // A missing conversation becomes an IMException with code 20 and a not-found message,
            // instead of a null return.
            throw new IMException(20, mContext.getString(R.string.im_chat_not_found_group));
        }
        return conversation;
    }

    @Override
    public void onActivityCreate(int chatType, long contactId, String conversationId) {
        // Base setup runs first, then the observers are added, then getRole starts loading the
        // group and role in the background.
        super.onActivityCreate(chatType, contactId, conversationId);

        // 注册群成员变化回调
        MyGroups.getInstance().addGroupChangedObserver(mGroupChageObserver);
        MyGroups.getInstance().addGroupMemberChangedObserver(mGroupMemberChageObserver);

        // 获取群内身份
        getRole();

    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // 注销群成员变化回调
        MyGroups.getInstance().removeGroupChangedObserver(mGroupChageObserver);
        MyGroups.getInstance().removeGroupMemberChangedObserver(mGroupMemberChageObserver);
    }

    @Override
    public boolean hasRightToUpload() {
        // Example: an unknown group or a non-department group returns true; a department group
        // returns true only for a manager role.
        if (mGroup == null || GroupTag.getTag(mGroup.getTag()) != GroupTag.DEPARTMENT) {
            return true;
        }
        else {
            return checkIsManager();
        }
    }
    /**
     * Runs on Schedulers.io and tries the local cache first, then the network only if the group is
     * missing locally and a network is available. Results reach the presenter only through mGroup
     * and mRole, so a rights check made before this finishes still sees the old values.
     * onCompleted is called in finally, and the subscriber ignores every event.
     */
    private void getRole() {
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(mContactId);
                    // 本地没有找到，尝试网络获取
                    if (group == null && NetWorkUtils.isNetworkAvaiable(mContext)) {
                        group = _IMManager.instance.getMyGroups().getGroup(mContactId);
                    }
                    // 获取当前用户角色
                    if (group != null) {
                        mRole = group.getRole();
                        mGroup = group;
                    }
                } finally {
                    subscriber.onCompleted();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {

                    }
                });
    }

    private boolean checkIsManager() {
        boolean bRet = false;
        // Any known role other than GroupMemberRoleNormal counts as a manager.
        if (mRole != null && mRole != GroupMemberRole.GroupMemberRoleNormal) {
            bRet = true;
        }
        return bRet;
    }

    /**
     * Checks run in order: a manager may delete any file. In a department group everyone else is
     * refused with a toast. In other groups a user may delete only files whose owner uid matches
     * their own. A null fileInfo returns false with no toast.
     */
    @Override
    protected boolean hasRightToDelete(FileInfo fileInfo) {
        boolean result = false;
        if (fileInfo != null) {
            // 判断是否拥有删除文件权限
            if (checkIsManager()) {
                result = true;
            } else {
                if (mGroup != null && GroupTag.getTag(mGroup.getTag()) == GroupTag.DEPARTMENT) {
                    mView.toast(R.string.IMG_NOT_ADMIN_DENIED);
                }
                // 判断是否是自己上传的的文件
                else if (fileInfo.getOwnUid() != IMGlobalVariable.getCurrentUid()) {
                    mView.toast(R.string.im_chat_cant_delte_file_belong_other);
                } else{
                    result = true;
                }
            }
        }
        return result;
    }
}
