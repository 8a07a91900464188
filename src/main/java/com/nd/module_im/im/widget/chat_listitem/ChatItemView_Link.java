/*
 * Renders one shared-link message in the chat list, with an image, title, body text and source
 * line, as the sender's or the receiver's layout. setData hands the message to a
 * LinkItemPresenter, which calls back the View setters here to fill and show or hide each field. A
 * tap on the content opens the link's URL, and a tap on the failed-send icon resends the message
 * if the network is up. The message is kept as a view tag under R.id.iv_link_icon so the resend
 * handler, set up in the constructor, can read the message bound later.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.BaseChatItemViewHelper;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.LinkItemPresenter;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatItemHeadLongClick;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatListItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import nd.sdp.android.im.core.im.messageImpl.LinkMessageImpl;
import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk.im.message.ILinkMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 聊天==》链接消息Item
 */
@SuppressLint("ViewConstructor")
public class ChatItemView_Link extends LinearLayout implements LinkItemPresenter.View, IChatListItem {

    private ImageView mShareIcon;
    private TextView mLinkTitle;
    private TextView mLinkContent;
    private TextView mLinkFrom;
    private RelativeLayout mContentLn;
    private BaseChatItemViewHelper mHelper;
    private LinkItemPresenter mPresenter;

    public ChatItemView_Link(Context context, boolean isSender, String conversationId) {
        super(context);
        // The helper is created before findView so the views of the chosen send or receive layout
        // exist when they are looked up.
        mHelper = new BaseChatItemViewHelper(context, isSender ?
                R.layout.im_chat_list_item_link_send : R.layout.im_chat_list_item_link_receive, this, conversationId, isSender);
        mPresenter = new LinkItemPresenter(this);
        findView();
        mHelper.setFailedIconClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network the user gets a toast and no resend is tried.
                if (!NetWorkUtils.isNetworkAvaiable(v.getContext())) {
                    ToastUtils.display(getContext(), R.string.im_chat_connect_failuer_toast);
                } else {
                    // Reads the message that setData stored under this tag key. The tag is written
                    // only for LinkMessageImpl messages.
                    ILinkMessage message = (ILinkMessage) getTag(R.id.iv_link_icon);
                    mPresenter.doResend(getContext(), message);
                }
            }
        });
    }

    private void findView() {
        mShareIcon = (ImageView) findViewById(R.id.iv_link_icon);
        mLinkTitle = (TextView) findViewById(R.id.tv_link_title);
        mLinkContent = (TextView) findViewById(R.id.tv_link_content);
        mLinkFrom = (TextView) findViewById(R.id.tv_link_from);
        mContentLn = (RelativeLayout) findViewById(R.id.contact_ln);
    }

    @Override
    public void setData(@NonNull ISDPMessage msg) {
        // The helper is always given the message. The presenter, the click action and the tag are
        // only set when the message is a LinkMessageImpl.
        mHelper.setData(msg);
        final ILinkMessage linkMessage;
        if (msg instanceof LinkMessageImpl) {
            linkMessage = (ILinkMessage) msg;
            // getTextSize returns the body text size in pixels, which the presenter receives as an
            // int.
            mPresenter.setData(linkMessage, (int) mLinkContent.getTextSize());
            mContentLn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the link's URL to CommonUtils.handleUrlEventCMPAndHttp when the
                    // content area is tapped.
                    CommonUtils.handleUrlEventCMPAndHttp(v.getContext(), linkMessage.getUrl());
                }
            });
            setTag(R.id.iv_link_icon, linkMessage);
        }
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
    public void setLongClickListener(OnLongClickListener longClickListener) {
        mContentLn.setOnLongClickListener(longClickListener);
        // Tags the container with this item so the shared long-click listener can find which chat
        // item was pressed.
        mContentLn.setTag(this);
        this.setOnLongClickListener(longClickListener);
    }

    @Override
    public void setChatItemHeadLongClick(IChatItemHeadLongClick iChatItemHeadLongClick) {
        mHelper.setChatItemHeadLongClick(iChatItemHeadLongClick);
    }

    @Override
    public void destroy() {
        mHelper.quitView();
    }

    @Override
    public void displayLinkImage(String url) {
        // Loads the link image asynchronously with the chat-wide display options.
        ImageLoader.getInstance().displayImage(url, mShareIcon, IMGlobalVariable.chatDisplayOptions);
    }

    @Override
    public void setTitleVisibility(boolean isTrue) {
        // GONE rather than INVISIBLE, so a hidden title frees its space in the layout.
        mLinkTitle.setVisibility(isTrue ? VISIBLE : GONE);
    }

    @Override
    public void setFromVisibility(boolean isTrue) {
        mLinkFrom.setVisibility(isTrue ? VISIBLE : GONE);
    }

    @Override
    public void setLinkTitle(String title) {
        mLinkTitle.setText(title);
    }

    @Override
    public void setLinkFrom(String from) {
        mLinkFrom.setText(from);
    }

    @Override
    public void setTextSpan(CharSequence s) {
        mLinkContent.setText(s);
    }
}
