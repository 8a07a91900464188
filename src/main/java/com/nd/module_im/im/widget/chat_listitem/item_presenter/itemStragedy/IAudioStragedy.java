/*
 * Starts and stops handling of an audio message item, each call taking a context.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy;

import android.content.Context;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 语音消息项：发送方与接收方的样式
 */
public interface IAudioStragedy {
    void start(ISDPMessage message, Context context);

    void stop(Context context);
}
