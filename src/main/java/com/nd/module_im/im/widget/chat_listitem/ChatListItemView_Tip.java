/*
 * Chat list row for a tip message: one line of text below a time divider. The text is resolved
 * asynchronously by MessageUtils, and any lookup still pending from an earlier bind is cancelled
 * first. Long-click hooks are no-ops.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.MultiLanguageItemPresenter;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatItemHeadLongClick;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatListItem;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Subscriber;
import rx.Subscription;

/**
 * 提示消息
 */
public class ChatListItemView_Tip extends LinearLayout implements MultiLanguageItemPresenter.View, IChatListItem {

    ISDPMessage mMessage;
    protected TextView tvTitle;

    private Subscription mGetTextSub;
    protected MessageTimeDivider mMessageTimeDivider;
    /**
     * Holds this view as its View.
     */
    private MultiLanguageItemPresenter mLanguagePresenter;

    public ChatListItemView_Tip(Context context) {
        super(context);
        initView(context);
    }

    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.im_chat_list_item_system, this, true);
        this.tvTitle = (TextView) findViewById(R.id.tvTitle);
        mMessageTimeDivider = (MessageTimeDivider) findViewById(R.id.timeDivider);
        mLanguagePresenter = new MultiLanguageItemPresenter(this);
    }

    /**
     * The divider is set at once, while the text arrives later through the subscriber.
     */
    @Override
    public void setData(@NonNull ISDPMessage data) {
        mMessage = data;
        mMessageTimeDivider.setData(data);
        // Prevents a late result for a previously bound message from replacing this one's text.
        if (mGetTextSub != null) {
            mGetTextSub.unsubscribe();
        }
        mGetTextSub = MessageUtils.getDisplayContentObservableByType(getContext(), mMessage)
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        mGetTextSub = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        mGetTextSub = null;
                    }

                    @Override
                    public void onNext(String s) {
                        // The title is only made visible here, never hidden, so empty text leaves
                        // its visibility unchanged.
                        if (!TextUtils.isEmpty(s)) {
                            tvTitle.setVisibility(View.VISIBLE);
                        }
                        setRealContent(s);
                    }
                });
    }

    @Override
    public ISDPMessage getData() {
        return mMessage;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Tip rows ignore long clicks.
     */
    @Override
    public void setLongClickListener(OnLongClickListener listener) {

    }

    @Override
    public void setChatItemHeadLongClick(IChatItemHeadLongClick iChatItemHeadLongClick) {

    }


    /**
     * Stops a pending text lookup when the row is discarded.
     */
    @Override
    public void destroy() {
        if (mGetTextSub != null) {
            mGetTextSub.unsubscribe();
        }
    }

    /**
     * Null or empty content clears the title text.
     */
    @Override
    public void setRealContent(CharSequence realContent) {
        if (!TextUtils.isEmpty(realContent)) {
            tvTitle.setText(realContent);
        } else {
            tvTitle.setText("");
        }
    }
}
