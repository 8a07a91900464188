/*
 * Builds Universal Image Loader display options from a bit mask of feature flags, keeping one
 * DisplayImageOptions per distinct mask. The same cache supplies the default options when the
 * global ImageLoader is configured once. The three named getters just pass fixed masks to
 * getOptions.
 */
package com.nd.sdp.star.starmodule.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.util.HashMap;
import java.util.Map;

/**
 * 图片加载工具类
 */
public class ImageLoaderUtils {
    /**
     * Each flag is a distinct bit so they can be ORed; CACHE is 0x30, both cache bits.
     */
    public static final int DEFAULT_IMG = 0x01;
    public static final int CACHE_IN_MEMORY = 0x10;
    public static final int CACHE_ON_DISK = 0x20;
    public static final int CACHE = CACHE_IN_MEMORY | CACHE_ON_DISK;
    public static final int HIGH_RECT = 0x200; //高质量
    public static final int CIRCLE = 0x100; //圆图
    public static final int LOW_MEMORY = 0x1000; //降低内存使用，颜色信息损失

    /**
     * 圆形图片的DisplayImageOptions
     */
    public static DisplayImageOptions getCircleDisplayOptions() {
        // Mask 0x100 | 0x30 | 0x01 = 0x131, giving circular display with memory and disk caching;
        // DEFAULT_IMG has no effect here because HIGH_RECT is absent.
        return getOptions(CIRCLE | CACHE | DEFAULT_IMG);
    }

    /**
     * 通用的高质量的DisplayImageOptions
     */
    public static DisplayImageOptions getHighRectDisplayOptions() {
        return getOptions(HIGH_RECT | CACHE | DEFAULT_IMG);
    }

    /**
     * 公用的DisplayImageOptions, 不带默认图片
     */
    public static DisplayImageOptions getCommonImageOption() {
        // Mask 0x31; DEFAULT_IMG without HIGH_RECT adds nothing, so the options equal plain
        // caching but are stored under a different key.
        return getOptions(CACHE | DEFAULT_IMG);
    }

    /**
     * Keyed by the raw mask, so equal masks share one options object, while masks differing only
     * in bits that change nothing get separate equivalent entries.
     */
    private static final Map<Integer, DisplayImageOptions> optionsMap = new HashMap<>();

    public static DisplayImageOptions getOptions(int useOption) {
        if (optionsMap.containsKey(useOption)) {
            return optionsMap.get(useOption);
        }
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // Placeholder images are set only when DEFAULT_IMG and HIGH_RECT are both present, and
        // they use resource id 0 for the loading, empty-URI and failure states.
        if ((useOption & DEFAULT_IMG) != 0 && (useOption & HIGH_RECT) != 0) {
            builder.showImageOnLoading(0)
                    .showImageForEmptyUri(0)
                    .showImageOnFail(0);
        }
        if ((useOption & CACHE_IN_MEMORY) != 0) {
            builder.cacheInMemory(true);
        }
        if ((useOption & CACHE_ON_DISK) != 0) {
            builder.cacheOnDisk(true);
        }
        if ((useOption & CIRCLE) != 0) {
            builder.displayer(new CircleBitmapDisplayer());//更改为圆图
        }
        // RGB_565 drops alpha and stores two bytes per pixel; IN_SAMPLE_INT decodes with integer
        // downsampling.
        if ((useOption & LOW_MEMORY) != 0) {
            builder.bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT);
        }
        DisplayImageOptions options = builder.build();
        optionsMap.put(useOption, options);
        return options;
    }

    /**
     * 初始化图片加载ImageLoader
     */
    public static void initImageLoader(Context ctx) {
        // Skipped once the loader is initialized, so later calls with another context change
        // nothing. Tasks run newest first, the memory cache holds weak references, and disk file
        // names are MD5 hashes. The default options come from getOptions(CACHE), which also stores
        // them in the map under key 0x30.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(ctx)
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .denyCacheImageMultipleSizesInMemory()
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                    .memoryCache(new WeakMemoryCache())
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .defaultDisplayImageOptions(ImageLoaderUtils.getOptions(CACHE))
                    .build();
            ImageLoader.getInstance().init(config);
        }
    }
}
