/*
 * Gives layout params, from a context and a view id, for the burn icon and countdown views of a
 * burn-after-reading audio item.
 */
package com.nd.module_im.im.widget.chat_listitem.burn_item.strategy;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * 阅后即焚语音消息：发送方与接收方的处理
 */
public interface IAudioBurnStrategy {
    RelativeLayout.LayoutParams getBurnIconParams(Context context, int id);

    RelativeLayout.LayoutParams getCountDownViewParams(Context context, int id);
}
