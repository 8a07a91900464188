/*
 * Drives a group detail screen. It loads the group's details and a first batch of members into a
 * passive View, then keeps them current from SDK group, member and no-disturb callbacks. User
 * actions run as RxJava jobs on an IO thread, and their results are applied on the main thread.
 * Details travel as a Map that fullFillDetail and transformDetail enrich in place before
 * setDetailToView reads it. A RolePresenter chosen from the current user's role handles
 * role-dependent UI and is replaced when that role changes. The constructor registers observers
 * and destroy removes them and cancels the jobs collected in the shared CompositeSubscription.
 */
package com.nd.module_im.group.presenter.impl;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.ContactSdkUtil;
import com.nd.module_im.group.exception.GroupExceptionUtil;
import com.nd.module_im.group.presenter.IGroupDetailPresenterV2;
import com.nd.module_im.group.util.GroupUtil;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupChangeObserverAdapter;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.GroupMemberChangedObserverAdapter;
import nd.sdp.android.im.sdk.group.IGroupChangedObserver;
import nd.sdp.android.im.sdk.group.IGroupMemberChangedObserver;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.enumConst.GroupInvitePolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.noDisturb.INoDisturbObserver;
import nd.sdp.android.im.sdk.im.noDisturb.NoDisturbManager;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements INoDisturbObserver so that no-disturb changes made anywhere reach the checkbox
 * through onNoDisturbStatusChanged.
 */
public class GroupDetailPresenterV2 implements IGroupDetailPresenterV2, INoDisturbObserver {
    private final long mGroupId;
    private final View mView;
    private final MyGroups mMyGroups;
    /**
     * Members currently on screen. It is null until the first member load delivers a list, is
     * replaced wholesale by loads and by quit or remove handling, and grows in place when members
     * are added.
     */
    private List<GroupMember> mPartialGroupMembers;
    /**
     * Collects the presenter's background jobs so destroy can cancel them together; once
     * unsubscribed it also cancels anything added to it later.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    /**
     * Role-specific helper. It is null until getGroupDetail succeeds; after that onInfoChange, the
     * notice and instruction clicks, and role changes use it.
     */
    private RolePresenter mRolePresenter;
    /**
     * Key under which fullFillDetail stores the chosen RolePresenter inside the detail map.
     */
    private static final String ROLE_PRESENTER = "role_presenter";
    private static final String GROUP_MEMBERS = "members";
    /**
     * Member total shown on screen. It is seeded from member_num in setDetailToView, then adjusted
     * locally by the add, quit and remove callbacks without refetching.
     */
    private int mCurrentMemberCount;
    private Subscription mDeleteAllMessageSubscription;
    private Subscription mDismissSubscription;
    private Subscription mTransferSubscription;
    /**
     * Only this handle is read back: modifyInvitePolicy checks it to refuse overlapping requests.
     */
    private Subscription mEditInvitePolicySubscription;
    /**
     * Id of the group conversation found at construction. It stays null when none exists, and in
     * that case the no-disturb checkbox is not initialized.
     */
    private String mConversationId;

    private IGroupChangedObserver mGroupChangedObserver = new GroupChangeObserverAdapter() {
        @Override
        public void onRemoveGroup(long gid) {
            // Only the removal of the group being shown closes the screen; removals of other
            // groups are ignored.
            if (gid == mGroupId) {
                mView.closeView();
            }
        }

        @Override
        public void onGroupInfoChange(Group group, Map<String, Object> data) {
            // Info changes are filtered by group id and passed to onInfoChange, which re-renders
            // the whole detail from the change map.
            if (group.getGid() == mGroupId) {
                onInfoChange(data);
            }
        }
    };

