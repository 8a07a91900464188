/*
 * Forwards each Universal Image Loader callback to the wrapped CsImageLoadingListener, passing a
 * failure's cause, or null, in place of the FailReason.
 */
package com.nd.smartcan.selfimageloader.core.adaptation;

import android.graphics.Bitmap;
import android.view.View;

import com.nd.smartcan.selfimageloader.core.CsImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Stand-in for the image-loader adaptation's ImageLoadingListenerImp: passes Universal Image
 * Loader's callbacks on to a CsImageLoadingListener.
 */
public class ImageLoadingListenerImp implements ImageLoadingListener {
    private final CsImageLoadingListener mListener;

    public ImageLoadingListenerImp(CsImageLoadingListener listener) {
        mListener = listener;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        mListener.onLoadingStarted(imageUri, view);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        mListener.onLoadingFailed(imageUri, view, failReason == null ? null : failReason.getCause());
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        mListener.onLoadingComplete(imageUri, view, loadedImage);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        mListener.onLoadingCancelled(imageUri, view);
    }
}
