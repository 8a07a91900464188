package com.nd.schoollife;

import android.content.Context;

import com.nd.android.cmtirt.CmtIrtConfigManager;
import com.nd.android.cmtirt.ICmtIrtConfigInterface;
import com.nd.android.forum.ForumConfigManager;
import com.nd.android.forum.IForumConfig;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The forum's set-up by its component: the application context, the forum SDK's and the
 * interaction SDK's configs (current user, service addresses) and the image loader.
 */
public final class ForumExtendConfig {

    private ForumExtendConfig() {
    }

    public static void initConfig(Context context, IForumConfig forumConfig, ICmtIrtConfigInterface cmtIrtConfig) {
        GlobalSetting.applicationContext = context.getApplicationContext();
        ForumConfigManager.INSTANCE.setForumConfig(forumConfig);
        CmtIrtConfigManager.INSTANCE.setCmtIrtConfig(cmtIrtConfig);
    }

    /** Sets up the image loader the forum's pages use, unless the app already did. */
    public static void initImageLoader(Context context) {
        if (ImageLoader.getInstance().isInited()) {
            return;
        }
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .build());
    }
}
