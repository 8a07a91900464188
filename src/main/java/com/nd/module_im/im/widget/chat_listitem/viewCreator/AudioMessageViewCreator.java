/*
 * Builds the list-item view for a voice message, choosing the burn variant when isBurn is set and
 * the plain variant otherwise; both variants get the same context, sender flag and conversation
 * ID.
 */
package com.nd.module_im.im.widget.chat_listitem.viewCreator;

import android.content.Context;
import android.view.View;

import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Audio;
import com.nd.module_im.im.widget.chat_listitem.burn_item.ChatItemViewBurn_Audio;
import com.nd.module_im.viewInterface.chat.chatListItem.IMessageViewCreator;

public class AudioMessageViewCreator implements IMessageViewCreator {

    @Override
    public View createView(Context context, boolean isSelfMsg, boolean isBurn, String conversationID) {
        if (isBurn) {
            return new ChatItemViewBurn_Audio(context, isSelfMsg, conversationID);
        }
        else {
            return new ChatItemView_Audio(context, isSelfMsg, conversationID);
        }
    }
}
