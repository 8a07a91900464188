/*
 * Holds one process-wide LruCache of emotion drawables, weighed by bitmap bytes, that callers
 * create explicitly, fetch lazily or tear down; all three entry points share the static field, and
 * destroying it lets the next fetch rebuild it at the lazy size.
 */
package com.nd.android.sdp.im.common.emotion.library.cache;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

public class EmotionDrawableCache {
    private static LruCache<String, Drawable> mDrawableCache;

    /**
     * Replaces any existing cache with a new one sized at one eighth of the maximum heap. For
     * example, a 256 MB heap gives 33554432.
     */
    public static void createEmotionDrawbleCache() {
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        mDrawableCache = newCache(cacheSize);
    }

    public static LruCache<String, Drawable> getEmotionDrawableCache() {
        if (mDrawableCache == null) {
            // Lazy creation uses one sixth of the maximum heap, more than the explicit factory's
            // one eighth; a 192 MB heap gives 33554432.
            int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 6);
            mDrawableCache = newCache(cacheSize);
        }
        return mDrawableCache;
    }

    private static LruCache<String, Drawable> newCache(int cacheSize) {
        return new LruCache<String, Drawable>(cacheSize) {
            @Override
            protected int sizeOf(String key, Drawable value) {
                // A bitmap drawable weighs its pixel bytes, e.g. 40000 for a 100x100 ARGB_8888
                // bitmap; any other drawable, or one without a bitmap, counts as 1.
                if (value instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) value).getBitmap();
                    if (bitmap != null) {
                        return bitmap.getByteCount();
                    }
                }
                return 1;
            }
        };
    }

    public static void destroyEmotionDrawableCache() {
        if (mDrawableCache != null)
            mDrawableCache.evictAll();
        // Clearing the reference after eviction makes the next getEmotionDrawableCache call build
        // a fresh cache.
        mDrawableCache = null;
    }
}
