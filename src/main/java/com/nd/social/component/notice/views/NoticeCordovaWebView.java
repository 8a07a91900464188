/*
 * A Cordova web view whose standard setWebViewClient and setWebChromeClient do nothing, so any
 * client passed to them is dropped; only the _override methods reach the real setters, which lets
 * the owning screen decide which clients are active.
 */
package com.nd.social.component.notice.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaWebView;

/**
 * The notice pages' web view: clients set from outside are ignored, only the _override methods
 * set them.
 */
public class NoticeCordovaWebView extends CordovaWebView {

    public NoticeCordovaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
    }

    public void setWebViewClient_override(WebViewClient client) {
        super.setWebViewClient(client);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
    }

    public void setWebChromeClient_override(CordovaChromeClient client) {
        super.setWebChromeClient(client);
    }
}
