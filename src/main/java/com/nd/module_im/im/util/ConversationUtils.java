/*
 * Static helpers over the IM SDK's conversation cache. They cover lookups, unread counting that
 * skips do-not-disturb conversations, marking messages read, pinning through the Up extra info,
 * reading drafts and matching subscription accounts. Null conversations or ids are answered with
 * false, 0, null or no action, except in getConversationFromCache, which passes the id straight to
 * the SDK. The list getters replace a null SDK list with an empty one, so callers can iterate
 * without checking.
 */
package com.nd.module_im.im.util;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.core.im.conversation.ConversationExt_Up;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_At;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Draft;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Up;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.noDisturb.NoDisturbManager;

/**
 * 会话相关的查询与操作
 */
public final class ConversationUtils {
    private ConversationUtils() {
    }

    public static boolean isGroupConversation(IConversation conversation) {
        // A null conversation gives false; otherwise the result is true only when the type value
        // equals GROUP's value.
        return conversation != null
                && conversation.getEntityGroupTypeValue() == EntityGroupType.GROUP.getValue();
    }

    @Nullable
    public static IConversation getConversationFromCache(String conversationId) {
        // Returns null when the SDK has no cached conversation for the id.
        return _IMManager.instance.getConversation(conversationId);
    }

    public static List<IConversation> getAllConversations() {
        List<IConversation> list = _IMManager.instance.getAllConversations();
        // A fresh empty list is made on each call when the SDK returns null, so adding to it
        // changes nothing in the SDK.
        return list == null ? new ArrayList<IConversation>() : list;
    }

    public static List<IConversation> getAllAgentConversations() {
        List<IConversation> list = _IMManager.instance.getAllAgentConversation();
        return list == null ? new ArrayList<IConversation>() : list;
    }

    /**
     * 所有会话的未读消息数，设了免打扰的会话不计
     */
    public static int getUnreadMessageCount() {
        // Example: three conversations with 2, 5 and 0 unread messages, where the second is set to
        // do-not-disturb, give a count of 2.
        int count = 0;
        for (IConversation conversation : getAllConversations()) {
            int unread = conversation.getUnreadMessageAmount();
            if (unread > 0 && !isNoDisturb(conversation.getConversationId())) {
                count += unread;
            }
        }
        return count;
    }

    public static boolean hasUnreadMessage() {
        return getUnreadMessageCount() > 0;
    }

    public static void setAllConversationRead() {
        for (IConversation conversation : getAllConversations()) {
            // Conversations with no unread messages are skipped, so setAllMessagesRead is called
            // only where there is something to mark.
            if (conversation.getUnreadMessageAmount() > 0) {
                conversation.setAllMessagesRead();
            }
        }
    }

    public static void setAllMessageRead(String conversationId) {
        IConversation conversation = getConversationFromCache(conversationId);
        if (conversation != null) {
            conversation.setAllMessagesRead();
        }
    }

    public static boolean isNoDisturb(String conversationId) {
        // A null id gives false without asking NoDisturbManager.
        return conversationId != null && NoDisturbManager.INSTANCE.isNoDisturb(conversationId);
    }

    /**
     * 会话是否有未看的 @我 消息
     */
    public static boolean isConversationWithAtExtInfo(String conversationId) {
        IConversation conversation = getConversationFromCache(conversationId);
        if (conversation == null) {
            return false;
        }
        IConversationExt_At at = conversation.getExtraInfo(IConversationExt_At.class);
        // True only when the At extra exists and its list is non-null and non-empty.
        return at != null && at.getAtMsgList() != null && !at.getAtMsgList().isEmpty();
    }

    /**
     * 会话置顶时间，未置顶为 0
     */
    public static long getTopTime(IConversation conversation) {
        if (conversation == null) {
            return 0L;
        }
        IConversationExt_Up up = conversation.getExtraInfo(IConversationExt_Up.class);
        // Returns 0 for a null conversation or when there is no Up extra, so unpinned
        // conversations all share the same value.
        return up == null ? 0L : up.getUpTime();
    }

    /**
     * 置顶（以服务器时间为置顶时间）或取消置顶
     */
    public static void switchTopTime(IConversation conversation, boolean isTop) {
        if (conversation == null) {
            return;
        }
        if (isTop) {
            // Pinning always saves a new Up extra with the current time, so pinning an already
            // pinned conversation gives it a newer pin time.
            ConversationExt_Up up = new ConversationExt_Up();
            up.setConversationId(conversation.getConversationId());
            // The pin time comes from the SDK's server time, not from the device clock.
            up.setUpTime(_IMManager.instance.getServerTime());
            conversation.saveOrUpdateExtraInfo(up);
        } else {
            // Unpinning deletes the Up extra only if one exists, after which getTopTime returns 0.
            IConversationExt_Up up = conversation.getExtraInfo(IConversationExt_Up.class);
            if (up != null) {
                conversation.deleteExtraInfo(up);
            }
        }
    }

    @Nullable
    public static String getDraft(IConversation conversation) {
        if (conversation == null) {
            return null;
        }
        IConversationExt_Draft draft = conversation.getExtraInfo(IConversationExt_Draft.class);
        // Null when the conversation or its Draft extra is missing.
        return draft == null ? null : draft.getDraft();
    }

    /** 会话是否为所给订阅号中的一个的会话 */
    public static boolean isSubPsp(List<OfficialAccountDetail> subPsps, String conversationId) {
        // A null list or a null id gives false.
        if (subPsps == null || conversationId == null) {
            return false;
        }
        for (OfficialAccountDetail psp : subPsps) {
            // Accounts are compared with equals on the given id, so an account with a null conv_id
            // simply does not match.
            if (conversationId.equals(psp.getConv_id())) {
                return true;
            }
        }
        return false;
    }
}
