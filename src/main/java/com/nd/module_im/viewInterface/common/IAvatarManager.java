/*
 * The common avatar operations for one kind of entity: showing it in an ImageView (optionally
 * circular, with a size and display options), handling taps, fetching the bitmap, dropping its
 * cache and building its address.
 */
package com.nd.module_im.viewInterface.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 一类实体（个人、群、应用、公众号…）的头像：显示、点击、取图、清缓存及地址
 */
public interface IAvatarManager {
    void displayAvatar(String id, ImageView imageView, boolean isCircle);

    void displayAvatar(String id, ImageView imageView, boolean isCircle, DisplayImageOptions pOptions);

    void displayAvatar(String id, ImageView imageView, boolean isCircle, CsManager.CS_FILE_SIZE pSize, DisplayImageOptions pOptions);

    void clickAvatar(Context context, String id, Bundle pBundle);

    /** 同步取头像图片，不能在主线程调用 */
    Bitmap getAvatarBitmap(Context context, String id);

    void removeCache(String id);

    /**
     * Both shown implementations forward this form to the sized form with size 120.
     */
    String getDisplayUri(String id);

    String getDisplayUri(String id, CsManager.CS_FILE_SIZE pSize);
}
