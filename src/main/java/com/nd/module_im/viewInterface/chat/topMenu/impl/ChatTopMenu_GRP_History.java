/*
 * Group-chat top menu entry, keyed "history", that opens the history message screen for the
 * conversation.
 */
package com.nd.module_im.viewInterface.chat.topMenu.impl;

import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.im.activity.ChatHistoryMsgActivity;
import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenu;
import com.nd.sdp.android.common.res.StyleUtils;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class ChatTopMenu_GRP_History implements IChatTopMenu {

    @Override
    public String getName(Context context) {
        return context.getString(R.string.im_chat_top_menu_grp_history);
    }

    @Override
    public int getICon() {
        return R.drawable.chat_icon_top_menu_history;
    }

    @Override
    public String getSortName() {
        return "history";
    }

    @Override
    public void onClick(Context context, IConversation conversation) {
        // The context is unwrapped to an Activity by StyleUtils before the screen starts. The
        // local conversation id is passed, whereas the P2P entry prefers the server conversation
        // id.
        ChatHistoryMsgActivity.start(StyleUtils.contextThemeWrapperToActivity(context), conversation.getConversationId());
    }

    @Override
    public MessageEntity getConvType() {
        return MessageEntity.GROUP;
    }
}
