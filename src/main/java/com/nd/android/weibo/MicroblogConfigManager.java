package com.nd.android.weibo;

import android.text.TextUtils;

import com.nd.smartcan.core.restful.ClientResource;

/**
 * Holds the component's config and binds the service address (the "MicroBlogUrl" argument of the
 * requests, ending with "/").
 */
public enum MicroblogConfigManager {
    INSTANCE;

    public static final String MICROBLOG_URL_KEY = "MicroBlogUrl";

    private IMicroblogConfigInterface mConfig;

    public void setMicroblogConfig(IMicroblogConfigInterface config) {
        mConfig = config;
        String url = config == null ? null : config.getMicroblogUrl();
        if (!TextUtils.isEmpty(url)) {
            ClientResource.bindGlobalArgument(MICROBLOG_URL_KEY, url.endsWith("/") ? url : url + "/");
        }
    }

    public IMicroblogConfigInterface getMicroblogConfig() {
        return mConfig;
    }

    public long getCurrentUid() {
        return mConfig == null ? 0 : mConfig.getCurrentUid();
    }
}
