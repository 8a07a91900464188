/*
 * Process-wide static holder for the app key. It stays empty until ConfigsComponent sets it during
 * init.
 */
package com.nd.hy.android.configs;

/**
 * 自学咨询配置Facade
 */
public class ElearningConfigs {
    private static String appKey = "";

    public static String getAppKey() {
        return appKey;
    }

    public static void setAppKey(String appKey) {
        ElearningConfigs.appKey = appKey;
    }
}
