/*
 * Runs remove, grant-admin and revoke-admin requests for the group whose gid is given at
 * construction. The public methods only choose an operation code and a failure message for change.
 * change calls the group API on an io thread and handles the answer on the main thread. On success
 * it edits the caller's list or the member in place and then calls changeSuccess, while false or
 * an error shows the failure toast. All requests join one CompositeSubscription so that cancelAll
 * can drop the ones still running.
 */
package com.nd.module_im.group.presenter.impl;

import com.nd.module_im.R;
import com.nd.module_im.group.presenter.IGroupMemberChangePresenter;

import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 群成员管理：在 io 线程上请求群服务，成功后在主线程改动成员列表（移除该成员或改其角色）
 */
public class GroupMemberChangePresenter implements IGroupMemberChangePresenter {
    /**
     * Operation codes for change. Any value other than REMOVE or GRANT is handled as revoke.
     */
    private static final int REMOVE = 0;
    private static final int GRANT = 1;
    private static final int REVOKE = 2;

    private final View mView;
    private final long mGid;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public GroupMemberChangePresenter(View view, long gid) {
        mView = view;
        mGid = gid;
    }

    @Override
    public void removeTheMemberOutOfGroup(GroupMember member, List<GroupMember> members) {
        change(REMOVE, member, members, R.string.im_chat_remove_group_member_failed);
    }

    @Override
    public void grantAdministration(GroupMember member, List<GroupMember> members) {
        change(GRANT, member, members, R.string.im_chat_grant_administration_failed);
    }

    @Override
    public void revokeAdministration(GroupMember member, List<GroupMember> members) {
        change(REVOKE, member, members, R.string.im_chat_revoke_administration_failed);
    }

    /**
     * failed is a string resource id. It is shown when the group is missing, when the request
     * returns false, or when the request throws.
     */
    private void change(final int what, final GroupMember member, final List<GroupMember> members, final int failed) {
        mSubscriptions.add(Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    // The group is looked up at call time in the local group list. If it is
                    // absent, done stays false and the user sees the failure toast.
                    Group group = _IMManager.instance.getMyGroups().getGroup(mGid);
                    boolean done = false;
                    if (group != null) {
                        if (what == REMOVE) {
                            done = group.removeMember(member.getUri());
                        } else if (what == GRANT) {
                            done = group.addAdmins(member.getUri());
                        } else {
                            done = group.removeAdmin(member.getUri());
                        }
                    }
                    subscriber.onNext(done);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean done) {
                        if (!done) {
                            mView.toast(failed);
                            return;
                        }
                        if (what == REMOVE) {
                            if (members != null) {
                                // Removal relies on GroupMember equality to find the entry. A null
                                // list is skipped, and the view is still told of success.
                                members.remove(member);
                            }
                        } else {
                            // The local role changes only after the request succeeded: grant sets
                            // the member to Admin and revoke sets them to Normal.
                            member.setRole(what == GRANT ? GroupMemberRole.GroupMemberRoleAdmin
                                    : GroupMemberRole.GroupMemberRoleNormal);
                        }
                        mView.changeSuccess();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.toast(failed);
                    }
                }));
    }

    @Override
    public void cancelAll() {
        // clear unsubscribes every pending request but leaves the composite usable, so this
        // presenter can still run new changes afterwards.
        mSubscriptions.clear();
    }
}
