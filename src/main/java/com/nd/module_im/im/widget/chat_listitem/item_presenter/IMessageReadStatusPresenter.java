/*
 * Presenter that writes a message's read status into a View it receives through setView.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter;

import android.content.Context;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 消息的已读状态（单聊的已读、群里的已读人数）
 */
public interface IMessageReadStatusPresenter {
    void destroy();

    void setMessageReadStatus(Context context, ISDPMessage message);

    void setView(View view);

    /**
     * Nested callback interface, distinct from android.view.View, which is why setReadTipClick
     * names the platform type in full.
     */
    interface View {
        int getReadTextSize();

        void setReadText(CharSequence str);

        void setReadTextColor(int color);

        void setReadTipClick(android.view.View.OnClickListener onclickListener);

        void setUnreadTipVisibility(boolean visibility);
    }
}
