/*
 * Supplies the burn icon view, the countdown view and a time value for a burn-after-reading tip.
 */
package com.nd.module_im.im.widget.chat_listitem.burn_item;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 阅后即焚提示视图的创建
 */
public interface IBurnTipViewCreator {
    ImageView getBurnIconView();

    TextView getBurnCountDownView();

    int getTime();
}
