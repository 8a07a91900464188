/*
 * Contract between a chat item presenter and its row view. The presenter receives messages through
 * setData, handles avatar taps through headClick and releases resources in quit. It steers the
 * row's progress bar, failure icon and sender name through the nested View.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public interface IBaseItemPresenter {

    //region item基类presenter的提供给view层控制其可见行的回调
    interface View {

        /**
         * 设置发送中的进度条可见性
         * @param visibility
         */
        void setProgressBarVisibility(boolean visibility);

        /**
         * 设置消息发送失败，的失败按钮显示
         * @param visibility
         */
        void setFailedSendVisibility(boolean visibility);

        /**
         * 设置消息发送者的名字显示
         * @param visibility
         */
        void setNameTextViewVisibility(boolean visibility);

        /**
         * 设置名字
         * @param name
         */
        void setName(String name);

        /**
         * 退出界面时释放资源回调
         */
        void quitView();
    }
    //endregion

    void setData(ISDPMessage message);
    void headClick(ISDPMessage msg, android.view.View imgHead);

    public void quit();
}
