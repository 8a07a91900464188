/*
 * Supplies app identity, language and the current network type to the web container.
 */
package com.nd.smartcan.webview.webinterface;

/**
 * 网页容器需要的应用信息：包名、应用名、语言、网络状态
 */
public interface IWebConfigManager {

    enum NET_TYPE {
        NONE, WIFI, MOBILE2G, MOBILE3G, MOBILE4G, MOBILE5G
    }

    String getPackageName();

    String getAppName();

    String getLanguage();

    NET_TYPE getNetState();
}
