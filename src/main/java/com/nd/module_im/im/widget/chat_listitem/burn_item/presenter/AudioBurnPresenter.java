/*
 * Audio burn presenter: it forwards showTip and showMessage to its view after the base class sets
 * icon and countdown visibility, and rebuilds the row state from the message's "playStatus" extra.
 */
package com.nd.module_im.im.widget.chat_listitem.burn_item.presenter;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 音频阅后即焚的presenter
 */
public class AudioBurnPresenter extends BurnBasePresenter {

    private View mView;

    public AudioBurnPresenter(AudioBurnPresenter.View view) {
        super(view);
        this.mView = view;
    }

    @Override
    protected void showMessage() {
        super.showMessage();
        mView.showMessage();
    }

    @Override
    protected void showTip() {
        super.showTip();
        mView.showTip();
    }

    @Override
    public void setData(ISDPMessage message) {
        super.setData(message);
    }

    public interface View extends IBurnBasePresenter.View {
        void showTip();

        void showMessage();

        void read();
    }

    @Override
    public void setInitStatus(ISDPMessage msg) {
        // "completion" and "stopPlay" show the countdown and start the timer; "startPlay" shows
        // the icon and starts then stops the timer; with no known status, a burning message is
        // marked read with the countdown shown, and any other gets the icon.
        String playStatus = msg.getExtraValue("playStatus");
        if ("completion".equals(playStatus)) {
            showMessage();
            burnMessage(msg);
        } else if ("startPlay".equals(playStatus)) {
            showTip();
            burnMessage(msg);
            stopBurn(msg);
        } else if ("stopPlay".equals(playStatus)) {
            showMessage();
            burnMessage(msg);
        } else {
             if (getIsBurnMessage(msg)) {
                mView.read();
                showMessage();
            } else {
                showTip();
            }
        }
    }
}
