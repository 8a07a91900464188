/*
 * Builds the fallback unknown-message view from the context only; the sender flag, isBurn and
 * conversation ID have no effect on it.
 */
package com.nd.module_im.im.widget.chat_listitem.viewCreator;

import android.content.Context;
import android.view.View;

import com.nd.module_im.im.widget.chat_listitem.ChatListItemView_Unknown;
import com.nd.module_im.viewInterface.chat.chatListItem.IMessageViewCreator;

public class UnknownMessageViewCreator implements IMessageViewCreator {

    @Override
    public View createView(Context context, boolean isSelfMsg, boolean isBurn, String conversationID) {
        return new ChatListItemView_Unknown(context);
    }
}
