/*
 * Loads an image synchronously through the shared ImageLoader. It copies the given options with
 * syncLoading turned on and displays into a view-less target. A listener captures the bitmap,
 * which is read after displayImage returns. The result is null if the load fails or never
 * completes.
 */
package com.nostra13.universalimageloader.core;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.UUID;

public class ImageLoaderFixUtils {

    @Nullable
    public static Bitmap loadImageSyncFix(@NonNull String imageUri, @NonNull ImageSize targetImageSize,
                                          @NonNull DisplayImageOptions options) {
        // cloneFrom copies the caller's options, so the options passed in are not changed.
        DisplayImageOptions syncOptions = new DisplayImageOptions.Builder()
                .cloneFrom(options)
                .syncLoading(true)
                .build();

        SyncImageLoadingListener listener = new SyncImageLoadingListener();
        NonViewAwareFix imageAware = new NonViewAwareFix(imageUri, targetImageSize, ViewScaleType.CROP);
        ImageLoader.getInstance().displayImage(imageUri, imageAware, syncOptions, listener);
        // Only meaningful because syncLoading makes displayImage finish the load before returning;
        // otherwise the field would still be null here.
        return listener.getLoadedBitmap();
    }

    private static class SyncImageLoadingListener extends SimpleImageLoadingListener {

        private Bitmap loadedImage;

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            this.loadedImage = loadedImage;
        }

        @Nullable
        public Bitmap getLoadedBitmap() {
            return loadedImage;
        }

    }

    /**
     * Each instance reports its own random id, fixed for its lifetime, instead of one derived from
     * the request.
     */
    private static class NonViewAwareFix extends NonViewAware {

        @NonNull
        private final UUID mId = UUID.randomUUID();

        public NonViewAwareFix(@NonNull String imageUri, @NonNull ImageSize imageSize, @NonNull ViewScaleType scaleType) {
            super(imageUri, imageSize, scaleType);
        }

        @Override
        public int getId() {
            // Hashing a 128-bit UUID to an int can collide, but only rarely.
            return mId.hashCode();
        }

    }

}
