/*
 * Cordova web view whose standard setWebViewClient and setWebChromeClient do nothing, so any
 * client passed to them is dropped. Clients can be installed only through the _override methods,
 * which call the superclass setters directly.
 */
package com.nd.social.component.news.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaWebView;

/**
 * 屏蔽外部设置的WebViewClient/WebChromeClient，仅能通过_override方法设置
 */
public class NewsCordovaWebView extends CordovaWebView {


    public NewsCordovaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
    }

    public void setWebViewClient_override(WebViewClient client){
        super.setWebViewClient(client);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {}

    public void setWebChromeClient_override(CordovaChromeClient client) {
        super.setWebChromeClient(client);
    }
}
