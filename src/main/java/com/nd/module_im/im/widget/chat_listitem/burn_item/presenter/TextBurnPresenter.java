/*
 * Text burn presenter: forwards showTip and showMessage to its view after the base visibility
 * changes, and builds the click listener that reveals the message.
 */
package com.nd.module_im.im.widget.chat_listitem.burn_item.presenter;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 文本阅后即焚的presenter
 */
public class TextBurnPresenter extends BurnBasePresenter {

    private View mView;

    public TextBurnPresenter(View view) {
        super(view);
        mView = view;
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

    /**
     * 显示消息的点击事件
     */
    public android.view.View.OnClickListener getTipClick(final ISDPMessage msg) {
        // Each call returns a new listener bound to the given message; a tap shows the countdown
        // and starts its burn timer.
        return new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                showMessage();
                burnMessage(msg);
            }
        };
    }


    public interface View extends IBurnBasePresenter.View {
        void showTip();

        void showMessage();

    }
}
