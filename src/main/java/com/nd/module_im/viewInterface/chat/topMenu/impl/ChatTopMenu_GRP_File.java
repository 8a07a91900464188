/*
 * Group-chat top menu entry, keyed "file", that opens the group's chat file list.
 */
package com.nd.module_im.viewInterface.chat.topMenu.impl;

import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.chatfilelist.activity.ChatFileListActivity_Group;
import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenu;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class ChatTopMenu_GRP_File implements IChatTopMenu {

    @Override
    public String getName(Context context) {
        return context.getString(R.string.im_chat_top_menu_grp_file);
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
        // The group conversation's chatter URI is parsed as the numeric group id, so it must be
        // decimal digits or Long.parseLong throws NumberFormatException; the conversation id is
        // passed along with it.
        ChatFileListActivity_Group.startGroupChatFileListActivity(context, Long.parseLong(conversation.getChatterURI()), conversation.getConversationId());
    }

    @Override
    public MessageEntity getConvType() {
        return MessageEntity.GROUP;
    }
}
