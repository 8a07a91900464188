/*
 * Extends the pull-to-refresh web view so that, inside an Activity implementing CordovaInterface,
 * the inner NewsCordovaWebView is set up as an uncached Cordova web view. That setup also installs
 * a client callback that tracks page loading. The callback moves loadState from LOAD_START to
 * LOADING to LOAD_FINISH. In normal mode it also ends the refresh indicator once a page finishes.
 * destroy() releases Cordova resources before destroying the WebView itself.
 */
package com.nd.social.component.news.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.social.nnv.lib.jscall.JsHttpRequest;
import com.nd.social.nnv.lib.jscall.JsSaveSp;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;

public class NewsPullRefreshView extends NewsRefreshWebView {

    /**
     * When true, a finished page load ends the refresh animation. It defaults to false and is
     * changed only through setNormal.
     */
    private boolean isNormal = false;
    /**
     * Set to false when a page starts and to true when it finishes, so it reads false until the
     * first page has finished.
     */
    private boolean isLoadFinish;

    public enum LoadState {
        LOAD_START, LOAD_FINISH, LOADING
    }

    private LoadState loadState;

    public NewsPullRefreshView(Context context) {
        super(context);
        init();
    }

    public NewsPullRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        // Every instance starts in LOAD_START and leaves it only through the page callbacks
        // installed below.
        loadState = LoadState.LOAD_START;
    }

    @Override
    protected WebView createRefreshableView(Context context, AttributeSet attrs) {
        // The parent creates a NewsCordovaWebView, so this cast holds for views built by that
        // parent.
        final NewsCordovaWebView mWebView = (NewsCordovaWebView) super.createRefreshableView(context, attrs);
        Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
        // Cordova setup runs only when the context unwraps to an Activity that implements
        // CordovaInterface. Otherwise no client callback is installed, and loadState and
        // isLoadFinish keep their initial values.
        if (activity != null && activity instanceof CordovaInterface){
            CordovaInterface cordova = (CordovaInterface)activity;
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebView.init(cordova, mWebView.makeWebViewClient(cordova),mWebView.makeWebChromeClient(cordova), Config.getPluginEntries(), Config.getWhitelist(), Config.getExternalWhitelist(), Config.getPreferences());
            mWebView.getViewClent().setWebViewClientCallback(new CordovaWebViewClient.CordovaWebViewClientCallback() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView pView, String pUrl) {
                    // Returning false lets the WebView load every URL itself.
                    return false;
                }

                @Override
                public void onPageStarted(String pUrl) {
                    loadState = LoadState.LOADING;
                    isLoadFinish = false;
                }

                @Override
                public void onPageFinished(String url) {
                    loadState = LoadState.LOAD_FINISH;
                    isLoadFinish = true;
                    // Outside normal mode the refresh stays open here and must be completed
                    // elsewhere, for example through the parent's apply.
                    if (isNormal) {
                        onRefreshComplete();
                    }
                }

                @Override
                public void doUpdateVisitedHistory(WebView pView, String pUrl, boolean pIsReload) {

                }
            });
        }

        // These bridges are added outside the Cordova branch, so page scripts can reach
        // JsHttpRequest and JsSaveSp whatever the host context.
        mWebView.addJavascriptInterface(new JsHttpRequest(mWebView), "JsHttpRequest");
        mWebView.addJavascriptInterface(new JsSaveSp(context), "JsSaveSp");

        return mWebView;
    }

    public LoadState getLoadState() {
        return loadState;
    }

    public void destroy() {
        WebView webView = getRefreshableView();
        if (webView != null) {
            // Cordova cleanup runs first, then the WebView is destroyed; the view should not be
            // loaded again afterwards.
            if( webView instanceof CordovaWebView ) {
                ((CordovaWebView) webView).handleDestroy();
            }
            webView.destroy();
        }
    }

    public boolean isLoadFinish() {
        return isLoadFinish;
    }

    public void setNormal(boolean normal) {
        isNormal = normal;
    }

    public void showRefreshView(){
        // Puts the pull-to-refresh container into its refreshing state by calling the library's
        // setRefreshing with false.
        setRefreshing(false);
    }
}
