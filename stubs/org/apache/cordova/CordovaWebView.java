/*
 * Stand-in for the Cordova web view container (org.apache.cordova) in the older form the code
 * calls (CordovaWebView as a WebView, its client callback, Config): the build the code was written
 * against is not served by a registry. A plain container: a WebView with the page callbacks passed
 * on, no plugins run.
 */
package org.apache.cordova;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.List;
import java.util.Map;

public class CordovaWebView extends WebView {
    private CordovaInterface mCordova;
    private CordovaWebViewClient mViewClient;
    private CordovaChromeClient mChromeClient;

    public CordovaWebView(Context context) {
        super(context);
    }

    public CordovaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(CordovaInterface cordova, CordovaWebViewClient webViewClient, CordovaChromeClient webChromeClient,
                     List<PluginEntry> pluginEntries, Whitelist internalWhitelist, Whitelist externalWhitelist,
                     CordovaPreferences preferences) {
        mCordova = cordova;
        mViewClient = webViewClient;
        mChromeClient = webChromeClient;
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(webViewClient);
        setWebChromeClient(webChromeClient);
    }

    public CordovaWebViewClient makeWebViewClient(CordovaInterface cordova) {
        return new CordovaWebViewClient(cordova, this);
    }

    public CordovaChromeClient makeWebChromeClient(CordovaInterface cordova) {
        return new CordovaChromeClient(cordova, this);
    }

    public CordovaWebViewClient getViewClent() {
        return mViewClient;
    }

    public CordovaChromeClient getChromeClient() {
        return mChromeClient;
    }

    public CordovaInterface getCordova() {
        return mCordova;
    }

    public void loadUrl(String url, Map<String, String> headers) {
        if (headers == null) {
            super.loadUrl(url);
        } else {
            super.loadUrl(url, headers);
        }
    }

    /** Runs a statement in the page ("javascript:" prefixed or not). */
    public void sendJavascript(String statement) {
        loadUrl(statement.startsWith("javascript:") ? statement : "javascript:" + statement);
    }

    public void handleDestroy() {
        stopLoading();
        loadUrl("about:blank");
    }
}
