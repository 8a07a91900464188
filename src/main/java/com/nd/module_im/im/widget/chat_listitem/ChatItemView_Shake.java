/*
 * Shows a shake message as a text item whose only change is its layout. It overrides getHelper,
 * which the text item's constructor calls, to use the shake send or receive layout.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.module_im.R;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.BaseChatItemViewHelper;

@SuppressLint("ViewConstructor")
public class ChatItemView_Shake extends ChatItemView_Text {
    public ChatItemView_Shake(Context context, boolean isSelf, String conversationId) {
        super(context, isSelf, conversationId);
    }

    /**
     * Runs from the parent constructor before this class's fields are set, so it must not use any
     * instance state.
     */
    @NonNull
    @Override
    public BaseChatItemViewHelper getHelper(Context context, boolean isSelf, String conversationId) {
        return new BaseChatItemViewHelper(context,
                isSelf ? R.layout.im_chat_list_item_shake_send : R.layout.im_chat_list_item_shake_receive, this, conversationId, isSelf);
    }
}
