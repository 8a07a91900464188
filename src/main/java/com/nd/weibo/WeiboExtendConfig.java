/*
 * Wires the weibo module into an app: stores the application context in GlobalSetting, registers
 * the microblog and comment configuration interfaces with their managers, initializes the shared
 * ImageLoader, and loads emotion data.
 */
package com.nd.weibo;

import android.content.Context;

import com.nd.android.cmtirt.CmtIrtConfigManager;
import com.nd.android.cmtirt.ICmtIrtConfigInterface;
import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.android.weibo.IMicroblogConfigInterface;
import com.nd.android.weibo.MicroblogConfigManager;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class WeiboExtendConfig {

    public static void initConfig(Context AppicationCtx,IMicroblogConfigInterface MicroblogConfigInterface,ICmtIrtConfigInterface CmtIrtConfigInterface){
        // Set first so that code run by the later steps can already read
        // GlobalSetting.applicationContext.
        GlobalSetting.applicationContext = AppicationCtx;
        MicroblogConfigManager.INSTANCE.setMicroblogConfig(MicroblogConfigInterface);
        CmtIrtConfigManager.INSTANCE.setCmtIrtConfig(CmtIrtConfigInterface);
        initImageLoader(AppicationCtx);
        EmotionManager.getInstance().initData(AppicationCtx);
    }

    /**
     * Does nothing if ImageLoader was already initialized elsewhere, so an earlier configuration
     * wins. Otherwise it uses thread priority 3 (NORM_PRIORITY 5 minus 2), MD5 file names on disk,
     * a 4 MB LRU memory cache (4,194,304 bytes), and LIFO ordering, so the most recently requested
     * images load first.
     */
    private static void initImageLoader(Context context) {
        if (ImageLoader.getInstance().isInited()) {
            return;
        }
        // This configuration tuning is custom. You can tune every option, you
        // may tune some of them,
        // or you can create default configuration by
        // ImageLoaderConfiguration.createDefault(this);
        // method.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .memoryCache(new LRULimitedMemoryCache(4 * 1024 * 1024))
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        // Initialize ImageLoader with configuration. 最先需要初始化的地方
        ImageLoader.getInstance().init(config);
    }
}
