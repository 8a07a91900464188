/*
 * Shows a rich-text message by reusing the text item's layout and long-click handling, but sending
 * the text through RichItemPresenter instead of the plain text presenter. The parent's setData
 * reaches that presenter through the overridden setMessageText hook. The resulting span is passed
 * to MultiLanguageItemPresenter and finally lands in setRealContent. The item also forwards
 * drawable invalidate and schedule callbacks to the message TextView, so drawables embedded in the
 * text can redraw and animate.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.annotation.ColorInt;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.nd.android.sdp.im.common.lib.Utils;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.MultiLanguageItemPresenter;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.RichItemPresenter;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 富文本聊天消息Item
 */
@SuppressLint("ViewConstructor")
public class ChatItemView_Rich extends ChatItemView_Text implements MultiLanguageItemPresenter.View, RichItemPresenter.View {

    private RichItemPresenter mRichItemPresenter;
    private MultiLanguageItemPresenter mMultiLanguageItemPresenter;

    public ChatItemView_Rich(Context context, boolean isSelf, String conversationId) {
        super(context, isSelf, conversationId);
        // The parent constructor has already found mMessageTv; this separate private findView only
        // adjusts its line spacing.
        findView();

        mRichItemPresenter = new RichItemPresenter(getContext(), this, isSelf);
        mMultiLanguageItemPresenter = new MultiLanguageItemPresenter(this);
    }

    private void findView() {
        // 5 dp of extra spacing is converted to pixels, and the multiplier of 1.0 keeps the normal
        // line height.
        int codeSize = Utils.dip2px(getContext(), 5.0f);
        mMessageTv.setLineSpacing(codeSize, 1.0f);
    }

    @Override
    protected void setMessageText(ISDPMessage message) {
        // Overrides the parent's hook, so the parent's setData renders through RichItemPresenter
        // and never through TextItemPresenter.
        mRichItemPresenter.setText(message);
    }

    @Override
    public void setMessage(Spanned span) {
        // The span is not set directly; it goes to the multi-language presenter together with the
        // current message.
        mMultiLanguageItemPresenter.replaceRawMessage(getData(), span);
    }



    @Override
    public void setTextLinkColor(Spanned span, @ColorInt int linkColorRes) {
        // The span must really be Spannable or the cast throws, and the color is used as a color
        // value as given.
        CommonUtils.appendSpan(getContext(), (Spannable)span, (int)mMessageTv.getTextSize(), linkColorRes);
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        // Only a visible text view is redrawn when an embedded drawable changes.
        if (mMessageTv.getVisibility() == View.VISIBLE) {
            mMessageTv.invalidate();
        }
    }

    @Override
    public void scheduleDrawable(Drawable drawable, Runnable runnable, long time) {
        // The drawable gives an absolute uptime, so subtracting SystemClock.uptimeMillis() turns
        // it into the relative delay postDelayed expects.
        mMessageTv.postDelayed(runnable, time - SystemClock.uptimeMillis());
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        mMessageTv.removeCallbacks(what);
    }

    @Override
    public CharSequence getMessageText() {
        return mMessageTv.getText();
    }

    @Override
    public void setRealContent(CharSequence realContent) {
        if (!TextUtils.isEmpty(realContent)) {
            mMessageTv.setText(realContent);
        }
    }
}
