/*
 * One-to-one chat top menu entry, keyed "picture", that opens the image list for the conversation.
 */
package com.nd.module_im.viewInterface.chat.topMenu.impl;

import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.im.activity.ChatImageListActivity;
import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenu;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class ChatTopMenu_P2P_Picture implements IChatTopMenu {

    @Override
    public String getName(Context context) {
        return context.getString(R.string.im_chat_top_menu_p2p_picture);
    }

    @Override
    public int getICon() {
        return R.drawable.chat_icon_top_menu_picture;
    }

    @Override
    public String getSortName() {
        return "picture";
    }

    @Override
    public void onClick(Context context, IConversation conversation) {
        // Passes the local conversation id and a fixed 0. Unlike the P2P file and history entries,
        // it does not check the conversation type.
        ChatImageListActivity.start(context, conversation.getConversationId(), 0);
    }

    @Override
    public MessageEntity getConvType() {
        return MessageEntity.PERSON;
    }
}
