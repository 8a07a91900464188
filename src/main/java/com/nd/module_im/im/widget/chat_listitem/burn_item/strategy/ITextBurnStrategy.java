/*
 * Styles the burn tip text view and provides layout params for the burn icon and countdown views
 * of a burn-after-reading text item.
 */
package com.nd.module_im.im.widget.chat_listitem.burn_item.strategy;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 阅后即焚文字消息：发送方与接收方的处理
 */
public interface ITextBurnStrategy {
    void setOverrideViewStyle(Context context, TextView burnTip);

    RelativeLayout.LayoutParams getBurnIconParams(Context context, int id);

    RelativeLayout.LayoutParams getCountDownViewParams(Context context, int id);
}
