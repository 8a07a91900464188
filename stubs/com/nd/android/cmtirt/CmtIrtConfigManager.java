/*
 * Stand-in for com.nd.android.cmtirt.CmtIrtConfigManager (comment/interaction SDK, not in the
 * tree): holds the configuration a component set, and answers the server address and user from it.
 */
package com.nd.android.cmtirt;

public enum CmtIrtConfigManager {
    INSTANCE;

    private ICmtIrtConfigInterface mConfig;

    public void setCmtIrtConfig(ICmtIrtConfigInterface config) {
        mConfig = config;
    }

    public ICmtIrtConfigInterface getCmtIrtConfig() {
        return mConfig;
    }

    public String getCmtIrtUrl() {
        String url = mConfig == null ? null : mConfig.getCmtIrtUrl();
        return url == null ? "" : url;
    }

    public long getCurrentUid() {
        return mConfig == null ? 0 : mConfig.getCurrentUid();
    }
}
