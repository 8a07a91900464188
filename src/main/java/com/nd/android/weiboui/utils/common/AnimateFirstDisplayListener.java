/*
 * Fades an image view in the first time a given address finishes loading in this process. The set
 * of addresses already shown is static and shared by every instance, so any later load of the same
 * address appears without the fade.
 */
package com.nd.android.weiboui.utils.common;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Fades a picture in the first time its address is shown, not when it comes back from the cache.
 */
public class AnimateFirstDisplayListener extends SimpleImageLoadingListener implements ImageLoadingListener {
    private static final Set<String> sDisplayed = Collections.synchronizedSet(new HashSet<String>());

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // add returns false for an address already in the set, and it runs last, so a failed load
        // or a view that is not an ImageView never marks the address as shown.
        if (loadedImage != null && view instanceof ImageView && sDisplayed.add(imageUri)) {
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(500);
            view.startAnimation(fadeIn);
        }
    }
}
