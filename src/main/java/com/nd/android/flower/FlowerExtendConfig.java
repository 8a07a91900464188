/*
 * Holds a single static setup routine for the shared Universal Image Loader singleton. The private
 * constructor prevents instances.
 */
package com.nd.android.flower;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class FlowerExtendConfig {

	private FlowerExtendConfig() {
		
	}

	public static void initImageLoader(Context context) {
		// Loads run two steps below normal thread priority, keep at most 4 MB in an LRU memory
		// cache, name disk-cache files by MD5, and take the most recently queued task first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.memoryCache(new LRULimitedMemoryCache(4 * 1024 * 1024))
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}
}
