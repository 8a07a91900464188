/*
 * Video burn presenter: rebuilds the row state on bind and forwards showMessage to its view;
 * showTip is public so the item view can call it on tap, and it adds nothing beyond the base
 * visibility change.
 */
package com.nd.module_im.im.widget.chat_listitem.burn_item.presenter;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 视频阅后即焚的presenter
 */
public class VideoBurnPresenter extends BurnBasePresenter {

    private View mView;

    public VideoBurnPresenter(View view) {
        super(view);
        this.mView = view;
    }

    @Override
    public void showTip() {
        super.showTip();
    }

    @Override
    protected void showMessage() {
        super.showMessage();
        mView.showMessage();
    }

    @Override
    public void setData(ISDPMessage message) {
        super.setData(message);
    }

    public interface View extends IBurnBasePresenter.View {
        void showMessage();

        boolean isDownloading();
    }

    @Override
    public void setInitStatus(ISDPMessage msg) {
        // A row still downloading has its "play_status" extra removed and both burn views hidden;
        // otherwise "completion" starts the timer and shows the countdown, a burning message shows
        // the countdown, and any other shows the icon.
        if (mView.isDownloading()) { // 如果在下载时被重置，则需要清除掉播放状态标记
            msg.removeExtraValue("play_status", false);
            mView.setBurnIconVisib(false);
            mView.setCountDownViewVisib(false);
        } else {
            String playStatus = msg.getExtraValue("play_status");
            if ("completion".equals(playStatus)) {
                burnMessage(msg);
                showMessage();
            } else if (getIsBurnMessage(msg)) {
                showMessage();
            } else {
                showTip();
            }
        }

    }
}
