/*
 * Stand-in for com.nd.android.cmtirt.CmtIrtForJs (comment/interaction SDK, not in the tree): the
 * object a component registers as the "social.interaction" JS bridge; it hands the web page the
 * current user and the interaction server address from the configuration it was given.
 */
package com.nd.android.cmtirt;

public class CmtIrtForJs {

    private final ICmtIrtConfigInterface mConfig;

    public CmtIrtForJs(ICmtIrtConfigInterface config) {
        mConfig = config;
    }

    public long getCurrentUid() {
        return mConfig == null ? 0 : mConfig.getCurrentUid();
    }

    public String getCmtIrtUrl() {
        String url = mConfig == null ? null : mConfig.getCmtIrtUrl();
        return url == null ? "" : url;
    }
}
