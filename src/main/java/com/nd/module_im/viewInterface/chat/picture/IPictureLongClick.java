package com.nd.module_im.viewInterface.chat.picture;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 聊天图片长按菜单项
 */
public interface IPictureLongClick {
    /** 菜单显示的文字 */
    String getLabel(Context context);

    /** 对该图片是否可用 */
    boolean isEnable(String imageUrl);

    /** 点击：图片地址及已解码的图片（可能为 null） */
    void onClick(Context context, String imageUrl, Bitmap bmp);
}
