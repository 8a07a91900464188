package com.nd.hy.android.search.tag.config;

import com.nd.hy.android.search.tag.service.api.ClientApi;

/**
 * @description 某个平台集成ELE factory 模块
 */
public interface IPlatform {
    /**
     * @description 获取服务app端baseUrl
     * @return baseUrl
     */
    String getBaseUrl();

    /**
     * @description 获取服务app端ClientApi实现
     * @return ClientApi
     */
    Class<? extends ClientApi> getClientApi();

    /**
     * @description 是否拦截调试ClientApi
     * @return boolean
     */
    boolean isMockClient();
}
