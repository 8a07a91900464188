package com.nd.android.sdp.im.common.emotion.library.cache;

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
        mDrawableCache = new LruCache<String, Drawable>(cacheSize);
    }

    /**
     * Creates the cache lazily if it is absent, sized at one sixth of the maximum heap. The same
     * instance is returned until the cache is destroyed.
     */
    public static LruCache<String, Drawable> getEmotionDrawableCache() {
        if (mDrawableCache == null) {
            int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 6);
            mDrawableCache = new LruCache<String, Drawable>(cacheSize);
        }
        return mDrawableCache;
    }

    /**
     * Evicts every entry before dropping the reference, so the next get call builds a fresh cache.
     */
    public static void destroyEmotionDrawableCache() {
        if (mDrawableCache != null)
            mDrawableCache.evictAll();
        mDrawableCache = null;
    }
}
