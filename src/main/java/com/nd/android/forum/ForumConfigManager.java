/*
 * Holds the forum SDK's config and, on each set, binds its base address as the global request
 * argument that ForumDao's ${ForumBaseURL} placeholder resolves to.
 */
package com.nd.android.forum;

import com.nd.smartcan.core.restful.ClientResource;

/**
 * 论坛SDK的环境设置：服务地址由使用SDK的组件提供
 */
public enum ForumConfigManager {

    INSTANCE;

    /** 服务地址占位符的名字，SDK的请求地址以${ForumBaseURL}开头 */
    public static final String URL_KEY = "ForumBaseURL";

    private IForumConfig mConfig;

    public void setForumConfig(IForumConfig config) {
        mConfig = config;
        String url = config == null ? null : config.getForumUrl();
        // A trailing slash is added so paths can be appended; a null config or address binds null.
        if (url != null && !url.endsWith("/")) {
            url += "/";
        }
        ClientResource.bindGlobalArgument(URL_KEY, url);
    }

    public IForumConfig getForumConfig() {
        return mConfig;
    }
}
