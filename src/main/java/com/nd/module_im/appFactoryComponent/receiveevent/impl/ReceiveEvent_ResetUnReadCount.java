/*
 * Clears unread counts when its event arrives: with a conversationId it marks that conversation's
 * messages read, and otherwise it marks every conversation read.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.im.util.ConversationUtils;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 把一个会话（参数 conversationId）的消息全部标为已读，没有参数时为全部会话
 */
public class ReceiveEvent_ResetUnReadCount extends ReceiveEvent_Base {
    /** 消息名：清除未读数 */
    private static final String EVENT_RESET_UNREAD_COUNT = "im_event_reset_unread_count";
    /** 处理：清除未读数 */
    private static final String DISPOSE_RESET_UNREAD_COUNT = "resetUnReadCount";
    private static final String KEY_CONVERSATION_ID = "conversationId";

    public ReceiveEvent_ResetUnReadCount() {
        super(EVENT_RESET_UNREAD_COUNT, DISPOSE_RESET_UNREAD_COUNT, false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable param) {
        // A null param, a missing key or a value whose string form is empty all take the
        // mark-everything branch; for example {conversationId: ""} clears every conversation.
        Object conversationId = param == null ? null : param.get(KEY_CONVERSATION_ID);
        if (conversationId == null || TextUtils.isEmpty(conversationId.toString())) {
            ConversationUtils.setAllConversationRead();
        } else {
            ConversationUtils.setAllMessageRead(conversationId.toString());
        }
        // No result map goes back to the caller.
        return null;
    }
}
