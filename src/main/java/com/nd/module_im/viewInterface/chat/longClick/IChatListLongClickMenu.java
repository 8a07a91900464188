package com.nd.module_im.viewInterface.chat.longClick;

import android.content.Context;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 聊天消息长按菜单项
 */
public interface IChatListLongClickMenu {
    /** 菜单显示的文字 */
    String getLabel(Context ctx);

    /** 点击菜单项 */
    void onClick(Context context);

    /** 此菜单项对该消息是否可用（可用时记下该消息） */
    boolean isEnable(ISDPMessage message);
}
