/*
 * Holds app-wide state for the forum UI through a single shared instance. It keeps the Universal
 * Image Loader display options and the activity last registered as current. init builds both
 * option sets, which are static and stay null until it runs, so image display code relies on init
 * having been called first. Callers record the foreground activity with setCurActivity and query
 * it by simple class name.
 */
package com.nd.schoollife.common.utils.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import lib.dependency.nd.com.forumui.R;

/**
 * 应用全局变量管理类
 * <p>
 * 此类提供各种全局变量、缓存数据管理
 * </>
 * 全局变量管理类
 */
public final class SchoolLifeGlobal {

    public static final boolean isDebug = false;

    private Activity curActivity;

    /**
     * Null until init runs; afterwards it is shared by image views that use the general
     * placeholder drawables.
     */
    public static DisplayImageOptions imgLoaderOptions;
    public static DisplayImageOptions imgLoaderForumHeadOptions;
    /**
     * 图片缓存文件夹名
     */
    public static final String IMG_CACHE_FOLDER_NAME = "schoollife";

    private SchoolLifeGlobal() {
    };

    /**
     * 全局变量初始化
     * @param ctx 全局上下文环境
     */
    public void init(Context ctx) {

        initImgloaderCfg(ctx);
    }

    /**
     * 加载图片imageloader cfg param初始化
     * @param ctx 上下文
     */
    private void initImgloaderCfg(Context ctx) {
        // Built only once, because later init calls keep the existing options, so the Context of
        // the first call fixes the disc cache directory.
        if (imgLoaderOptions == null) {
            // RGB_565 drops alpha and stores two bytes per pixel; the disc cache has no size limit
            // and lives in the app's own cache directory under the schoollife folder name.
            imgLoaderOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                             .showStubImage(R.drawable.contentservice_ic_circle_default)
                             .imageScaleType(ImageScaleType.EXACTLY)
                             .showImageOnFail(R.drawable.forum_ic_load_image_failed)
                             .showImageOnLoading(R.drawable.forum_ic_loading_image)
                             .showImageForEmptyUri(R.drawable.forum_ic_load_image_failed)
                             .discCache(new UnlimitedDiscCache(StorageUtils.getIndividualCacheDirectory(ctx,
                             IMG_CACHE_FOLDER_NAME)))
                             .build();
        }

        if (imgLoaderForumHeadOptions == null) {
            // Uses the same caching and folder as above, but every placeholder state shows the
            // community header drawable.
            imgLoaderForumHeadOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                                        .showStubImage(R.drawable.forum_ic_community_header)
                                        .imageScaleType(ImageScaleType.EXACTLY)
                                        .showImageOnFail(R.drawable.forum_ic_community_header)
                                        .showImageOnLoading(R.drawable.forum_ic_community_header)
                                        .showImageForEmptyUri(R.drawable.forum_ic_community_header)
                                        .discCache(new UnlimitedDiscCache(StorageUtils.getIndividualCacheDirectory(ctx,
                                        IMG_CACHE_FOLDER_NAME)))
                                        .build();
        }

    }

    /**
     * Singleton Holder
     */
    private static SchoolLifeGlobal instance;

    /**
     * 获取单例，首次调用时创建
     * @return An instance of this class.
     */
    public static SchoolLifeGlobal getInstance() {
        // Created on the first call and reused afterwards; the private constructor makes this the
        // only way to obtain one.
        if (instance == null) {
            instance = new SchoolLifeGlobal();
        }
        return instance;
    }

    /**
     * 判断当前所处activity是否是指定activity
     * @param tagName 指定activity的类名
     * @return 是否为指定activity
     */
    public boolean isActivityRunning(String tagName) {
        // A null current activity gives false; only the simple class name is compared, so classes
        // of that name in different packages also match.
        if (curActivity != null && curActivity.getClass().getSimpleName().equals(tagName)) {
            return true;
        }
        return false;
    }

    /**
     * 获取当前所处activity
     * @return 当前所处activity
     */
    public Activity getCurActivity() {
        return curActivity;
    }

    /**
     * 设置当前所处activity
     * @param act 当前所处activity
     */
    public void setCurActivity(Activity act) {
        // Holds the activity until it is replaced; passing null clears it, and isActivityRunning
        // then returns false.
        curActivity = act;
    }

}
