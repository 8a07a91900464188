/*
 * One-to-one chat top menu entry, keyed "file", that opens the personal chat file list.
 */
package com.nd.module_im.viewInterface.chat.topMenu.impl;

import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.chatfilelist.activity.ChatFileListActivity_P2P;
import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenu;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversation_P2P;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class ChatTopMenu_P2P_File implements IChatTopMenu {

    @Override
    public String getName(Context context) {
        return context.getString(R.string.im_chat_top_menu_p2p_file);
    }

    @Override
    public int getICon() {
        return R.drawable.chat_icon_top_menu_file;
    }

    @Override
    public String getSortName() {
        return "file";
    }

    @Override
    public void onClick(Context context, IConversation conversation) {
        // Only P2P conversations act, so for any other conversation type the click does nothing.
        // The chatter URI is parsed as a numeric user id, and a non-numeric URI makes
        // Long.parseLong throw.
        if (conversation instanceof IConversation_P2P) {
            ChatFileListActivity_P2P.startPersonChatFileListActivity(context, Long.parseLong(conversation.getChatterURI()), conversation.getConversationId());
        }
    }

    @Override
    public MessageEntity getConvType() {
        return MessageEntity.PERSON;
    }
}
