/*
 * Gives the link colour for a text message item.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy;

import android.content.Context;

/**
 * 文字消息项：发送方与接收方的样式
 */
public interface ITextStragedy {
    int getLinkColor(Context context);
}
