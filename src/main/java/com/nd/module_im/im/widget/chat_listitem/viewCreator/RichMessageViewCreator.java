/*
 * Builds a rich message view from the context, sender flag and conversation ID; isBurn is ignored,
 * so burn messages get the same kind of view.
 */
package com.nd.module_im.im.widget.chat_listitem.viewCreator;

import android.content.Context;
import android.view.View;

import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Rich;
import com.nd.module_im.viewInterface.chat.chatListItem.IMessageViewCreator;

public class RichMessageViewCreator implements IMessageViewCreator {

    @Override
    public View createView(Context context, boolean isSelfMsg, boolean isBurn, String conversationID) {
        return new ChatItemView_Rich(context, isSelfMsg, conversationID);
    }
}
