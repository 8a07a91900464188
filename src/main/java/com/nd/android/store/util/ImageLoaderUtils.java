/*
 * Builds and caches Universal Image Loader display options from a bit mask of three flags, and
 * sets up the global loader. getOptions reads the mask and adds the matching features: one
 * placeholder drawable for the loading, empty-URI and failure states, memory and disk caching, and
 * a circular displayer. Each distinct mask builds its DisplayImageOptions once, and later calls
 * with that mask get the same instance back. initImageLoader must run before any image loads, and
 * it registers the cache-only options as the loader's default.
 */
package com.nd.android.store.util;

import android.content.Context;

import com.nd.android.store.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：ImageLoader的工具类.
 */
@SuppressWarnings("deprecation")
public class ImageLoaderUtils {

    /** 使用默认图片. */
    public static final int DEFAULT_IMG = 0x0001;
    /** 使用内存及磁盘缓存. */
    public static final int CACHE       = 0x0010;
    /** 显示为圆 */
    public static final int CIRCLE      = 0x0100;

    /**
     * Keyed by the combined flag value; a plain HashMap with no synchronization.
     */
    private static final Map<Integer, DisplayImageOptions> optionsMap = new HashMap<Integer, DisplayImageOptions>();

    /**
     * 获取圆形的显示图片的配置
     */
    public static DisplayImageOptions getCircleDisplayOptions(){
         // The mask here is 0x0001 | 0x0010 | 0x0100 = 0x0111.
         return  getOptions(DEFAULT_IMG  | CACHE | CIRCLE);
    }

    public static DisplayImageOptions getCommonImageOption(){
        return ImageLoaderUtils.getOptions(DEFAULT_IMG  | CACHE);
    }

    /**
     * Any int is accepted, and bits outside the three flags add nothing to the builder. They still
     * form their own key, so 0x1011 builds a separate copy of the 0x0011 options. A mask of 0
     * gives options with no placeholder, no caching and the default displayer.
     */
    public static DisplayImageOptions getOptions(final int useOption) {
        DisplayImageOptions imageOptions;
        if (optionsMap.containsKey(useOption)) {
            imageOptions = optionsMap.get(useOption);
        } else {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            if ((useOption & DEFAULT_IMG) != 0) {
                builder = builder.showImageOnLoading(R.drawable.social_mall_picture_default_usual);
                builder = builder.showImageForEmptyUri(R.drawable.social_mall_picture_default_usual);
                builder = builder.showImageOnFail(R.drawable.social_mall_picture_default_usual);
            }

            if ((useOption & CACHE) != 0) {
                builder = builder.cacheInMemory(true).cacheOnDisk(true);

            }

            if ((useOption & CIRCLE) != 0) {
                builder = builder.displayer(new CircleBitmapDisplayer());
            }

            imageOptions = builder.build();
            // Stored so that the next call with the same mask takes the lookup branch.
            optionsMap.put(useOption, imageOptions);
        }

        return imageOptions;
    }

    public static void initImageLoader(Context context) {

        // Priority is NORM_PRIORITY - 2 = 3, below normal threads. LIFO loads the most recently
        // requested image first, and disk cache files get MD5 names. The memory cache holds weak
        // references, and only one size per URI is kept in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .memoryCache(new WeakMemoryCache())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(ImageLoaderUtils.getOptions(CACHE))
                .build();
        // Initialises the process-wide ImageLoader singleton with this configuration.
        ImageLoader.getInstance().init(config);
    }

}
