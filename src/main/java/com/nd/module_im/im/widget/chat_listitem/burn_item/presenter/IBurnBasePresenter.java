/*
 * Contract for binding a message to a burn presenter, plus the icon and countdown callbacks each
 * burn presenter drives on its view.
 */
package com.nd.module_im.im.widget.chat_listitem.burn_item.presenter;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 阅后即焚消息类型的公共方法接口
 */
public interface IBurnBasePresenter {
    void setData(ISDPMessage msg);

    interface View {
        void setCountDownViewVisib(boolean visibility);

        void setBurnIconVisib(boolean visibility);

        void setCountDown(int countDown);

    }
}
