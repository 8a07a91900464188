/*
 * Sets up the process-wide Universal Image Loader singleton with fixed memory and disk cache
 * limits, a small thread pool and newest-first task ordering. A single call to initImageLoader,
 * made before any image is requested through ImageLoader.getInstance(), applies the settings for
 * the rest of the app.
 */
package com.nd.hy.android.elearning.util;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class UniversalImageLoaderHelper {

  /**
   * Three worker threads are used for loading and decoding.
   */
  private static int DEFAULT_THREAD_POOL_SIZE = 3;

  public static void initImageLoader(Context context) {

    // NORM_PRIORITY - 2 gives loader threads priority 3, below the UI thread. The memory LRU cache
    // is 10 MB and keeps one size per image. The disk cache holds up to 50 MB or 200 files, named
    // by MD5. With LIFO, the most recently requested images load first, which suits fast
    // scrolling. Decoded images are bounded to 1024 by 6048 pixels for the memory cache.
    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
        .threadPriority(Thread.NORM_PRIORITY - 2)
        .denyCacheImageMultipleSizesInMemory()
        .memoryCache(new LruMemoryCache(10 * 1024 * 1024))
        .memoryCacheSize(10 * 1024 * 1024)
        .diskCacheFileNameGenerator(new Md5FileNameGenerator())
        .diskCacheSize(50 * 1024 * 1024)
        .diskCacheFileCount(200)
        .tasksProcessingOrder(QueueProcessingType.LIFO)
        .writeDebugLogs()
        .threadPoolSize(DEFAULT_THREAD_POOL_SIZE)
        .memoryCacheExtraOptions(1024, 6048)
        .build();

    ImageLoader.getInstance().init(config);
  }
}
