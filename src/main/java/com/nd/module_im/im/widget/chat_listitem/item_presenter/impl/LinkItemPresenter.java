/*
 * Fills a link-message list item through the View interface. setData shows or hides the title and
 * source rows, decodes the summary into a spannable at textSize, and picks the thumbnail URI.
 * doResend sends a failed message again through its conversation, but only after a network check.
 * The presenter keeps only the view passed to its constructor.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.TextUtils;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.module_im.IMConst;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.common.utils.ToastUtils;

import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.message.ILinkMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class LinkItemPresenter {
    /**
     * Instantiates a new Link item presenter.
     * @param view 视图
     */
    public LinkItemPresenter(View view) {
        // Every method writes to this view, and there is no null check.
        mView = view;
    }

    /**
     * 向控件中填数据
     * @param linkMessage 链接消息数据源
     * @param textSize 缩略文本大小
     */
    public void setData(ILinkMessage linkMessage, int textSize) {
        String title = linkMessage.getTitle();
        // A null or empty title hides the row rather than showing a blank line.
        if (TextUtils.isEmpty(title)) {
            mView.setTitleVisibility(false);
        } else {
            mView.setTitleVisibility(true);
            mView.setLinkTitle(title);
        }

        if (!TextUtils.isEmpty(linkMessage.getFrom())) {
            mView.setFromVisibility(true);
            mView.setLinkFrom(linkMessage.getFrom());
        } else {
            mView.setFromVisibility(false);
        }

        // The summary and image steps are independent, so their order does not matter.
        setSummaryText(textSize, linkMessage);
        displayLinkImage(linkMessage);
    }

    private void setSummaryText(int textSize, ILinkMessage linkMessage) {
        String summary = linkMessage.getSummary();
        if (!TextUtils.isEmpty(summary)) {
            SpannableString textSpan = new SpannableString(summary);
            // textSize is passed as both size arguments. The return value is not used, so the span
            // handed to the view is the same object decode worked on.
            EmotionManager.getInstance().decode(textSpan, textSize, textSize);
            mView.setTextSpan(textSpan);
        } else {
            // The empty string clears any summary left from a reused item.
            mView.setTextSpan("");
        }
    }

    /**
     * Uses the built-in share icon when there is no picture file or its URL is empty. Otherwise
     * the stored URL is expanded to a full image URL at IMConst.DEFAULT_THUMB_SIZE.
     */
    private void displayLinkImage(@NonNull ILinkMessage linkMessage) {
        String imageUri;
        IPictureFile pictureFile = linkMessage.getPictureFile();
        if (pictureFile != null) {
            String dentryID = pictureFile.getUrl();
            if (TextUtils.isEmpty(dentryID)) {
                imageUri = "drawable://" + R.drawable.chat_system_icon_share;
            } else {
                imageUri = IMStringUtils.getFullImageUrl(dentryID, IMConst.DEFAULT_THUMB_SIZE);
            }
        } else {
            imageUri = "drawable://" + R.drawable.chat_system_icon_share;
        }

        mView.displayLinkImage(imageUri);
    }

    /**
     * 重发按钮点击出调用
     * @param context 上下文
     * @param message 待重新发送的消息
     */
    public void doResend(Context context, ISDPMessage message) {
        // When offline, shows a toast and returns without touching the message.
        if (!NetWorkUtils.isNetworkAvaiable(context)) {
            ToastUtils.display(context, R.string.im_chat_connect_failuer_toast);
            return;
        }

        IConversation conversation = _IMManager.instance.getConversation(message.getConversationId());

        // If the conversation cannot be found, nothing is sent and the user gets no feedback.
        if (conversation != null) {
            conversation.sendMessage(message);
        }
    }

    private View mView;

    /**
     * The interface View.
     */
    public interface View {
        /**
         * Sets title visibility.
         *
         * @param visibility the visibility
         */
        void setTitleVisibility(boolean visibility);

        /**
         * Sets link title.
         *
         * @param title the title
         */
        void setLinkTitle(String title);

        /**
         * Sets from visibility.
         *
         * @param visibility the visibility
         */
        void setFromVisibility(boolean visibility);

        /**
         * Sets link from.
         *
         * @param from   the from
         */
        void setLinkFrom(String from);

        /**
         * Sets text span.
         *
         * @param spannableString the spannable string
         */
        void setTextSpan(CharSequence spannableString);

        /**
         * Display link image.
         *
         * @param imageUri the image uri
         */
        void displayLinkImage(String imageUri);
    }
}
