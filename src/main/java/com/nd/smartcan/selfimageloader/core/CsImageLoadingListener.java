/*
 * Callbacks for one image load, each given the image URI and target view, covering start, failure,
 * completion and cancellation.
 */
package com.nd.smartcan.selfimageloader.core;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 图片加载过程的回调
 */
public interface CsImageLoadingListener {
    void onLoadingStarted(String imageUri, View view);

    /**
     * @param cause 失败原因，可能为null
     */
    void onLoadingFailed(String imageUri, View view, Throwable cause);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    void onLoadingCancelled(String imageUri, View view);
}
