/*
 * Callback for a long press on a chat item's avatar, given that sender's uid.
 */
package com.nd.module_im.viewInterface.chat.chatListItem;

/**
 * 长按聊天项头像（群里长按某人头像，在输入框 @ 他）
 */
public interface IChatItemHeadLongClick {
    void onChatItemHeadLongClick(String uid);
}
