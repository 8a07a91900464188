/*
 * Checks whether a user id belongs to a conversation and reports the answer asynchronously through
 * IMComponent.notifyUidInConversation, while the event call returns null at once.
 * checkUidInConversation validates the parameters on the calling thread, then runs the lookup on
 * the RxJava io scheduler. A known conversation is tested either as a group, using local and then
 * refreshed members, or as a one-to-one chat against both parties. Without a conversation, the
 * entity group record decides which kind of check applies. Any exception thrown inside the lookup
 * ends as a false notification.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import com.nd.smartcan.core.restful.ResourceException;
import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.core.entityGroup.EntityGroup;
import nd.sdp.android.im.core.entityGroup.EntityGroupCom;
import nd.sdp.android.im.core.p2PEntityGroup.P2PEntityGroup;
import nd.sdp.android.im.core.p2PEntityGroup.P2PEntityGroupCom;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 查询会话中是否包含指定UID<br/>
 * 结果通过IMComponent异步通知
 */
public class ReceiveEvent_CheckUidInConversation extends ReceiveEvent_Base {

    /** 消息名：查询会话中是否存在指定的UID * */
    private static final String EVENT_CHECK_UID_IN_CONVERSATION = "im_event_check_conversation_member_request";

    /** 处理：查询会话中是否存在指定的UID * */
    private static final String CHECK_UID_IN_CONVERSATION = "checkUidInConversation";

    private static final String PARAM_CONVID = "conversationId";

    private static final String PARAM_UID = "uid";

    public ReceiveEvent_CheckUidInConversation() {
        super(EVENT_CHECK_UID_IN_CONVERSATION, CHECK_UID_IN_CONVERSATION, false);
    }

    /**
     * Tries the locally cached group first and calls GroupMember.reflashGroupMember only when the
     * group is not cached or lacks the member, so a local hit skips the refresh. gid must be a
     * decimal number: a null, empty or non-numeric value makes parseLong throw, and the caller's
     * catch turns that into a false answer.
     */
    private boolean uidInGroup(String uri, String gid) throws ResourceException {
        // 先查本地群成员，再刷新群成员
        long lGid = Long.parseLong(gid);
        Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(lGid);
        return (group != null && group.getGroupMemberByUid(uri) != null) || (GroupMember.reflashGroupMember(lGid, uri) != null);
    }

    /**
     * True when uri equals either party. Because equals is called on the parties, a null party
     * throws, and the caller's catch reports that as false. A null uri simply never matches.
     */
    private boolean uidInP2P(String uri, String chatUri1, String chatUri2) {
        // 单聊双方之一
        return (chatUri1.equals(uri) || chatUri2.equals(uri));
    }

    private MapScriptable checkUidInConversation(final Context context, MapScriptable par) {
        // 获取convid和uid
        if (!par.containsKey(PARAM_CONVID)) {
            Logger.e("CheckUidInConversation", "no convid");
            return null;
        }
        if (!par.containsKey(PARAM_UID)) {
            Logger.e("CheckUidInConversation", "no uid");
            return null;
        }
        final String convId = (String) par.get(PARAM_CONVID);
        final String uri = (String) par.get(PARAM_UID);

        if (TextUtils.isEmpty(convId)) {
            Logger.e("CheckUidInConversation", "convId is empty");
            return null;
        }

        // subscribeOn(Schedulers.io()) moves the lookup off the calling thread, so onRecieveEvent
        // returns null before any answer is known. No observeOn is set, so the Subscriber below
        // receives the results on that background thread.
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                IConversation conversation = null;
                try {
                    conversation = _IMManager.instance.getConversation(convId);
                    if (conversation != null) {
                        // 存在会话
                        if (ConversationUtils.isGroupConversation(conversation)) {
                            // 群聊
                            String gid = conversation.getChatterURI();
                            // A group conversation without a chatter URI falls back to the entity
                            // group's group id. If that is missing too, gid stays null or empty
                            // and uidInGroup fails when parsing it.
                            if (TextUtils.isEmpty(gid)) {
                                // 从实体组获取gid
                                EntityGroup entityGroup = EntityGroupCom.getEntityGroup(convId);
                                if (entityGroup != null) {
                                    gid = entityGroup.getGroupId();
                                }
                            }
                            subscriber.onNext(uidInGroup(uri, gid));
                        } else {
                            // 单聊
                            String currUri = IMGlobalVariable.getCurrentUri();
                            subscriber.onNext(uidInP2P(uri, conversation.getChatterURI(), currUri));
                        }
                    } else {
                        // 无会话
                        EntityGroup entityGroup = EntityGroupCom.getEntityGroup(convId);
                        if (entityGroup != null) {
                            if (entityGroup.getEntityGroupType() == EntityGroupType.GROUP.getValue()) {
                                // 群实体组
                                subscriber.onNext(uidInGroup(uri, entityGroup.getGroupId()));
                            } else if (entityGroup.getEntityGroupType() == EntityGroupType.P2P.getValue()) {
                                // 单聊实体组
                                P2PEntityGroup info = P2PEntityGroupCom.getP2PEntityGroupByConversation(convId);
                                if (info != null)
                                    subscriber.onNext(uidInP2P(uri, info.getMember1(), info.getMember2()));
                                else
                                    subscriber.onNext(false);
                            } else {
                                // 不支持的实体组类型
                                subscriber.onNext(false);
                            }
                        } else {
                            // 不存在实体组
                            subscriber.onNext(false);
                        }
                    }
                } catch (Exception e) {
                    // Exceptions, including a failed parse or a failed member refresh, go to
                    // onError, and the finally block then also calls onCompleted.
                    e.printStackTrace();
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Logs the error and answers false, so the requester still gets a reply after a
                // failure.
                Logger.e("CheckUidInConversation", e.getLocalizedMessage() + " " + e.getMessage());
                IMComponent.notifyUidInConversation(context, convId, uri, false);
            }

            @Override
            public void onNext(Boolean isIn) {
                IMComponent.notifyUidInConversation(context, convId, uri, isIn);
            }
        });

        return null;

    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable param) {
        return checkUidInConversation(context, param);
    }

}
