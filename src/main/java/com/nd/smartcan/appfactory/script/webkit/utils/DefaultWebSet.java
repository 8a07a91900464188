/*
 * Applies the default WebSettings setup by delegating to WebViewUtils.doDefaultWebSetting and
 * passing back its boolean result.
 */
package com.nd.smartcan.appfactory.script.webkit.utils;

import android.webkit.WebSettings;

/**
 * 默认的项目H5 配置，使用WebViewUtils 类的 doDefaultWebSetting 实现
 * 
 */
public class DefaultWebSet implements IWebSet {

	@Override
	public boolean doWebSetting(WebSettings webSettings) {
		return WebViewUtils.doDefaultWebSetting(webSettings);
	}
}
