/*
 * Builds a system list-item view from the context only, so the same kind of view results whatever
 * the sender flag, isBurn or conversation ID.
 */
package com.nd.module_im.im.widget.chat_listitem.viewCreator;

import android.content.Context;
import android.view.View;

import com.nd.module_im.im.widget.chat_listitem.ChatListItemView_System_P2P;
import com.nd.module_im.viewInterface.chat.chatListItem.IMessageViewCreator;

public class SystemMessageViewCreator implements IMessageViewCreator {

    @Override
    public View createView(Context context, boolean isSelfMsg, boolean isBurn, String conversationID) {
        return new ChatListItemView_System_P2P(context);
    }
}
