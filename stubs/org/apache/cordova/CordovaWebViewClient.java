/*
 * Stand-in for the Cordova web view container (org.apache.cordova) in the older form the code
 * calls (CordovaWebView as a WebView, its client callback, Config): the build the code was written
 * against is not served by a registry. A plain container: a WebView with the page callbacks passed
 * on, no plugins run.
 */
package org.apache.cordova;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CordovaWebViewClient extends WebViewClient {

    /** What the page's owner hears of the page's loading. */
    public interface CordovaWebViewClientCallback {
        boolean shouldOverrideUrlLoading(WebView view, String url);

        void onPageStarted(String url);

        void onPageFinished(String url);

        void doUpdateVisitedHistory(WebView view, String url, boolean isReload);
    }

    protected final CordovaInterface cordova;
    protected CordovaWebView appView;
    private CordovaWebViewClientCallback mCallback;

    public CordovaWebViewClient(CordovaInterface cordova, CordovaWebView view) {
        this.cordova = cordova;
        this.appView = view;
    }

    public void setWebViewClientCallback(CordovaWebViewClientCallback callback) {
        mCallback = callback;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return mCallback != null && mCallback.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (mCallback != null) {
            mCallback.onPageStarted(url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (mCallback != null) {
            mCallback.onPageFinished(url);
        }
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        if (mCallback != null) {
            mCallback.doUpdateVisitedHistory(view, url, isReload);
        }
    }
}
