/*
 * Initializes the shared Universal Image Loader singleton with a configuration built on the
 * application context, running its threads two priority levels below normal.
 */
package com.nd.module_birthdaywishes.common.utils.imageloader.impl;

import android.content.Context;

import com.nd.module_birthdaywishes.common.utils.imageloader.IBirthdayWishesInitImageLoader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 默认的ImageLoader初始化方案
 */
public class BirthdayWishesInitImageLoaderImp implements IBirthdayWishesInitImageLoader {
    @Override
    public void initImageLoader(Context context) {
        // A second call finds the loader already initialized and leaves the first configuration in
        // place, so callers may invoke it more than once.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                    .threadPriority(Thread.NORM_PRIORITY - 2).build();
            ImageLoader.getInstance().init(config);
        }
    }
}
