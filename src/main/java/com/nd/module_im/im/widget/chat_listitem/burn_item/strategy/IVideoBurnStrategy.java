/*
 * For a burn-after-reading video item, sets the unread background and the visibility of the size
 * and duration views, returns the unread fail and play icon resources, and gives layout params for
 * the icon and time text.
 */
package com.nd.module_im.im.widget.chat_listitem.burn_item.strategy;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 阅后即焚视频消息：发送方与接收方的处理
 */
public interface IVideoBurnStrategy {
    void setUnReadBackground(ImageView imageView, RelativeLayout contentLn);

    void setSizeViewVisibility(TextView sizeView, TextView durationView);

    int getUnReadFailIcon();

    int getUnReadPlayIcon();

    RelativeLayout.LayoutParams getIconParams(Context context, int id);

    RelativeLayout.LayoutParams getTimeTextViewParams(Context context, int id);
}
