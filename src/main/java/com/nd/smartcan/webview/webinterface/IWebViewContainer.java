/*
 * Receives title changes from the page it hosts.
 */
package com.nd.smartcan.webview.webinterface;

/**
 * 承载网页视图的容器，网页标题变化时得到通知
 */
public interface IWebViewContainer {

    void onTitleChanged(String title);
}
