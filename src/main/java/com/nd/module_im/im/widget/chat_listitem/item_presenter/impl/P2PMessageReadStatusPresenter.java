/*
 * Shows the read status under a one-to-one message, based on its "messageRead" extra value. The
 * tip is hidden when the value is missing, when the message is unsent, or when the value is
 * "read". It shows the unread text for "unread", and otherwise a read time given in seconds.
 * setView must be called first. No async work is held, so destroy does nothing.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.impl;

import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.TimeUtils;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.IMessageReadStatusPresenter;

import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class P2PMessageReadStatusPresenter implements IMessageReadStatusPresenter {

    private View mView;

    @Override
    public void setView(View view) {
        mView = view;
    }

    @Override
    public void setMessageReadStatus(Context context, ISDPMessage message) {
        if (mView == null) {
            throw new RuntimeException("must call setView() before setMessageReadStatus");
        }

        // Expected values are null, "read", "unread", or a number of seconds as a string.
        String read = message.getExtraValue("messageRead");
        if (read == null || message.getStatus() == MessageStatus.SEND_FAIL ||
                message.getStatus() == MessageStatus.SEND_SENDING) {
            mView.setUnreadTipVisibility(false);

        } else if ("read".equals(read)) {
            mView.setUnreadTipVisibility(false);
        } else if ("unread".equals(read)) {
            mView.setUnreadTipVisibility(true);
            mView.setReadText(context.getResources().getString(R.string.im_chat_message_unread));

        } else {
            mView.setUnreadTipVisibility(true);
            // A non-numeric value is swallowed, which leaves the tip visible with whatever text it
            // showed before.
            try {
                // read 为时间（单位为秒）
                setReadTime(context, read);
            } catch (NumberFormatException ignored) {
            }
        }
    }

    @Override
    public void destroy() {

    }

    /**
     * 设置显示已读时间
     * <p>
     *
     * @param read 注意此处为秒，并非毫秒
     */
    private void setReadTime(Context context, String read) throws NumberFormatException {
        long readTime = Long.parseLong(read);
        String timeStr = "";
        // For example, "90" becomes 90000 ms before formatting. A value of 0 or below leaves
        // timeStr empty, so the read string shows no time.
        if (readTime > 0) {
            timeStr = TimeUtils.getVTLastTime(1000L * readTime, true);
        }
        mView.setReadText(context.getResources().getString(R.string.im_chat_message_read, timeStr));
    }
}
