package com.nd.smartcan.appfactory.script.webkit.utils;

import android.webkit.WebSettings;

/**
 * 网页视图的设置策略
 */
public interface IWebSet {

    /**
     * @return 是否已完成设置
     */
    boolean doWebSetting(WebSettings webSettings);
}
