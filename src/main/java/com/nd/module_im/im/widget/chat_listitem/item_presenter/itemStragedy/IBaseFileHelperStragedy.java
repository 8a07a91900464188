/*
 * Receives the file message to show and handles a tap on the failure icon.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 文件类消息项：发送方与接收方的样式
 */
public interface IBaseFileHelperStragedy {
    void failedIconClick();

    void setMessage(ISDPMessage message);
}
