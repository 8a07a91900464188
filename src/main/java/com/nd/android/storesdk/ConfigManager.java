/*
 * Holds the store configuration in a single enum instance and pushes its base URL into the
 * ClientResource global arguments.
 */
package com.nd.android.storesdk;

import android.text.TextUtils;

import com.nd.smartcan.core.restful.ClientResource;

/**
 * SDK环境设置类
 */
public enum ConfigManager {

    INSTANCE;

    private IStoreConfig mConfigInterface;

    /**
     * 设置SDK环境
     *
     * @param configInterface
     */
    public void setStoreConfig(IStoreConfig configInterface) {
        mConfigInterface = configInterface;

        // The URL is bound only here, so a later change to the config's URL takes effect only
        // after setStoreConfig is called again.
        ClientResource.bindGlobalArgument("baseURL", getStoreUrl());  // 设置通用构架的baseurl
    }

    private String getStoreUrl() {
        if (mConfigInterface == null || TextUtils.isEmpty(mConfigInterface.getStoreUrl())) {
            return "http://store-beta.example/v0.2/";
        }
        return mConfigInterface.getStoreUrl();
    }
}
