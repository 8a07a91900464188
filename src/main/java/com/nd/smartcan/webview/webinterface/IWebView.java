/*
 * A web view wrapper exposing its Android View, URL loading and teardown.
 */
package com.nd.smartcan.webview.webinterface;

import android.view.View;

/**
 * 网页容器创建的网页视图
 */
public interface IWebView {

    View getView();

    void loadUrl(String url);

    void destroy();
}
