package com.nd.android.storesdk;

/**
 * 商城SDK的环境配置接口，由使用SDK的组件提供服务地址
 */
public interface IStoreConfig {

    /**
     * 商城服务地址（以"/"结尾）
     */
    String getStoreUrl();
}
