/*
 * Subclasses MobclickAgentJSInterface only to expose its two constructors, passing the context,
 * WebView and optional WebChromeClient straight to the superclass without adding behavior.
 */
package com.nd.sdp.android.module.dataanalytics.umeng.sdk;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.umeng.analytics.MobclickAgentJSInterface;

public class UmengAnalyticsJsInterface extends MobclickAgentJSInterface {

    public UmengAnalyticsJsInterface(Context context, WebView webview) {
        super(context, webview);
    }

    public UmengAnalyticsJsInterface(Context context, WebView webview, WebChromeClient webchromeclient) {
        super(context, webview, webchromeclient);
    }
}
