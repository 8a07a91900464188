/*
 * One-to-one chat top menu entry, keyed "history", that opens the history message screen and
 * chooses which conversation id to pass from the conversation type.
 */
package com.nd.module_im.viewInterface.chat.topMenu.impl;

import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.im.activity.ChatHistoryMsgActivity;
import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenu;
import com.nd.sdp.android.common.res.StyleUtils;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversation_P2P;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class ChatTopMenu_P2P_History implements IChatTopMenu {

    @Override
    public String getName(Context context) {
        return context.getString(R.string.im_chat_top_menu_p2p_history);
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
        // P2P conversations pass their server-side conversation id. Any other conversation falls
        // back to the local getConversationId, as the group entry does. Both branches unwrap the
        // context to an Activity first.
        if (conversation instanceof IConversation_P2P) {
            ChatHistoryMsgActivity.start(StyleUtils.contextThemeWrapperToActivity(context), ((IConversation_P2P) conversation).getServerConversationId());
        } else {
            ChatHistoryMsgActivity.start(StyleUtils.contextThemeWrapperToActivity(context), conversation.getConversationId());
        }
    }

    @Override
    public MessageEntity getConvType() {
        return MessageEntity.PERSON;
    }
}
