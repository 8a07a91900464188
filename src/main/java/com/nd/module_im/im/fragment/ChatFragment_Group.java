/*
 * Shows and drives a group chat on top of ChatFragment. It finds the group and its conversation
 * from the contact id or the conversation id, and falls back to a blocking server fetch when the
 * group is not stored locally. It records whether the group is a department group and the user's
 * grade, and sendMessage uses these to refuse file messages from members who are neither admin nor
 * owner. Observers on group and member changes redraw the list, retitle the chat or report a chat
 * error, and receipt summaries are written into each message's "receipt" extra value.
 * AtTipOperator shows a tip for messages that mention the user, drops entries as they scroll into
 * view, and hands over to DefaultUnReadTipOperator once none remain.
 */
package com.nd.module_im.im.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.ContactSdkUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.group.activity.GroupDetailActivity;
import com.nd.module_im.viewInterface.chat.bottom.BottomMenuBuilder;
import com.nd.module_im.viewInterface.chat.bottomMenu.DynamicGroupTypeClickListener;
import com.nd.module_im.viewInterface.chat.bottomMenu.IBottomFunction;
import com.nd.module_im.viewInterface.chat.bottomMenu.IChatBottomFactory;
import com.nd.module_im.viewInterface.chat.topMenu.ChatTopMenuManager;
import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenu;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.core.entityGroup.EntityGroup;
import nd.sdp.android.im.core.entityGroup.EntityGroupCom;
import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.fileTransmit.CSFileUploadManager;
import nd.sdp.android.im.sdk.fileTransmit.UploadInfo;
import nd.sdp.android.im.sdk.fileTransmit.UploadManagerFactory;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.IGroupChangedObserver;
import nd.sdp.android.im.sdk.group.IGroupMemberChangedObserver;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;
import nd.sdp.android.im.sdk.group.enumConst.GroupTag;
import nd.sdp.android.im.sdk.im.conversation.AtMeInfo;
import nd.sdp.android.im.sdk.im.conversation.GroupReceiptSummary;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_At;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Listener;
import nd.sdp.android.im.sdk.im.conversation.IConversation_GRP;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.IControlMessage;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_At;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ChatFragment_Group extends ChatFragment {

    /**
     * Member-preload subscription; while it is non-null, loadGroupMember starts nothing new. It is
     * cleared on completion or error, but when no group is found neither callback runs, so it
     * stays set until onDestroy.
     */
    private Subscription mLoadGroupMemberSub;
    /**
     * Pending name lookup for a single-sender @ tip; unsubscribed before each new lookup and in
     * onDestroy.
     */
    private Subscription mGetAtNameSub;
    /**
     * Receipt-summary stream; afterGetMessages builds a new one only when this is null or already
     * unsubscribed.
     */
    private Subscription mSummarySubscription;
    /**
     * Set from the group's tag in initConversation or getGroupFromServer. It stays false until one
     * of them finds the group, so sendMessage applies no limit before that.
     */
    private boolean isDepartmentGroup = false;
    /**
     * The user's grade in the group, which sendMessage maps to a GroupMemberRole; it stays 0 until
     * a group is found.
     */
    private int mGrade;
    /**
     * Member observer added in afterInitConversation. The previous one is removed before it is
     * replaced, so repeated initialisation never leaves two registered.
     */
    private IGroupMemberChangedObserver mConvMemberObserver;


    /**
     * Request code that onActivityResult matches to read the members picked for an @ mention.
     */
    public static final int AT_GROUP_MEMBER_REQUEST_CODE = 10111;

    /**
     * Registered in initActivityEvent and removed in onDestroy. Add, remove and quit events redraw
     * the whole list whatever the group id, and the other callbacks do nothing.
     */
    IGroupMemberChangedObserver mGroupMemberChangedObserver = new IGroupMemberChangedObserver() {
        @Override
        public void onAddGroupMember(long gId, List<GroupMember> groupMembers) {
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onInviteGroupMemberAccept(long gId, GroupMember gb) {
        }

        @Override
        public void onRemoveGroupMember(long gId, List<String> uris) {
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onGroupMemberQuit(long gid, String uri) {
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onGroupMemberRoleChange(long gid, List<String> uris, GroupMemberRole role) {
        }

        @Override
        public void onGroupMemberInit(long gid, List<GroupMember> groupMembers) {

        }
    };

    /**
     * Watches group-level changes: after the list loads it checks that this group still exists, it
     * ends the chat when the group is removed, and it retitles the chat when the name changes.
     */
    IGroupChangedObserver groupChangedObserver = new IGroupChangedObserver() {
        @Override
        public void onGroupListInit() {
            // Long.parseLong throws if mContactId is null or not numeric, so this assumes a
            // numeric group id was already resolved.
            Group g = ContactSdkUtil.getGroupByGid(Long.parseLong(mContactId));
            if (g == null) {
                // The error is posted with runOnUiThread so the activity callback runs on the main
                // thread, whatever thread delivers this event.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((ChatUIInterface) getActivity()).onChatError();
                    }
                });

            }
        }

        @Override
        public void onCreateGroup(Group group) {

        }

        @Override
        public void onAddGroup(Group group) {

        }

        @Override
        public void onJoinGroupAccept(Group group) {

        }

        @Override
        public void onRemoveGroup(long gid) {
            // The gid is compared as a string, so a removed gid 123 matches mContactId "123".
            if (mContactId != null && mContactId.equals(String.valueOf(gid))) {
                ((ChatUIInterface) getActivity()).onChatError();
            }
        }

        @Override
        public void onGroupInfoChange(Group g, Map<String, Object> data) {
            if (mContactId != null) {
                if (mContactId.equals(String.valueOf(g.getGid()))) {
                    // The title is reset only when the name really differs, so other info changes
                    // cause no redraw.
                    if (!g.getGroupName().equals(toChatUsername)) {
                        toChatUsername = g.getGroupName();
                        resetName();
                    }

                }
            }
        }

        @Override
        public void onGroupInitFailed(Throwable throwable) {

        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The member preload starts once the host activity exists, because the worker uses
        // getContext to check the network.
        loadGroupMember();
    }

    @Override
    protected void initComponent() {
        super.initComponent();
    }

    @Override
    protected int getGotoDetailIconRes() {
        return R.drawable.general_top_icon_more;
    }

    /**
     * The group is looked up by contact id when there is one, and otherwise by conversation id,
     * which also fills mContactId. The conversation is fetched by id, falling back to a group
     * conversation built from mContactId. If both fail, a toast is shown and afterInitConversation
     * is skipped. If the group is not local, the server fetch runs, but afterInitConversation
     * still runs at once, so the department flag and grade keep their defaults until that fetch
     * ends.
     */
    @Override
    protected void initConversation(final String conversationId) {
        Group group = null;
        if (!TextUtils.isEmpty(mContactId)) {
            long gid = Long.parseLong(mContactId);
            group = _IMManager.instance.getMyGroups().getLocalGroupByGid(gid);
        } else if (!TextUtils.isEmpty(conversationId)) {
            group = _IMManager.instance.getMyGroups().getGroupByConversationId(conversationId);
            if (group != null) {
                // mContactId is derived here so that later code, such as gotoDetail and
                // loadGroupMember, can parse it as the gid.
                mContactId = "" + group.getGid();
            }
        }
        mConversation = _IMManager.instance.getConversation(conversationId);
        if (mConversation == null && !TextUtils.isEmpty(mContactId)) {
            mConversation = MessageEntity.GROUP.getConversation(mContactId);
        }

        if (mConversation == null) {
            ToastUtils.display(getActivity(), "init group conversation failed");
        } else {
            if (group != null) {
                // Only the DEPARTMENT tag turns on the file-sending limit in sendMessage.
                isDepartmentGroup = GroupTag.getTag(group.getTag()) == GroupTag.DEPARTMENT;
                mGrade = group.grade;
            } else {
                getGroupFromServer(conversationId);
            }
            afterInitConversation();
        }

    }

    @Override
    protected List<IChatTopMenu> getTopMenus() {
        return ChatTopMenuManager.getInstance().buildChatTopMenu(MessageEntity.GROUP);
    }

    /**
     * 预加载群成员的用户缓存
     */
    private void loadGroupMember() {
        // Stops a second preload from starting while one is still running.
        if (mLoadGroupMemberSub == null) {
            mLoadGroupMemberSub = Observable
                    .create(new Observable.OnSubscribe<Object>() {
                        @Override
                        public void call(Subscriber<? super Object> subscriber) {
                            try {
                                // Runs on a new thread. A bad or missing mContactId throws here
                                // and ends in onError, which clears the field.
                                long gid = Long.parseLong(mContactId);
                                Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(gid);
                                if(group == null) {
                                    // If the group is not local, this falls back to getGroup, the
                                    // same call getGroupFromServer uses.
                                    group = _IMManager.instance.getMyGroups().getGroup(gid);
                                }
                                if (group != null) {
                                    // The member list is refreshed from the server only when the
                                    // network is up; either way the members are then read from the
                                    // local database.
                                    if (NetWorkUtils.isNetworkAvaiable(getContext())) {
                                        _IMManager.instance.getMyGroups().updateGroupMember(group.getGid());
                                    }
                                    List<GroupMember> groupMembers = group.getMembersAllFromDb();
                                    for (GroupMember groupMember : groupMembers) {
                                        // Each user lookup blocks this worker thread until the
                                        // cache returns. A failure for one member is only logged,
                                        // so the loop goes on with the rest.
                                        try {
                                            ContactCacheManager.getInstance().getCache(ContactCacheType.USER)
                                                    .get(groupMember.getUri()).toBlocking().first();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // Completion is signalled only when a group was found, and
                                    // that is what triggers the redraw below.
                                    subscriber.onCompleted();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                subscriber.onError(e);
                            }
                        }
                    })
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Object>() {
                        @Override
                        public void onCompleted() {
                            // Clearing the field lets a later call start the preload again.
                            mLoadGroupMemberSub = null;
                            mAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onError(Throwable e) {
                            mLoadGroupMemberSub = null;
                        }

                        @Override
                        public void onNext(Object o) {
                        }
                    });
        }
    }


    /**
     * Shows a dialog the user cannot cancel, then loads the group on the io scheduler. If
     * mContactId is empty, the gid comes from the conversation's entity group, which must be of
     * GROUP type or the load fails. A failed load, or a null group, reports a chat error to the
     * activity.
     */
    private void getGroupFromServer(final String conversationId) {

        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.im_chat_wait_get_group));
        ActivityUtil.showProgressDialog(dialog, getActivity());
        Observable.create(new Observable.OnSubscribe<Group>() {
            @Override
            public void call(Subscriber<? super Group> pSubscriber) {
                try {
                    if (TextUtils.isEmpty(mContactId)) {
                        if (!TextUtils.isEmpty(conversationId)) {
                            EntityGroup entityGroup = EntityGroupCom.getEntityGroup(conversationId);
                            // Any entity group that is missing or not of GROUP type becomes an
                            // error, so a non-group conversation never reaches the gid parse.
                            if (entityGroup == null || entityGroup.getEntityGroupType() != EntityGroupType.GROUP.getValue()) {
                                throw new Exception("error entity");
                            } else {
                                mContactId = entityGroup.getGroupId();
                            }
                        }
                    }
                    // If both mContactId and conversationId are empty, this throws and takes the
                    // onError path.
                    long gid = Long.parseLong(mContactId);
                    Group group = _IMManager.instance.getMyGroups().getGroup(gid);

                    // These fields are written on the io thread and are read later by sendMessage
                    // on the main thread.
                    if (group != null) {
                        isDepartmentGroup = GroupTag.getTag(group.getTag())
                                == GroupTag.DEPARTMENT;
                        mGrade = group.grade;
                    }
                    // A null group is still emitted, and onNext treats it as a chat error.
                    pSubscriber.onNext(group);
                } catch (Exception e) {
                    e.printStackTrace();
                    pSubscriber.onError(e);
                } finally {
                    // This runs after onError too. RxJava's safe subscriber drops completion once
                    // an error has been delivered, so onError dismisses the dialog itself.
                    pSubscriber.onCompleted();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Group>() {
                    @Override
                    public void onCompleted() {
                        ActivityUtil.DismissProgressDialog(dialog, getActivity());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e("ChatFragment_Group", e.getMessage());
                        ActivityUtil.DismissProgressDialog(dialog, getActivity());
                        ToastUtils.display(getActivity(), R.string.im_chat_wait_get_group_failed);
                        ((ChatUIInterface) getActivity()).onChatError();
                    }

                    @Override
                    public void onNext(Group group) {
                        if (group == null) {
                            ((ChatUIInterface) getActivity()).onChatError();
                        }
                    }
                });
    }


    /**
     * If a listener extension is valid the input bar is hidden. The @ tip is built from the
     * conversation's @ list, or from null when there is none. The name is fetched when still
     * empty, and a fresh member observer replaces any earlier one.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void afterInitConversation() {
        super.afterInitConversation();

        IConversationExt_Listener listener = mConversation.getExtraInfo(IConversationExt_Listener.class);
        if (listener != null && listener.isValid()) {
            mBottomView.setVisibility(View.GONE);
        }

        IConversationExt_At extraInfo = mConversation.getExtraInfo(IConversationExt_At.class);
        if (extraInfo != null) {
            // A null list puts AtTipOperator straight into its empty state the first time setTvTip
            // runs.
            mTipOperator = new AtTipOperator(extraInfo.getAtMsgList());
        } else {
            mTipOperator = new AtTipOperator(null);
        }
        if (TextUtils.isEmpty(toChatUsername)) {
            getChatName();
        }
        // Removing the old observer first keeps a repeated afterInitConversation from leaving two
        // observers registered.
        if (mConvMemberObserver != null) {
            _IMManager.instance.getMyGroups().removeGroupMemberChangedObserver(mConvMemberObserver);
        }
        mConvMemberObserver = new IGroupMemberChangedObserver() {
            @Override
            public void onAddGroupMember(long gId, List<GroupMember> groupMembers) {
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onInviteGroupMemberAccept(long gId, GroupMember gb) {
            }

            @Override
            public void onRemoveGroupMember(long gId, List<String> uris) {
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onGroupMemberQuit(long gid, String uri) {
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onGroupMemberRoleChange(long gid, List<String> uris, GroupMemberRole role) {
            }

            @Override
            public void onGroupMemberInit(long gid, List<GroupMember> groupMembers) {

            }
        };
        _IMManager.instance.getMyGroups().addGroupMemberChangedObserver(mConvMemberObserver);
    }


    /**
     * Asks for receipt summaries of the loaded messages, then switches to the conversation's
     * summary stream. setMessageReadExt runs in map, ahead of observeOn, and only the adapter
     * redraw moves to the main thread. Errors are only printed.
     */
    @Override
    protected void afterGetMessages() {
        super.afterGetMessages();
        if (mConversation != null) {
            if (mSummarySubscription == null || mSummarySubscription.isUnsubscribed()) {
                // The cast assumes the conversation is a group conversation, which
                // MessageEntity.GROUP gives in initConversation.
                mSummarySubscription = ((IConversation_GRP) mConversation).getConvMsgReceiptSummary(mSdpMessages)
                        .flatMap(new Func1<Void, Observable<List<GroupReceiptSummary>>>() {
                            @Override
                            public Observable<List<GroupReceiptSummary>> call(Void aVoid) {
                                return ((IConversation_GRP) mConversation).getReceiptSummaryObservable();
                            }
                        })
                        .map(new Func1<List<GroupReceiptSummary>, List<GroupReceiptSummary>>() {
                            @Override
                            public List<GroupReceiptSummary> call(List<GroupReceiptSummary> groupReceiptSummaries) {
                                setMessageReadExt(groupReceiptSummaries, mSdpMessages);
                                return groupReceiptSummaries;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Action1<List<GroupReceiptSummary>>() {
                                       @Override
                                       public void call(List<GroupReceiptSummary> groupReceiptSummaries) {
                                           mAdapter.notifyDataSetChanged();
                                       }
                                   }, new Action1<Throwable>() {
                                       @Override
                                       public void call(Throwable throwable) {
                                           throwable.printStackTrace();
                                       }
                                   }
                        );
            }
        }
    }

    /**
     * Each received message triggers a receipt summary query. Results arrive through the stream
     * that afterGetMessages subscribed to, not here.
     */
    @Override
    protected void doReceiveMessage(List<MessageOperation> operationList) {
        super.doReceiveMessage(operationList);
        for (MessageOperation messageOperation : operationList) {
            ((IConversation_GRP) mConversation).queryMessageReceiptSummary(messageOperation.message);
        }
    }

    @Override
    protected IChatBottomFactory getBottomMenusFactory() {
        return new IChatBottomFactory() {
            @NonNull
            @Override
            public List<IBottomFunction> getMenus(@NonNull IConversation conversation) {
                // Builds the group chat's bottom menu. Network-disk and dynamic entries are bound
                // to the conversation passed in, not to mConversation.
                return new BottomMenuBuilder()
                        .enableSmallVideo()
                        .enableCamera(mBottomView.getCameraAction())
                        .enablePhoto()
                        .enableFile()
                        .enableWriting()
                        .enableScrawl()
                        .enableNetDisk(conversation)
                        .enableDynamic(2, conversation, new DynamicGroupTypeClickListener())
                        .enableCollection()
                        .build();
            }
        };
    }

    /**
     * For each message whose id matches a summary, the "receipt" extra value is replaced with the
     * unread count. For example, a summary for msgId 42 with unreadCount 3 sets message 42's
     * receipt to "3". An empty or null summary list changes nothing.
     */
    private void setMessageReadExt(List<GroupReceiptSummary> summaryList, List<ISDPMessage> messages) {
        if (summaryList == null || summaryList.size() <= 0) {
            return;
        }
        // Loops over a copy, so changes to mSdpMessages during the loop do not disturb it.
        List<ISDPMessage> msgs = new ArrayList<>(messages);
        for (ISDPMessage message : msgs) {
            for (int j = 0; j < summaryList.size(); j++) {
                GroupReceiptSummary summary = summaryList.get(j);
                if (message.getMsgId() == summary.msgId) {
                    MessageHeader_At at = message.getHeader(MessageHeader_At.class);
                    String[] atUids = at.getAtUids();
                    // A matched message whose @ header has no uids is skipped and keeps its
                    // previous receipt value.
                    if (atUids == null) {
                        continue;
                    }
                    // The old value is removed first, so each message keeps a single receipt
                    // value.
                    message.removeExtraValue("receipt", false);
                    message.addExtValue("receipt", String.valueOf(summary.unreadCount), false);
                }
            }
        }
    }

    @Override
    protected void initActivityEvent() {
        // Both observers added here are removed in onDestroy.
        super.initActivityEvent();
        _IMManager.instance.getMyGroups().addGroupChangedObserver(groupChangedObserver);
        _IMManager.instance.getMyGroups().addGroupMemberChangedObserver(mGroupMemberChangedObserver);
    }

    @Override
    protected void showForbiddenString() {
        Toast.makeText(getActivity(), getString(R.string.im_chat_forbidden_group), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void gotoDetail() {
        EventAspect.triggerEvent("IM_group_talk_news", "群组设置");
        // Opens the group details screen for a result; this needs mContactId to be a numeric gid.
        GroupDetailActivity.startForResult(getActivity(), Long.parseLong(mContactId));
    }

    @Override
    protected boolean isSupportLift() {
        return true;
    }

    /**
     * Unregisters every observer and cancels every subscription this fragment made, so no callback
     * touches the adapter or views after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        _IMManager.instance.getMyGroups().removeGroupChangedObserver(groupChangedObserver);
        _IMManager.instance.getMyGroups().removeGroupMemberChangedObserver(mGroupMemberChangedObserver);
        if (mConvMemberObserver != null) {
            _IMManager.instance.getMyGroups().removeGroupMemberChangedObserver(mConvMemberObserver);
        }
        if (mGetAtNameSub != null) {
            mGetAtNameSub.unsubscribe();
        }
        if (mSummarySubscription != null) {
            mSummarySubscription.unsubscribe();
        }
        if (mLoadGroupMemberSub != null) {
            mLoadGroupMemberSub.unsubscribe();
        }
    }

    @Override
    protected boolean specialProcess(ISDPMessage isdpMessage) {
        if (isdpMessage instanceof IControlMessage) {
            return true;
        }
        return false;
    }

    /**
     * For the @ member picker, RESULT_OK inserts each selected uri through onAtGroupMember and
     * appends "@" between entries. For example, three uris get two "@", after the first and after
     * the second. A result code of 1 inserts an @ all instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case AT_GROUP_MEMBER_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String key = "select_group_members";
                    if (bundle.containsKey(key)) {
                        ArrayList<String> uris = bundle.getStringArrayList(key);
                        assert uris != null;
                        EditText editText = mBottomView.getEditText();
                        // The tag is true only while the selected members are being inserted, and
                        // is reset to false right after.
                        editText.setTag(R.id.chat_id_at_function, true);
                        int urisSize = uris.size();
                        for (int i = 0; i < urisSize; i++) {
                            String uri = uris.get(i);
                            mBottomView.onAtGroupMember(uri);
                            if (i < urisSize - 1) {
                                editText.append("@");
                            }
                        }
                        editText.setTag(R.id.chat_id_at_function, false);
                    }
                } else if (resultCode == 1) {
                    mBottomView.onAtAll();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected ContactCacheType getContactCacheType() {
        return ContactCacheType.GROUP;
    }

    /**
     * In a department group, a member whose role is neither admin nor owner cannot send file
     * messages and sees a toast. Other message types, and every message in a non-department group,
     * go on to the base send.
     */
    @Override
    protected void sendMessage(ISDPMessage sdpMessage) {
        GroupMemberRole memberRole = GroupMemberRole.getGroupMemberRoleByValue(mGrade);
        if (isDepartmentGroup &&
                memberRole != GroupMemberRole.GroupMemberRoleAdmin
                && memberRole != GroupMemberRole.GroupMemberRoleOwner) {
            if (sdpMessage != null && sdpMessage instanceof IFileMessage) {
                ToastUtils.display(getActivity(), R.string.im_chat_not_up_file);
                return;
            }
        }

        super.sendMessage(sdpMessage);
    }

    /**
     * Refuses a path that already has upload info in this conversation's upload manager, and shows
     * a toast with the file name; any other path is accepted.
     */
    @Override
    protected boolean isValidUploadPath(String filePath) {
        CSFileUploadManager manager = UploadManagerFactory.INSTANCE.getUploadManager(mConversation.getConversationId());
        UploadInfo info = manager.getUploadInfo(filePath);
        if (info != null) {
            File file = new File(filePath);
            ToastUtils.display(getActivity(), getString(R.string.im_chat_canot_upload_same_filename, file.getName()));
            return false;
        } else {
            return true;
        }

    }

    /**
     * After the base recall, the recalled message is removed from the @ list and the tip is
     * redrawn. List.remove matches by AtMeInfo's equals, using the message id and sender set here.
     */
    @Override
    protected void doRecallMessage(ISDPMessage isdpMessage) {
        super.doRecallMessage(isdpMessage);
        if (mTipOperator != null && (mTipOperator instanceof AtTipOperator)) {
            ArrayList<AtMeInfo> atMsgList = ((AtTipOperator) mTipOperator).mAtMsgList;
            if (atMsgList != null) {
                AtMeInfo info = new AtMeInfo();
                info.setMessageId(isdpMessage.getMsgId());
                info.setSenderUid(isdpMessage.getSender());
                atMsgList.remove(info);
                ((AtTipOperator) mTipOperator).setTvTip(atMsgList);
            }
        }
    }

    /**
     * Tracks the messages that mention the user. It listens to list scrolls to drop entries once
     * they are seen, and to touches to cancel a pending jump. When the list runs out, it replaces
     * itself with DefaultUnReadTipOperator.
     */
    private class AtTipOperator extends RecyclerView.OnScrollListener implements View.OnTouchListener, TipOperator {

        /**
         * Looked up through the fragment when the operator is built, so the view must already
         * exist by then.
         */
        private final TextView mTvTipCount = (TextView) findViewById(R.id.tvTipCount);

        @Nullable
        private ArrayList<AtMeInfo> mAtMsgList;
        /**
         * Id of the @ message being jumped to; 0 means no jump is pending. It is cleared once the
         * target is seen or the user touches the list.
         */
        private long mScrollTargetMsgId;

        /**
         * Jumps to the first @ entry if that message is loaded. Adapter positions run one ahead of
         * mSdpMessages, so index 4 scrolls to position 5. A touch listener is also added so that
         * any touch cancels target mode.
         */
        private View.OnClickListener mOnGoToAt = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAtMsgList == null || mAtMsgList.isEmpty()) {
                    return;
                }
                AtMeInfo msgAndUserId = mAtMsgList.get(0);
                long msgId = msgAndUserId.getMessageId();
                final int count = mSdpMessages.size();
                for (int i = 0; i < count; i++) {
                    final ISDPMessage message = mSdpMessages.get(i);
                    if (message.getMsgId() == msgId) {
                        AtTipOperator.this.mScrollTargetMsgId = msgId;
                        mRvMessages.scrollToPosition(i + 1);
                        addListTouchListener(AtTipOperator.this);
                        break;
                    }
                }
            }
        };

        /**
         * Tapping the tip text calls mOnGoToAt, the jump handler defined above.
         */
        public AtTipOperator(@Nullable ArrayList<AtMeInfo> atMsgList) {
            this.mAtMsgList = atMsgList;
            mTvTip.setOnClickListener(mOnGoToAt);
        }

        /**
         * Does nothing when there is no conversation or no message. Otherwise it first runs the
         * scroll check on the current visible range, which can drop entries already on screen, and
         * then redraws the tip.
         */
        @Override
        public void checkTip() {
            if (mConversation == null || mSdpMessages.isEmpty()) {
                return;
            }
            onScrolled(mRvMessages, 0, 0);
            // 显示多少条记录
            setTvTip(mAtMsgList);
        }

        /**
         * For a non-empty list it resets the unread count, attaches this scroll listener (removing
         * it first avoids duplicates) and shows the entry count. With one distinct sender it shows
         * that sender's name, otherwise a generic text. An empty or null list hides the tip,
         * detaches the listeners and switches to the default unread tip.
         */
        private void setTvTip(@Nullable ArrayList<AtMeInfo> atMsgList) {
            // 显示多少条记录
            if (atMsgList != null) {
                final int size = atMsgList.size();
                if (size > 0) {
                    mUnreadMessageAmount = 0;
                    mRvMessages.removeOnScrollListener(this);
                    mRvMessages.addOnScrollListener(this);
                    mTvTip.setVisibility(View.VISIBLE);
                    mTvTipCount.setVisibility(View.VISIBLE);
                    mTvTipCount.setText(getString(R.string.im_chat_at_tip_count, size));

                    // For example, three entries from two senders give a userSize of 2, which
                    // shows the many-senders text.
                    final int userSize = getUserSize(atMsgList);
                    if (userSize == 1) {
                        if (mGetAtNameSub != null) {
                            mGetAtNameSub.unsubscribe();
                        }

                        AtMeInfo msgIdAndUid = atMsgList.get(0);
                        final String uid = msgIdAndUid.getSenderUid();
                        mGetAtNameSub = ContactCacheManager.getInstance()
                                .getDisplayNameExceptKey(ContactCacheType.USER, uid)
                                .subscribe(new Subscriber<CharSequence>() {
                                    @Override
                                    public void onCompleted() {
                                        mGetNameSub = null;
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        mGetNameSub = null;

                                        String text = getString(R.string.im_chat_at_msg_tip_one, uid);
                                        mTvTip.setText(text);
                                    }

                                    @Override
                                    public void onNext(CharSequence charSequence) {
                                        // 获取人的名字
                                        String name = uid;
                                        if (!TextUtils.isEmpty(charSequence)) {
                                            name = charSequence.toString();
                                        }
                                        String text = getString(R.string.im_chat_at_msg_tip_one, name);
                                        mTvTip.setText(text);
                                    }
                                });
                    } else {
                        String text = getString(R.string.im_chat_at_msg_tip_many);
                        mTvTip.setText(text);
                    }
                    return;
                }
            }

            mTvTip.setVisibility(View.GONE);
            mTvTipCount.setVisibility(View.GONE);
            mRvMessages.removeOnScrollListener(this);
            removeListTouchListener(this);
            // After the swap this instance is no longer the tip operator, and its listeners were
            // detached above.
            mTipOperator = new DefaultUnReadTipOperator();
            mTipOperator.checkTip();
        }

        /**
         * In target mode, entries are removed only once the target message is on screen, and then
         * every visible message is cleared at once. Otherwise each visible message is removed on
         * every scroll. Position i maps to index max(0, i-1), so visible positions 0 to 3 check
         * indices 0, 0, 1 and 2.
         */
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (mAtMsgList != null) {
                final int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                final int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();

                if (mScrollTargetMsgId != 0) {
                    boolean containsTarget = false;
                    ArrayList<AtMeInfo> visibleList = new ArrayList<>();
                    for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                        int indexOf = Math.max(0, i - 1);
                        final ISDPMessage message = mSdpMessages.get(indexOf);
                        if (message != null) {
                            AtMeInfo info = new AtMeInfo();
                            info.setMessageId(message.getMsgId());
                            info.setSenderUid(message.getSender());
                            visibleList.add(info);
                            if (mScrollTargetMsgId == message.getMsgId()) {
                                containsTarget = true;
                            }
                        }
                    }

                    if (containsTarget) {
                        // removeAll matches by AtMeInfo's equals, using the message id and sender
                        // built above.
                        mAtMsgList.removeAll(visibleList);
                        setTvTip(mAtMsgList);
                        mScrollTargetMsgId = 0;
                    }
                } else {
                    if (!mSdpMessages.isEmpty() && !mAtMsgList.isEmpty()) {
                        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                            int indexOf = Math.max(0, i - 1);
                            final ISDPMessage message = mSdpMessages.get(indexOf);
                            if (message != null) {
                                AtMeInfo info = new AtMeInfo();
                                info.setMessageId(message.getMsgId());
                                info.setSenderUid(message.getSender());
                                mAtMsgList.remove(info);
                            }
                        }
                    }
                    setTvTip(mAtMsgList);
                }
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A touch ends target mode so that normal scrolling clears entries again. It returns
            // false so the list still handles the touch.
            mScrollTargetMsgId = 0;
            return false;
        }

        /**
         * Counts the distinct sender uids, which decides between the one-name and many-senders
         * text.
         */
        private int getUserSize(ArrayList<AtMeInfo> infoList) {
            HashSet<String> userIds = new HashSet<>();
            for (AtMeInfo info : infoList) {
                userIds.add(info.getSenderUid());
            }
            return userIds.size();
        }
    }
}
