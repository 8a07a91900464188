/*
 * Shows a plain text message and serves as the base for other text-like items. The constructor
 * gets its helper from the overridable getHelper, so subclasses can swap the layout. It installs a
 * link movement method whose long presses are forwarded to the item's long-click listener, then
 * builds TextItemPresenter and MultiLanguageItemPresenter. setData stores the message as a tag for
 * the failed-icon resend, then calls the setMessageText hook that subclasses override. The
 * presenter fills the text back through setTextSpan, setMessageText(String) and setRealContent.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.BaseChatItemViewHelper;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.MultiLanguageItemPresenter;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.TextItemPresenter;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatItemHeadLongClick;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatListItem;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 聊天普通文本Item
 */
@SuppressLint("ViewConstructor")
public class ChatItemView_Text extends LinearLayout implements MultiLanguageItemPresenter.View, TextItemPresenter.View, IChatListItem {

    private BaseChatItemViewHelper mHelper;
    /**
     * Kept so that long presses on links, handled by mListener, can reach the same listener the
     * item was given.
     */
    private OnLongClickListener mLongClickListener;
    /**
     * 消息文字
     */
    protected TextView mMessageTv;

    private RelativeLayout mContentLn;
    private TextItemPresenter mPresenter;

    private MultiLanguageItemPresenter mMultiLanguageItemPresenter;

    public ChatItemView_Text(Context context, boolean self, String conversationId) {
        super(context);

        // getHelper is overridable and runs during construction, before any subclass field is
        // initialized.
        this.mHelper = getHelper(context, self, conversationId);
        findView();
        mPresenter = new TextItemPresenter(this, self);

        mMultiLanguageItemPresenter = new MultiLanguageItemPresenter(this);
    }

    @NonNull
    public BaseChatItemViewHelper getHelper(Context context, boolean self, String conversationId) {
        return new BaseChatItemViewHelper(context,
                !self ? R.layout.im_chat_list_item_text_receive : R.layout.im_chat_list_item_text_send, this, conversationId, self);
    }

    public TextView getMessageTv() {
        return mMessageTv;
    }

    public RelativeLayout getContentLn() {
        return mContentLn;
    }


    private void findView() {
        mMessageTv = (TextView) findViewById(R.id.tv_chatcontent_send);
        mContentLn = (RelativeLayout) findViewById(R.id.contact_ln);

        // mListener is a field initializer, which runs after super() and before this constructor
        // body, so it is already set when findView uses it here.
        LongClickableLinkMovementMethod movementmethod = new LongClickableLinkMovementMethod(mListener);
        mMessageTv.setMovementMethod(movementmethod);
        mHelper.setFailedIconClick(new OnFailedIconClick());


    }


    @Override
    public void setData(@NonNull final ISDPMessage msg) {
        this.mHelper.setData(msg);
        // The message is stored under the text view's id so OnFailedIconClick can read it back
        // when resending.
        setTag(R.id.tv_chatcontent_send, msg);
        // Subclasses replace this hook to change how the text is built while keeping the binding
        // above.
        setMessageText(msg);
    }

    protected void setMessageText(ISDPMessage msg) {
        mPresenter.setData(getContext(), msg);
    }

    @Override
    public ISDPMessage getData() {
        return mHelper.getMessage();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setLongClickListener(android.view.View.OnLongClickListener listener) {
        // Saved for link long presses as well as set on the item itself.
        mLongClickListener = listener;

        setOnLongClickListener(listener);
    }


    @Override
    public void setChatItemHeadLongClick(IChatItemHeadLongClick iChatItemHeadLongClick) {
        mHelper.setChatItemHeadLongClick(iChatItemHeadLongClick);
    }

    @Override
    public void destroy() {
        this.mHelper.quitView();
        // Releases the presenter's hold on this view after the helper quits.
        mPresenter.close();//解除引用
    }

    @Override
    public void setTextSpan(SpannableString span, @ColorRes int linkColor) {
        // linkColor is a color resource id, resolved through the skin utility before the links are
        // styled; the styled span is then shown through setRealContent.
        int color = CommonSkinUtils.getColor(getContext(), linkColor);
        CommonUtils.appendSpan(getContext(), span, (int)mMessageTv.getTextSize(), color);
        setRealContent(span);
    }

    @Override
    public void setMessageText(String content) {
        // Only stored, not displayed; getTextContent returns null until the presenter calls this.
        mTextContent = content;
    }
    private String mTextContent;// 原始文本内容
    private class OnFailedIconClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Reads the message from the tag set in setData instead of calling getData.
            ISDPMessage msg = (ISDPMessage) getTag(R.id.tv_chatcontent_send);
            mPresenter.doReSend(msg);
        }
    }

    public String getTextContent() {
        return mTextContent;
    }

    @Override
    public void setRealContent(CharSequence realContent) {
        // Null or empty content is ignored, so the previous text stays on screen.
        if (!TextUtils.isEmpty(realContent)) {
            mMessageTv.setText(realContent);
        }
    }

    private View.OnLongClickListener mListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            if (mLongClickListener != null) {
                // Marks the long-pressed view with the tag "onLongClick", then hands the whole
                // item, not that view, to the listener. It returns true even with no listener, so
                // a long press on a link is always consumed.
                view.setTag("onLongClick");
                mLongClickListener.onLongClick(ChatItemView_Text.this);
            }
            return true;
        }
    };

}
