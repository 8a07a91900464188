/*
 * Adjusts the image view, adds a tip image into the content layout, and provides layout params for
 * the icon and time text of a burn-after-reading picture item.
 */
package com.nd.module_im.im.widget.chat_listitem.burn_item.strategy;

import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 阅后即焚图片消息：发送方与接收方的处理
 */
public interface IPictureBurnStrategy {
    void changImageView(ImageView imageView);

    void addTipImageView(RelativeLayout contentLn);

    RelativeLayout.LayoutParams getIconParams(int id);

    RelativeLayout.LayoutParams getTimeTextViewParams(int id);
}
