/*
 * Builds a box message view whose layout follows the sender flag: own messages get the send layout
 * and all others the receive layout. isBurn and the conversation ID are not used.
 */
package com.nd.module_im.im.widget.chat_listitem.viewCreator;

import android.content.Context;
import android.view.View;

import com.nd.module_im.R;
import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Box;
import com.nd.module_im.viewInterface.chat.chatListItem.IMessageViewCreator;

public class BoxMessageViewCreator implements IMessageViewCreator {

    @Override
    public View createView(Context context, boolean isSelfMsg, boolean isBurn, String conversationID) {
        return new ChatItemView_Box(context, isSelfMsg ? R.layout.im_chat_list_item_box_send : R.layout.im_chat_list_item_box_receive, isSelfMsg);
    }
}
