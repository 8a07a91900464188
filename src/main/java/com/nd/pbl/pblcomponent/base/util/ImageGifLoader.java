/*
 * Shows a drawable resource in an ImageView, setting a ColorDrawable as the loaded object and any
 * other drawable by its resource id.
 */
package com.nd.pbl.pblcomponent.base.util;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 加载图片资源：ColorDrawable直接设置，其他资源按资源ID加载
 *
 */
public class ImageGifLoader {
    public static void displayImage(int resourceId, ImageView imageViewGIF) {
        Drawable drawable = imageViewGIF.getResources().getDrawable(resourceId);
        if (drawable instanceof ColorDrawable) {
            imageViewGIF.setImageDrawable(drawable);
        } else {
            imageViewGIF.setImageResource(resourceId);
        }
    }

}
