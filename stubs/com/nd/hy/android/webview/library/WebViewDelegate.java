/*
 * Stand-in for the hy webview library's WebViewDelegate (com.nd.hy.android.webview.library): the
 * called members only. target(webView) wraps a web view, defaultSettings() turns on what pages
 * need (JavaScript, DOM storage, file access, fitting the page to the view), go(url) loads the
 * address.
 */
package com.nd.hy.android.webview.library;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewDelegate {

    private final WebView mWebView;

    private WebViewDelegate(WebView webView) {
        mWebView = webView;
    }

    public static WebViewDelegate target(WebView webView) {
        return new WebViewDelegate(webView);
    }

    public WebViewDelegate defaultSettings() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient());
        return this;
    }

    public WebViewDelegate go(String url) {
        mWebView.loadUrl(url);
        return this;
    }
}
