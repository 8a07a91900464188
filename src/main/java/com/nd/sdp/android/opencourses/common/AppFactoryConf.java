/*
 * Static holder for the service platform and the app key. The app key is read lazily: when it is
 * null or empty, getAppKey loads it from ElearningConfigs and caches it. setAppKey replaces it
 * directly, and needUpdateAppKey reports whether it is still empty. The instance from build
 * carries no state of its own.
 */
package com.nd.sdp.android.opencourses.common;

import android.text.TextUtils;

import com.nd.hy.android.frame.ElearningConfigs;

/**
 * AppFactory相关配置
 */
public class AppFactoryConf {
    private volatile static AppFactoryConf appFactoryConf;
    /**
     * Public and mutable, so whoever sets it chooses the base URL for every later read, with
     * FORMAL as the default.
     */
    public static IPlatform PLATFORM = OpenCoursesPlatform.FORMAL; // 为相应服务相关的配置台
    private volatile static String appKey = "";

    private AppFactoryConf() {

    }

    public static AppFactoryConf build() {
        if (appFactoryConf == null) {
            appFactoryConf = new AppFactoryConf();
        }
        return appFactoryConf;
    }


    public static void destroy() {
        appFactoryConf = null;
    }

    /**
     * 用于初始化OpenCourseSdk。
     *
     * @return App key:默认appkey为空时，去elearning配置的appkey, 已获取appkey不为空时,返回当前的appkey
     */
    public static String getAppKey() {
        // If the loaded key is also empty, nothing sticks, and the next call loads it again.
        if (TextUtils.isEmpty(appKey)) {
            appKey = ElearningConfigs.getSyncAppKey();
            return appKey;
        } else {
            return appKey;
        }
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    /**
     * 判断是否需要更新appKey
     *
     * @return true:appKey为空, false:appKey不为空
     */
    public static boolean needUpdateAppKey() {
        // Null and empty both count as needing an update.
        if (TextUtils.isEmpty(appKey)) {
            return true;
        } else {
            return false;
        }
    }


}