    private IGroupMemberChangedObserver mGroupMemberChangedObserver = new GroupMemberChangedObserverAdapter() {
        @Override
        public void onAddGroupMember(long gId, final List<GroupMember> groupMembers) {
            if (gId == mGroupId) {
                // Adds only members not already listed, as decided by GroupMember equality through
                // contains, so a repeated callback for the same member neither duplicates it nor
                // raises the count twice. Each accepted member raises the count by one: with 20
                // shown and 3 new members the header reads 23.
                Observable.from(groupMembers)
                        .filter(new Func1<GroupMember, Boolean>() {
                            @Override
                            public Boolean call(GroupMember groupMember) {
                                return !mPartialGroupMembers.contains(groupMember);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<GroupMember>() {
                            @Override
                            public void call(GroupMember groupMember) {
                                // Appends in place to the shared list and hands that same list to
                                // the view, once for each new member.
                                mPartialGroupMembers.add(groupMember);
                                mView.setMembers(mPartialGroupMembers);
                                mCurrentMemberCount++;
                                mView.setGroupMemberCount(mCurrentMemberCount);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
            }
        }

        @Override
        public void onGroupMemberInit(long gid, List<GroupMember> groupMembers) {
            if (gid == mGroupId) {

            }
        }

        @Override
        public void onGroupMemberQuit(long gid, final String uri) {
            // Rebuilds the list without the quitting member; the null check skips the work when no
            // member list has loaded yet.
            if (gid == mGroupId && mPartialGroupMembers != null) {
                Observable.from(mPartialGroupMembers)
                        .filter(new Func1<GroupMember, Boolean>() {
                            @Override
                            public Boolean call(GroupMember groupMember) {
                                return !groupMember.getUri().equals(uri);
                            }
                        })
                        .map(new Func1<GroupMember, GroupMember>() {
                            @Override
                            public GroupMember call(GroupMember groupMember) {
                                return groupMember;
                            }
                        })
                        .toList()

                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<List<GroupMember>>() {
                            @Override
                            public void call(List<GroupMember> groupMembers) {
                                // The filtered list replaces the field. The count drops by exactly
                                // one even if the quitting URI was not among the members shown.
                                mView.setMembers(groupMembers);
                                mPartialGroupMembers = groupMembers;
                                mCurrentMemberCount--;
                                mView.setGroupMemberCount(mCurrentMemberCount);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
            }
        }

        @Override
        public void onGroupMemberRoleChange(long gid, List<String> uris, GroupMemberRole role) {
            // Changes for other groups are ignored.
            if (gid != mGroupId) {
                return;
            }
            // For an owner change the first URI is taken as the new owner, so uris must be
            // non-empty or get(0) throws.
            if (role == GroupMemberRole.GroupMemberRoleOwner) {
                mView.setOwner(uris.get(0));
            }
            // Only a change to the current user's own role swaps the role presenter. The swap
            // copies the invitable flag from the old presenter, because that flag comes from the
            // invite policy and not from the role. Example: the user goes from Normal to Admin, so
            // a MemberRolePresenter is replaced by an AdminRolePresenter with the same flag and
            // its view is set up again. Nothing is swapped before getGroupDetail has produced a
            // presenter.
            for (String uri : uris) {
                if (uri.equals(IMGlobalVariable.getCurrentUri()) && mRolePresenter != null) {
                    RolePresenter rolePresenter = getRolePresenter(role);
                    rolePresenter.setInvitable(mRolePresenter.isInvitable());
                    rolePresenter.initView();
                    mRolePresenter = rolePresenter;
                }
            }
        }

        @Override
        public void onRemoveGroupMember(long gId, final List<String> uris) {
            if (gId == mGroupId) {
                // If the current user is among the removed, the screen closes; the list and count
                // are still updated afterwards.
                if (uris.contains(IMSDKGlobalVariable.getCurrentUri())) {
                    mView.closeView();
                }
                if (mPartialGroupMembers != null) {
                    // Keeps members whose URI is not in the removed set, filtering on an IO thread
                    // and applying the result on the main thread.
                    Observable.from(mPartialGroupMembers)
                            .filter(new Func1<GroupMember, Boolean>() {
                                @Override
                                public Boolean call(GroupMember member) {
                                    return !uris.contains(member.getUri());
                                }
                            })
                            .toList()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(new Action1<List<GroupMember>>() {
                                @Override
                                public void call(List<GroupMember> members) {
                                    mPartialGroupMembers = members;
                                    mView.setMembers(members);
                                    // Subtracts the number of removed URIs, not the number
                                    // actually dropped from the shown list. With a count of 20 and
                                    // three URIs removed, the header shows 17.
                                    mCurrentMemberCount -= uris.size();
                                    mView.setGroupMemberCount(mCurrentMemberCount);
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            });
                }
            }
        }
    };

    /**
     * Registers the two group observers and the no-disturb observer, which stay registered until
     * destroy. The view's initial no-disturb state comes from the group's conversation when one
     * exists.
     */
    public GroupDetailPresenterV2(View view, long groupId) {
        this.mView = view;
        mGroupId = groupId;
        mMyGroups = MyGroups.getInstance();
        _IMManager.instance.getMyGroups().addGroupChangedObserver(mGroupChangedObserver);
        _IMManager.instance.getMyGroups().addGroupMemberChangedObserver(mGroupMemberChangedObserver);
        NoDisturbManager.INSTANCE.addNoDisturbObserver(this);
        // The conversation is looked up by the group id as a string; a group without a
        // conversation leaves mConversationId null.
        IConversation conversation = MessageEntity.GROUP.getConversation(String.valueOf(groupId));
        if (conversation != null) {
            mConversationId = conversation.getConversationId();
            mView.setNoDisturbChecked(ConversationUtils.isNoDisturb(mConversationId));
        }
    }

    @Override
    public void getGroupDetail() {
        // Starts two independent jobs. The detail load is bracketed by pending and clearPending,
        // and the member load by pendingGetMember and clearGetMemberPending. Both are added to the
        // composite so destroy cancels them.
        mView.pending();
        // getDetailObservable yields a raw map. On an IO thread, fullFillDetail adds the message
        // config and a role presenter and converts the policy values, and only then does the
        // main-thread callback read the map.
        Subscription subscribe = mMyGroups.getDetailObservable(mGroupId)
                .flatMap(fullFillDetail())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Map<String, Object>>() {
                               @Override
                               public void call(Map<String, Object> detail) {
                                    initView();
                                    // The role presenter from the map becomes current. Its
                                    // invitable flag is the inverse of the converted invite_policy
                                    // Boolean, so ONLY_MANAGER (true) makes it non-invitable.
                                    mRolePresenter = (RolePresenter) detail.get(ROLE_PRESENTER);
                                    mRolePresenter.setInvitable(!((Boolean) detail.get("invite_policy")));
                                    mRolePresenter.initView();
                                    setDetailToView(detail);
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // On failure only the spinner is cleared; initView is never
                                // reached, so the content view is not made visible.
                                mView.clearPending();
                                throwable.printStackTrace();
                            }
                        },
                        new Action0() {
                            @Override
                            public void call() {
                                mView.clearPending();
                            }
                        }
                );
        mCompositeSubscription.add(subscribe);
        mView.pendingGetMember();
        // Load members from local data first, then again after refreshing them when the network is available
        Subscription getGroupMemberSubscription = Observable.merge(Observable.just(true),
                Observable.create(new Observable.OnSubscribe<Boolean>() {
                    @Override
                    public void call(Subscriber<? super Boolean> subscriber) {
                        // Refreshes members from the server only when the network is available. A
                        // failed refresh is printed and still emits true, so the second local read
                        // happens either way.
                        if (NetWorkUtils.isNetworkAvaiable(mView.getContext())) {
                            try {
                                _IMManager.instance.getMyGroups().updateGroupMember(mGroupId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    }
                })
        ).flatMap(new Func1<Boolean, Observable<List<GroupMember>>>() {
            @Override
            public Observable<List<GroupMember>> call(Boolean aBoolean) {
                // Each trigger reads the members again through GroupUtil.getGroupMemberBySize with
                // a size argument of 8. Merge subscribes to just(true) first on the same IO
                // thread, and that inner read runs synchronously. The local read therefore
                // completes before the network refresh starts, and the view receives two lists in
                // that order.
                return Observable.create(new Observable.OnSubscribe<List<GroupMember>>() {
                    @Override
                    public void call(Subscriber<? super List<GroupMember>> subscriber) {
                        try {
                            List<GroupMember> groupMemberBySize = GroupUtil.getGroupMemberBySize(mGroupId, 8L);
                            subscriber.onNext(groupMemberBySize);
                        } catch (Exception e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                        subscriber.onCompleted();
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<GroupMember>>() {
                               @Override
                               public void call(List<GroupMember> groupMembers) {
                                   // Each delivery replaces the shared list, so observer callbacks
                                   // after this point edit the latest load.
                                   mPartialGroupMembers = groupMembers;
                                   mView.setMembers(groupMembers);
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Errors and completion both clear the member spinner. On error
                                // mPartialGroupMembers keeps its previous value, which is null if
                                // nothing loaded before.
                                mView.clearGetMemberPending();
                            }
                        },
                        new Action0() {
                            @Override
                            public void call() {
                                mView.clearGetMemberPending();
                            }
                        });
        mCompositeSubscription.add(getGroupMemberSubscription);
    }

    /**
     * Reads every key with a cast, so the map must already be transformed: request_policy as
     * display text, invite_policy as a Boolean, and member_num and tag as Integer. A missing or
     * differently typed value throws. It also resets mCurrentMemberCount to member_num, discarding
     * local adjustments.
     */
    private void setDetailToView(Map<String, Object> detail) {
        mView.setGroupName((String)detail.get("gname"));
        // The avatar is identified by the group id, not by a value from the map.
        mView.setAvatar(String.valueOf(mGroupId));
        mView.setGroupId((String) detail.get("gno"));
        mView.setOwner((String) detail.get("owner_uri"));
        mView.setRequestJoinPolicy((String)detail.get("request_policy"));
        mView.setInviteJoinPolicy((Boolean) detail.get("invite_policy"));
        mView.setGroupIntro((String) detail.get("introduction"));
        mView.setGroupNotice((String) detail.get("notice"));
        mCurrentMemberCount = (int) detail.get("member_num");
        mView.setGroupMemberCount(mCurrentMemberCount);
        int groupTag = (int) detail.get("tag");
        mView.setGroupTag(groupTag);
    }

    @Override
    public void deleteAllMsg() {
        // Deletes all messages of the group conversation on an IO thread. A missing conversation
        // or a false result is reported as a plain Throwable with no message, which reaches
        // onError and the failure toast.
        mView.pending();
        mDeleteAllMessageSubscription = Observable
                .create(new Observable.OnSubscribe<Boolean>() {
                    @Override
                    public void call(Subscriber<? super Boolean> subscriber) {
                        IConversation conversation = MessageEntity.GROUP.getConversation("" + mGroupId);
                        boolean result = false;
                        if (conversation != null) {
                             result = conversation.deleteAllMessages();
                        }
                        if (result) {
                            subscriber.onNext(result);
                        } else {
                            subscriber.onError(new Throwable());
                        }
                        subscriber.onCompleted();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        mView.clearPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.clearPending();
                        String message = GroupExceptionUtil.getExceptionMessage(e, R.string.im_chat_delete_all_message_failed);
                        mView.toast(message);
                    }

                    @Override
                    public void onNext(Boolean result) {
                        mView.toast(R.string.im_chat_deleted);
                    }
                });
        mCompositeSubscription.add(mDeleteAllMessageSubscription);
    }

    @Override
    public void modifyJoinPolicy(GroupJoinRequestPolicy policy) {
        // Sends the policy's numeric value, as a string, under request_policy. The value in the
        // returned map is converted back to the enum and then to display text, so the view shows
        // what the returned map holds rather than what was requested.
        Subscription subscription = mMyGroups
                .getModificationObservable(mGroupId, "request_policy", String.valueOf(policy.getValue()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Map<String, Object>>() {
                    @Override
                    public void onCompleted() {
                        mView.clearPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.clearPending();
                        String message = GroupExceptionUtil.getExceptionMessage(e, R.string.im_chat_group_modify_request_policy_failed );
                        mView.toast(message);
                    }

                    @Override
                    public void onNext(Map<String, Object> map) {
                        mView.toast(R.string.im_chat_modify_success);
                        int policyInt = (int) map.get("request_policy");
                        GroupJoinRequestPolicy policyNew = GroupJoinRequestPolicy.forValue(policyInt);
                        mView.setRequestJoinPolicy(GroupUtil.getGroupJoinPolicyString(policyNew, mView.getContext()));
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void onInfoChange(Map<String, Object> data) {
        // Runs synchronously on the caller's thread, since it uses the immediate scheduler and has
        // no observeOn. It reuses transformDetail so the change map gets the same conversions as a
        // full load. It needs mRolePresenter from an earlier getGroupDetail, and setDetailToView
        // needs every key it reads. An exception from either step ends in the empty error action
        // and stops the update silently.
        Observable.just(data)
                .map(transformDetail())
                .subscribeOn(Schedulers.immediate())
                .subscribe(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> detail) {
                        mRolePresenter.setInvitable(!((Boolean) detail.get("invite_policy")));
                        mRolePresenter.initView();
                        setDetailToView(detail);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    /**
     * Shows the content and turns the top toggle on when the conversation's top time is positive;
     * with no conversation the toggle is left as is.
     */
    private void initView() {
        mView.setContentViewVisible();
        IConversation conversation = _IMManager.instance.getConversation(mConversationId);
        if (conversation != null) {
            mView.notifyTop(ConversationUtils.getTopTime(conversation) > 0);
        }
    }

    /**
     * Unregisters everything the constructor registered and cancels the collected jobs. A
     * CompositeSubscription stays unsubscribed, so jobs started after this are cancelled
     * immediately and the presenter cannot be reused.
     */
    @Override
    public void destroy() {
        _IMManager.instance.getMyGroups().removeGroupChangedObserver(mGroupChangedObserver);
        _IMManager.instance.getMyGroups().removeGroupMemberChangedObserver(mGroupMemberChangedObserver);
        NoDisturbManager.INSTANCE.removeNoDisturbObserver(this);
        mCompositeSubscription.unsubscribe();
    }

    @Override
    public void dismissGroup() {
        // Dismisses the group on an IO thread behind a blocking dialog. A false result and a
        // ResourceException both become errors, and success closes the screen.
        mView.dialogPending(R.string.im_chat_dismissing_group);
        mDismissSubscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                boolean result = false;
                try {
                    result = _IMManager.instance.getMyGroups().dismissGroup(mGroupId);
                    if (result) {
                        subscriber.onNext(result);
                    } else {
                        subscriber.onError(new Throwable());
                    }
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        mView.clearDialogPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.clearDialogPending();
                        String message = GroupExceptionUtil.getExceptionMessage(e, R.string.im_chat_dismiss_group_failed);
                        mView.toast(message);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        mView.closeView();
                    }
                });
        mCompositeSubscription.add(mDismissSubscription);
    }

    @Override
    public void quitGroup() {
        // Same flow as dismissGroup but calls quitGroup. Only a false result is turned into an
        // explicit error; an exception thrown inside the OnSubscribe reaches onError through
        // RxJava.
        mView.dialogPending(R.string.im_chat_quiting_group_please_wait);
        mDismissSubscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                boolean result = _IMManager.instance.getMyGroups().quitGroup(mGroupId);
                if (result) {
                    subscriber.onNext(result);
                } else {
                    subscriber.onError(new Throwable());
                }
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        mView.clearDialogPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.clearDialogPending();
                        String message = GroupExceptionUtil.getExceptionMessage(e, R.string.im_chat_quit_group_failed);
                        mView.toast(message);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        mView.closeView();
                    }
                });
        mCompositeSubscription.add(mDismissSubscription);
    }

    @Override
    public void transferGroup(final String uri) {
        // Hands ownership to the member with the given URI. The group comes from ContactSdkUtil,
        // and a missing group counts as a false result. After success the whole detail and member
        // list are reloaded, so the owner field and this user's role presenter reflect the new
        // state.
        mView.dialogPending(R.string.im_chat_dealing);
        mTransferSubscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                boolean result = false;
                try {
                    Group mGroup = ContactSdkUtil.getGroupByGid(mGroupId);
                    if (mGroup != null) {
                        result = mGroup.transferGroupOwner(uri);
                    }
                    if (!result) {
                        subscriber.onError(new Throwable());
                    }
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        mView.clearDialogPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.clearDialogPending();
                        String message = GroupExceptionUtil.getExceptionMessage(e, R.string.im_chat_transfer_group_failed);
                        mView.toast(message);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        mView.toast(R.string.im_chat_transfer_group_successfully);
                        getGroupDetail();
                    }
                });
        mCompositeSubscription.add(mTransferSubscription);
    }

    @Override
    public void modifyInvitePolicy(final GroupInvitePolicy policy) {
        // A previous invite-policy edit that is still running blocks a new one: the dialog is
        // cleared and the call returns without sending. The check relies on the old subscription
        // becoming unsubscribed once it completes or fails.
        if (mEditInvitePolicySubscription != null && !mEditInvitePolicySubscription.isUnsubscribed()) {
            mView.clearDialogPending();
            return;
        }
        mView.dialogPending(R.string.im_chat_dealing);
        // The request has 10 seconds. A timeout arrives as an error, which shows the failure toast
        // and calls reverseInviteCheck on the view.
        mEditInvitePolicySubscription = mMyGroups
                .getModificationObservable(mGroupId, "invite_policy", String.valueOf(policy.getValue()))
                .timeout(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Map<String, Object>>() {
                    @Override
                    public void onCompleted() {
                        mView.clearDialogPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.clearDialogPending();
                        String message = GroupExceptionUtil.getExceptionMessage(e, R.string.im_chat_group_modify_invite_policy_failed);
                        mView.toast(message);
                        mView.reverseInviteCheck();
                    }

                    @Override
                    public void onNext(Map<String, Object> map) {
                        mView.toast(R.string.im_chat_modify_success);
                        // Maps the stored value to a Boolean that is true only for ONLY_MANAGER,
                        // the same form transformDetail produces.
                        int policyInt = (int) map.get("invite_policy");
                        mView.setInviteJoinPolicy(GroupInvitePolicy.forValue(policyInt) == GroupInvitePolicy.ONLY_MANAGER);
                    }
                });
        mCompositeSubscription.add(mEditInvitePolicySubscription);
    }

    /**
     * Returns the live shared list, not a copy. It is null before the first member load and may be
     * swapped for a new list by later callbacks.
     */
    @Override
    public List<GroupMember> getPartialGroupMembers() {
        return mPartialGroupMembers;
    }

    @Override
    public void setTop(boolean isChecked) {
        // Switches the conversation's top state directly on the calling thread, with no pending
        // UI; nothing happens when there is no conversation.
        IConversation conversation = _IMManager.instance.getConversation(mConversationId);
        if (conversation != null) {
            ConversationUtils.switchTopTime(conversation, isChecked);
        }
    }

    @Override
    public void setNoDisturb(final boolean checked) {
        // Writes the no-disturb flag for this conversation on an IO thread with a 10-second
        // timeout. Success sets the checkbox to the requested value; failure clears the dialog,
        // toasts and calls reverseNoDisturbCheck. Completion clears the dialog.
        mView.dialogPending(R.string.im_chat_friend_detail_setting_no_disturb);
        Subscription subscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                boolean result = NoDisturbManager.INSTANCE.setNoDisturb(mConversationId, checked);
                if (!result) {
                    subscriber.onError(new Throwable());
                }
                subscriber.onNext(checked);
                subscriber.onCompleted();
            }
        }).timeout(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        mView.setNoDisturbChecked(result);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.clearDialogPending();
                        mView.toast(R.string.im_chat_group_modify_discussion_topic_failed);
                        mView.reverseNoDisturbCheck();
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        mView.clearDialogPending();
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * Enriches the raw detail map in place on the IO thread. It adds a message-config display
     * string built from the local group and the RolePresenter for this user's role, then applies
     * transformDetail. Any exception, including a missing local group, is sent as an error, so
     * getGroupDetail only clears its spinner.
     */
    @NonNull
    private Func1<Map<String, Object>, Observable<Map<String, Object>>> fullFillDetail() {
        return new Func1<Map<String, Object>, Observable<Map<String, Object>>>() {
                @Override
                public Observable<Map<String, Object>> call(final Map<String, Object> detail) {
                    return Observable.create(new Observable.OnSubscribe<Map<String, Object>>() {
                        @Override
                        public void call(Subscriber<? super Map<String, Object>> subscriber) {
                            try {
                                Group group = mMyGroups.getGroup(mGroupId);
                                Context context = mView.getContext();
                                String messageConfig = GroupUtil.getMessageConfigString(group.getMessageConfig(), context, false);
                                detail.put("message_config", messageConfig);
                                GroupMemberRole role = group.getRole();
                                RolePresenter rolePresenter = getRolePresenter(role);
                                detail.put(ROLE_PRESENTER, rolePresenter);
                                subscriber.onNext(detail);
                            } catch (Exception e) {
                                e.printStackTrace();
                                subscriber.onError(e);
                            }
                            subscriber.onCompleted();
                        }
                    })
                            .map(transformDetail());
                }
            };
    }

    /**
     * Maps Admin to AdminRolePresenter, Normal to MemberRolePresenter, and Owner or any other role
     * to OwnerRolePresenter. Each call makes a new instance bound to the same view, and a null
     * role throws at the switch.
     */
    @NonNull
    private RolePresenter getRolePresenter(GroupMemberRole role) {
        RolePresenter rolePresenter;
        switch (role) {
            case GroupMemberRoleAdmin:
                rolePresenter = new AdminRolePresenter(mView);
                break;
            case GroupMemberRoleNormal:
                rolePresenter = new MemberRolePresenter(mView);
                break;
            case GroupMemberRoleOwner:
            default:
                rolePresenter = new OwnerRolePresenter(mView);
                break;
        }
        return rolePresenter;
    }

    /**
     * Converts two raw integer fields in place and returns the same map: request_policy becomes
     * localized policy text, and invite_policy becomes a Boolean that is true only for
     * ONLY_MANAGER. It must run exactly once per map, because a second pass would cast the string
     * and the Boolean to int and fail.
     */
    @NonNull
    private Func1<Map<String, Object>, Map<String, Object>> transformDetail() {
        return new Func1<Map<String, Object>, Map<String, Object>>() {
                    @Override
                    public Map<String, Object> call(Map<String, Object> detail) {
                        GroupJoinRequestPolicy policy = GroupJoinRequestPolicy.forValue((int) detail.get("request_policy"));
                        String policyString = GroupUtil.getGroupJoinPolicyString(policy, mView.getContext());
                        detail.put("request_policy", policyString);
                        detail.put("invite_policy", GroupInvitePolicy.forValue((int)detail.get("invite_policy")) == GroupInvitePolicy.ONLY_MANAGER);
                        return detail;
                    }
                };
    }

    /**
     * Delegates to the current role presenter, so the click's behavior follows the user's role;
     * getGroupDetail must have succeeded first.
     */
    @Override
    public void onGroupNoticeClick() {
        mRolePresenter.onGroupNoticeClick(mView.getContext(), mGroupId);
    }

    /**
     * Same delegation as onGroupNoticeClick, for the group introduction.
     */
    @Override
    public void onGroupInstructionClick() {
        mRolePresenter.onGroupInstructionClick(mView.getContext(), mGroupId);
    }

    @Override
    public void modifyAvatar(final String absolutePath) {
        // Wraps the callback-based avatar upload in an Observable. The success callback emits the
        // group and completes, the failure callback emits the error, and progress and begin events
        // are ignored. Exceptions thrown while starting the upload are also reported as errors.
        mView.dialogPending(R.string.im_chat_group_modifying_group_avatar);

        Subscription avatarSubscription = mMyGroups.getGroupObservable(mGroupId)
                .flatMap(new Func1<Group, Observable<Group>>() {
                    @Override
                    public Observable<Group> call(final Group group) {
                    return Observable.create(new Observable.OnSubscribe<Group>() {
                        @Override
                        public void call(final Subscriber<? super Group> subscriber) {
                            try {
                                group.setGroupAvatar(absolutePath, mView.getContext(), new IDataProcessListener() {
                                    @Override
                                    public void onNotifyProgress(String remoteUrl, String localFilePath, boolean isDownFile, long progress, long total) {

                                    }

                                    @Override
                                    public void onNotifyPostFail(String remoteUrl, String localFilePath, boolean isDownFile, Exception e) {
                                        subscriber.onError(e);
                                    }

                                    @Override
                                    public void onNotifyBeginExecute(String remoteUrl, String localFilePath, boolean isDownFile) {

                                    }

                                    @Override
                                    public void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean isDownFile, Object result) {
                                        subscriber.onNext(group);
                                        subscriber.onCompleted();
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                                subscriber.onError(e);
                            }
                        }
                    });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Group>() {
                    @Override
                    public void onCompleted() {
                        // The success toast is shown on completion, which the upload callback
                        // sends only right after onNext.
                        mView.clearDialogPending();
                        mView.toast(R.string.im_chat_modify_success);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.clearDialogPending();
                        String message = GroupExceptionUtil.getExceptionMessage(e, R.string.im_chat_modify_group_avatar_error);
                        mView.toast(message);
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Group result) {
                        // Drops this group's cached avatar before the view is told to show it, so
                        // the refresh does not reuse the cached image.
                        AvatarManger.instance.removeCache(MessageEntity.GROUP, "" + mGroupId);
                        mView.setAvatar(String.valueOf(result.getGid()));
                    }
                });
        mCompositeSubscription.add(avatarSubscription);
    }

    @Override
    public void modifyName(String name) {
        // Sends the new name under gname. The returned map is not used: completion only clears the
        // dialog, and the name on screen changes only when setGroupName runs through
        // setDetailToView.
        mView.dialogPending(R.string.im_chat_modifying_group_name);
        Subscription modifyNameSubscription = mMyGroups
                .getModificationObservable(mGroupId, "gname", name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Map<String, Object>>() {
                    @Override
                    public void onCompleted() {
                        mView.clearDialogPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.clearDialogPending();
                        String message = GroupExceptionUtil.getExceptionMessage(e, R.string.im_chat_modify_group_name_error);
                        mView.toast(message);
                    }

                    @Override
                    public void onNext(Map<String, Object> map) {
                    }
                });
        mCompositeSubscription.add(modifyNameSubscription);
    }


    @Override
    public void getGroupMember(final long gid, final String uri) {
        // Fetches one member by group id and URI on an IO thread and passes it to the view; errors
        // are only printed. The gid parameter is used instead of mGroupId.
        Observable<GroupMember> observable = Observable.create(new Observable.OnSubscribe<GroupMember>() {
            @Override
            public void call(Subscriber<? super GroupMember> subscriber) {
                try {

                    GroupMember groupMember = GroupUtil.getGroupMember(gid, uri);
                    subscriber.onNext(groupMember);
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        Subscription subscription = observable.subscribe(new Action1<GroupMember>() {
                    @Override
                    public void call(GroupMember groupMember) {
                        mView.setGroupMember(groupMember);
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                },
                new Action0() {
                    @Override
                    public void call() {

                    }
                });
        mCompositeSubscription.add(subscription);
    }

    @Override
    public Observable<List<GroupMember>> getAllGroupMembers() {
        // Returns a cold Observable with no scheduler: each subscriber triggers a fresh read of
        // all members from the local database on the thread it subscribes with. A
        // ResourceException becomes an error.
        return Observable.create(new Observable.OnSubscribe<List<GroupMember>>() {
            @Override
            public void call(Subscriber<? super List<GroupMember>> subscriber) {
                try {
                    Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(mGroupId);
                    List<GroupMember> membersAllFromDb = group.getMembersAllFromDb();
                    subscriber.onNext(membersAllFromDb);
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public void onAddMember() {
        // Turns the full member list into their URIs in the order read and hands them to
        // startAddMember. subscribeOn puts the database read on an IO thread wherever it appears
        // in the chain. Example: a group of five members yields a list of five URIs.
        Subscription subscription = getAllGroupMembers()
                .flatMapIterable(new Func1<List<GroupMember>, Iterable<GroupMember>>() {
                    @Override
                    public Iterable<GroupMember> call(List<GroupMember> groupMembers) {
                        return groupMembers;
                    }
                })
                .map(new Func1<GroupMember, String>() {
                    @Override
                    public String call(GroupMember groupMember) {
                        return groupMember.getUri();
                    }
                })
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<List<String>>() {
                               @Override
                               public void call(List<String> uids) {
                                   mView.startAddMember(uids);
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                                mView.toast(R.string.im_chat_get_members_in_the_group_failed);
                            }
                        });
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void onNoDisturbStatusChanged(String conversationId, boolean isNoDisturb) {
        // Updates the checkbox only for this group's conversation. Changes for other conversations
        // and a null id are ignored, and when mConversationId is null every update is ignored.
        if (conversationId != null && conversationId.equals(mConversationId)) {
            mView.setNoDisturbChecked(isNoDisturb);
        }
    }
}
