/*
 * Performs one-time static setup of the global image loader and of the display options used for
 * app icons, and reports the icon disk cache directory. initConfig records the context on every
 * call but builds the configuration only on the first call. sDisplayImageOptions stays null until
 * that first call.
 */
package com.nd.android.sdp.extend.appbox_ui;

import android.content.Context;

import com.nd.rj.common.incrementalupdates.UpgradeManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nostra13.universalimageloader.cache.disc.DiscCacheAware;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class AppboxConfig {

	/**
	 * 4 * 1024 * 1024 = 4,194,304 bytes, the limit for the LRU memory cache.
	 */
	private final static int CACHE_SIZE = 4 * 1024 * 1024; // 4 MB
	/**
	 * Set before the setup work begins, so any later call skips straight past the setup.
	 */
	private static boolean hasInit = false;
	private final static String APPBOX_DISC_CACHE_DIR = "AppBox";
	public static DisplayImageOptions sDisplayImageOptions = null;

	public static Context sAppContext;

	//此context用于appboxcomponent的相关操作
	public static void initConfig(Context context) {
		// Overwritten on every call, even after setup has already run.
		sAppContext = context;
		if(!hasInit){
			hasInit = true;
			// If the global ImageLoader was already initialised elsewhere, that configuration is
			// kept and this one is never built.
			if (!ImageLoader.getInstance().isInited()) {
				ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2)
						.discCacheFileNameGenerator(new Md5FileNameGenerator())
						.memoryCache(new LRULimitedMemoryCache(CACHE_SIZE))
						.tasksProcessingOrder(QueueProcessingType.LIFO).build();

				ImageLoader.getInstance().init(config);
			}
			UpgradeManager.setNotificationIcon(R.drawable.appbox_icon_sys_bar_download, R.drawable.appbox_icon_sys_bar_download);

			// An unlimited-size disk cache in the "AppBox" directory, attached only to images
			// shown with sDisplayImageOptions.
			DiscCacheAware discCache = new UnlimitedDiscCache(getCacheImageFilePath());
			sDisplayImageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.appbox_icon_default)
					.showImageOnLoading(R.drawable.appbox_icon_default)
					.showImageForEmptyUri(R.drawable.appbox_icon_default)
					.showImageOnFail(R.drawable.appbox_icon_default).cacheInMemory().cacheOnDisc()
					.discCache(discCache)
					.build();
		}
	}

	public static File getCacheImageFilePath() {
		// Uses the factory's application context rather than sAppContext, so it works even before
		// initConfig has been called.
		return StorageUtils.getIndividualCacheDirectory(AppFactory.instance().getApplicationContext(), APPBOX_DISC_CACHE_DIR);
	}
}
