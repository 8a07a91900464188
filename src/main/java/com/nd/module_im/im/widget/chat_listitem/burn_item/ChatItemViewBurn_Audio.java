/*
 * Wraps a plain ChatItemView_Audio to make a burn-after-reading voice item, with a fire icon and
 * countdown inside the audio body. Most IChatListItem calls go straight to the wrapped view.
 * setData also feeds AudioBurnPresenter, which calls back through the View methods to change the
 * indicators' visibility and countdown text. A send or receive strategy, chosen by isSelf, gives
 * the layout params that place both indicators relative to the content view's id.
 */
package com.nd.module_im.im.widget.chat_listitem.burn_item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;

import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Audio;
import com.nd.module_im.im.widget.chat_listitem.burn_item.presenter.AudioBurnPresenter;
import com.nd.module_im.im.widget.chat_listitem.burn_item.strategy.AudioBurnReceiveStrategy;
import com.nd.module_im.im.widget.chat_listitem.burn_item.strategy.AudioBurnSendStrategy;
import com.nd.module_im.im.widget.chat_listitem.burn_item.strategy.IAudioBurnStrategy;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatItemHeadLongClick;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatListItem;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class ChatItemViewBurn_Audio extends RelativeLayout implements AudioBurnPresenter.View, IChatListItem {

    private ChatItemView_Audio mView;
    private AudioBurnPresenter mPresenter;
    private IBurnTipViewCreator mCreator;

    public ChatItemViewBurn_Audio(Context context, boolean isSelf, String conversationId) {
        super(context);

        mView = new ChatItemView_Audio(context, isSelf, conversationId);
        mPresenter = new AudioBurnPresenter(this);
        mCreator = new BurnTipViewCreator(context);

        addView(mView);
        IAudioBurnStrategy strategy;
        if (isSelf) {
            strategy = new AudioBurnSendStrategy();
        } else {
            strategy = new AudioBurnReceiveStrategy();
        }

        // Layout params are set before the views are added, and they refer to the content view's
        // id, so each side places the icon and countdown next to its own bubble.
        mCreator.getBurnIconView().setLayoutParams(strategy.getBurnIconParams(context, mView.getContentView().getId()));
        mCreator.getBurnCountDownView().setLayoutParams(strategy.getCountDownViewParams(context, mView.getContentView().getId()));
        addViewInContentLn(mCreator.getBurnIconView());
        addViewInContentLn(mCreator.getBurnCountDownView());
    }

    /**
     * 添加view到语音体内
     */
    public void addViewInContentLn(View v){
        // Adds the view to the wrapped audio view's content layout rather than to this
        // RelativeLayout, so the indicators sit inside the audio body.
        mView.getContentLn().addView(v);
    }

    @Override
    public void showMessage() {
        // showMessage and showTip both only make the content view visible.
        mView.getContentView().setVisibility(View.VISIBLE);
    }

    @Override
    public void read() {
        mView.read();
    }

    @Override
    public void showTip() {
        mView.getContentView().setVisibility(View.VISIBLE);
    }

    @Override
    public void setData(@NonNull ISDPMessage msg) {
        // The wrapped view gets the message first, then the presenter, which drives the indicators
        // through this class's View methods.
        mView.setData(msg);
        mPresenter.setData(msg);
    }

    public void setOnAudioClick(ChatItemView_Audio.OnAudioClick onAudioClick){
        mView.setOnAudioClick(onAudioClick);
    }

    @Override
    public ISDPMessage getData() {
        return mView.getData();
    }

    @Override
    public View getView() {
        // Returns the wrapped audio view's view, not this wrapper.
        return mView.getView();
    }

    @Override
    public void setLongClickListener(OnLongClickListener listener) {
        mView.setLongClickListener(listener);
    }

    @Override
    public void setChatItemHeadLongClick(IChatItemHeadLongClick l) {
        mView.setChatItemHeadLongClick(l);
    }

    @Override
    public void destroy() {
        mView.destroy();
    }

    @Override
    public void setCountDownViewVisib(boolean visib) {
        // GONE rather than INVISIBLE, so a hidden countdown takes no space in the content layout.
        mCreator.getBurnCountDownView().setVisibility(visib ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setBurnIconVisib(boolean visib) {
        mCreator.getBurnIconView().setVisibility(visib ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setCountDown(int countDown) {
        // Writes the countdown as a plain integer, the form that BurnTipViewCreator.getTime parses
        // back.
        mCreator.getBurnCountDownView().setText(String.valueOf(countDown));
    }
}
