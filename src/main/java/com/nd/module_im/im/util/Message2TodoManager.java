/*
 * Hands a chat message to whichever component handles to-do items. It packs the conversation id,
 * message id, sender, time and raw content into a MapScriptable and fires an AppFactory event
 * under EVENT_MESSAGE_TO_TODO.
 */
package com.nd.module_im.im.util;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 消息转待办：把消息（会话、消息 id、发送人、时间、内容）交给处理待办的组件（事件 im_event_message_to_todo）
 */
public enum Message2TodoManager {
    /**
     * Single enum instance; it holds no state, so calls need no ordering.
     */
    INSTANCE;

    /** 消息转待办的事件 */
    public static final String EVENT_MESSAGE_TO_TODO = "im_event_message_to_todo";

    public void message2Todo(Context context, ISDPMessage message) {
        // A missing context or message makes the call a no-op, and no event is fired.
        if (context == null || message == null) {
            return;
        }
        MapScriptable param = new MapScriptable();
        param.put("conversationId", message.getConversationId());
        param.put("msgId", message.getMsgId());
        param.put("sender", message.getSender());
        param.put("time", message.getTime());
        param.put("content", message.getRawMessage());
        AppFactory.instance().triggerEvent(context, EVENT_MESSAGE_TO_TODO, param);
    }
}
