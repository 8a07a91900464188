/*
 * Exposes the data id of a message-box item.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy;

/**
 * 消息框消息项：发送方与接收方的样式
 */
public interface IBoxStragedy {
    String getDataId();
}
