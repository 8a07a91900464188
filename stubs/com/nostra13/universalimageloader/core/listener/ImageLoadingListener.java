/*
 * Stand-in for the app's build of Universal Image Loader's listener
 * (com.nostra13.universalimageloader.core.listener.ImageLoadingListener): the served 1.9.5 jar's
 * four callbacks, plus the onLoadingProgress callback that the app's build of the library adds
 * and the code overrides. It takes the jar's place on the class path; the loader
 * (stubs' ImageLoader) calls it with the bytes downloaded so far, and it has an empty default.
 */
package com.nostra13.universalimageloader.core.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

public interface ImageLoadingListener {
    void onLoadingStarted(String imageUri, View view);

    void onLoadingFailed(String imageUri, View view, FailReason failReason);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    void onLoadingCancelled(String imageUri, View view);

    default void onLoadingProgress(long current, long total) {
    }
}
