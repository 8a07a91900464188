/*
 * Enum singleton that holds the short-link config supplied by a business component and publishes
 * its base URL as a global ClientResource argument under the short-link key.
 */
package com.nd.social.commonsdk;

import android.text.TextUtils;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.social.commonsdk.common.ConstDefine;

/**
 * 短链配置管理器
 */
public enum ShortUrlConfigManager {
    INSTANCE;

    private IShortUrlConfig mConfigInterface;

    /**
     * 需要业务组件提供，初始化完成之后set
     *
     * @param configInterface
     */
    public void setStoreConfig(IShortUrlConfig configInterface) {
        this.mConfigInterface = configInterface;//绑定读取配置的接口
        ClientResource.bindGlobalArgument(ConstDefine.UrlResourceConst.SHORT_URL_RESOURCE_KEY, getBaseUrl());//绑定短链的全局baseUrl
    }


    /**
     * 获取基本的地址
     *
     * @return baseUrl
     */
    private String getBaseUrl() {
        // Uses the built-in default whenever no config is set or the config returns an empty base
        // URL.
        return null == mConfigInterface || TextUtils.isEmpty(mConfigInterface.getBaseUrl()) ? "http://shorturl.service.example/v0.1/" : mConfigInterface.getBaseUrl();
    }
}
