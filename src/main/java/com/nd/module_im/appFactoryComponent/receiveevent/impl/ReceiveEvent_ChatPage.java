/*
 * Opens a chat for another module by passing the event's parameter map straight to the same
 * ActivityUtil launcher that the chat page uses.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 其他模块打开与某人的聊天页：参数 id（或 uid），可带 custom、system
 */
public class ReceiveEvent_ChatPage extends ReceiveEvent_Base {
    /** 消息名：进入聊天页 */
    private static final String EVENT_GO_CHAT_PAGE = "im_event_go_chat_page";
    /** 处理：进入聊天页 */
    private static final String DISPOSE_GO_CHAT_PAGE = "goChatPage";

    public ReceiveEvent_ChatPage() {
        super(EVENT_GO_CHAT_PAGE, DISPOSE_GO_CHAT_PAGE, false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable param) {
        // A null or empty map opens nothing, and the handler returns null in both cases.
        if (param != null && !param.isEmpty()) {
            ActivityUtil.gotoChatActivityFromOtherModule(context, param);
        }
        return null;
    }
}
