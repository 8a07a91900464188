/*
 * Wraps a text chat item for burn-after-reading. A send or receive strategy styles a tip TextView
 * and positions it, together with a burn icon and a countdown, inside the text item's content
 * layout. The presenter switches between showTip, where the tip is visible and the message is
 * hidden, and showMessage, where the reverse holds. It also drives the icon and countdown.
 */
package com.nd.module_im.im.widget.chat_listitem.burn_item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Text;
import com.nd.module_im.im.widget.chat_listitem.burn_item.presenter.TextBurnPresenter;
import com.nd.module_im.im.widget.chat_listitem.burn_item.strategy.ITextBurnStrategy;
import com.nd.module_im.im.widget.chat_listitem.burn_item.strategy.TextBurnReceiveStrategy;
import com.nd.module_im.im.widget.chat_listitem.burn_item.strategy.TextBurnSendStrategy;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatItemHeadLongClick;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatListItem;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 类描述：阅后即焚文本消息条目View
 */

public class ChatItemViewBurn_Text extends RelativeLayout implements TextBurnPresenter.View, IChatListItem {
    private ChatItemView_Text mView;
    private TextView mBurnTip;
    private IBurnTipViewCreator mCreator;

    private ITextBurnStrategy mStrategy;
    private TextBurnPresenter mPresenter;

    /**
     * The tip is inflated with this as the parent for layout params but not attached. It is added
     * to the content layout before the icon and countdown, whose params are computed from the
     * tip's id and the message text's id.
     */
    public ChatItemViewBurn_Text(Context context, boolean mIsFromSelf, String mDataConversationID) {
        super(context);
        mStrategy = mIsFromSelf ? new TextBurnSendStrategy() : new TextBurnReceiveStrategy();
        mCreator = new BurnTipViewCreator(context);
        mView = new ChatItemView_Text(context, mIsFromSelf, mDataConversationID);

        mBurnTip = (TextView) LayoutInflater.from(context).inflate(R.layout.im_chat_view_burn_tip, this, false);
        mStrategy.setOverrideViewStyle(context, mBurnTip);

        mPresenter = new TextBurnPresenter(this);

        addView(mView);
        addViewInContentLn(mBurnTip);
        mCreator.getBurnIconView().setLayoutParams(mStrategy.getBurnIconParams(context, mBurnTip.getId()));
        mCreator.getBurnCountDownView().setLayoutParams(mStrategy.getCountDownViewParams(context, mView.getMessageTv().getId()));

        addViewInContentLn(mCreator.getBurnIconView());
        addViewInContentLn(mCreator.getBurnCountDownView());
    }

    @Override
    public void setData(@NonNull ISDPMessage msg) {
        mView.setData(msg);
        mPresenter.setData(msg);
        mBurnTip.setOnClickListener(mPresenter.getTipClick(msg));
    }

    @Override
    public ISDPMessage getData() {
        return mView.getData();
    }

    @Override
    public View getView() {
        return mView.getView();
    }

    @Override
    public void setLongClickListener(OnLongClickListener listener) {
        mView.setLongClickListener(listener);
        mBurnTip.setOnLongClickListener(listener);
        mBurnTip.setTag(this);
    }

    @Override
    public void setChatItemHeadLongClick(IChatItemHeadLongClick iChatItemHeadLongClick) {
        mView.setChatItemHeadLongClick(iChatItemHeadLongClick);
    }

    @Override
    public void destroy() {
        mView.destroy();
    }

    public void addViewInContentLn(View v) {
        mView.getContentLn().addView(v);
    }

    @Override
    public void showMessage() {
        mBurnTip.setVisibility(GONE);
        mView.getMessageTv().setVisibility(VISIBLE);
    }

    @Override
    public void showTip() {
        mBurnTip.setVisibility(VISIBLE);
        mView.getMessageTv().setVisibility(GONE);
    }

    @Override
    public void setCountDownViewVisib(boolean viewVisib) {
        mCreator.getBurnCountDownView().setVisibility(viewVisib ? VISIBLE : GONE);
    }

    @Override
    public void setBurnIconVisib(boolean iconVisib) {
        mCreator.getBurnIconView().setVisibility(iconVisib ? VISIBLE : GONE);
    }

    @Override
    public void setCountDown(int time) {
        mCreator.getBurnCountDownView().setText(String.valueOf(time));
    }
}
