/*
 * Stand-in for Universal Image Loader's older memory cache helper
 * (com.nostra13.universalimageloader.core.assist.MemoryCacheUtil): forwards to the served
 * utils.MemoryCacheUtils.
 */
package com.nostra13.universalimageloader.core.assist;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

public final class MemoryCacheUtil {
    private MemoryCacheUtil() {
    }

    /** Removes every cached size of the image at imageUri. */
    public static void removeFromCache(String imageUri, MemoryCache memoryCache) {
        MemoryCacheUtils.removeFromCache(imageUri, memoryCache);
    }
}
