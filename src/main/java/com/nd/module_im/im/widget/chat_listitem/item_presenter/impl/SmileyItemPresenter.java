/*
 * Sizes a smiley message's thumbnail to a quarter of the screen width, keeping its aspect ratio,
 * and hands the URL to the view to display. It also resends a message by deleting it from its
 * conversation and sending it again.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.impl;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.nd.module_im.IMConst;
import com.nd.module_im.common.utils.IMStringUtils;

import nd.sdp.android.im.core.im.messageImpl.SmileyMessageImpl;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class SmileyItemPresenter {

    private final int mThumbWidth;
    private View mView;

    public SmileyItemPresenter(Context context,View view) {
        mView = view;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Fixed display width, e.g. 1080 / 4 = 270 pixels on a 1080-pixel-wide screen.
        mThumbWidth = displayMetrics.widthPixels/4;
    }

    public void showSmiley(ISDPMessage message) {
        // Callers must pass a SmileyMessageImpl, or this cast fails.
        SmileyMessageImpl messageImpl = (SmileyMessageImpl) message;
        String src = messageImpl.getThumbSrc();
        String thumbUrl = IMStringUtils.getFullImageUrl(src, IMConst.DEFAULT_THUMB_SIZE);
        int thumbWidth = messageImpl.getThumbWidth();
        int thumbHeight = messageImpl.getThumbHeight();

        ViewGroup.LayoutParams imageViewLayoutParam = mView.getImageViewLayoutParams();
        // Height is scaled with integer math, e.g. a 200x100 thumbnail at 270 wide gives 100 * 270
        // / 200 = 135; a zero width uses -2, which is wrap content.
        imageViewLayoutParam.height = thumbWidth > 0 ? thumbHeight * mThumbWidth / thumbWidth : -2;
        imageViewLayoutParam.width = mThumbWidth;
        mView.displayImage(thumbUrl);
    }

    public ViewGroup.LayoutParams getInitLayoutParam(){
        ViewGroup.LayoutParams imageViewLayoutParam = mView.getImageViewLayoutParams();
        // -2 is wrap content for both sides, used before the thumbnail's size is known.
        imageViewLayoutParam.height = -2;
        imageViewLayoutParam.width = -2;
        return imageViewLayoutParam;
    }

    public void doResend(ISDPMessage message) {
        // Nothing happens if the conversation cannot be found; otherwise the same message object
        // is deleted and then sent again.
        IConversation conversation = _IMManager.instance.getConversation(message.getConversationId());
        if(conversation!=null){
            // 删除原消息
            conversation.deleteMessage(message);
            // 发送新消息
            conversation.sendMessage(message);
        }
    }

    public interface View {
        ViewGroup.LayoutParams getImageViewLayoutParams();

        void setImageParam(ViewGroup.LayoutParams imageViewLayoutParam);

        void displayImage(String thumbUrl);
    }

}
