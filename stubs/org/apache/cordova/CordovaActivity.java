/*
 * Stand-in for the Cordova web view container (org.apache.cordova) in the older form the code
 * calls (CordovaWebView as a WebView, its client callback, Config): the build the code was written
 * against is not served by a registry. A plain container: a WebView with the page callbacks passed
 * on, no plugins run. An AppCompat activity, as its pages set their toolbars as the action bar.
 */
package org.apache.cordova;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;


import java.util.Map;

public class CordovaActivity extends android.support.v7.app.AppCompatActivity implements CordovaInterface {
    protected CordovaWebView appView;
    protected LinearLayout root;

    @Override
    public Activity getActivity() {
        return this;
    }

    public android.content.Context getContext() {
        return this;
    }

    /** Makes the page's web view and shows it (createViews). */
    public void init() {
        CordovaWebView webView = makeWebView();
        init(webView, webView.makeWebViewClient(this), webView.makeWebChromeClient(this));
    }

    public void init(CordovaWebView webView, CordovaWebViewClient webViewClient, CordovaChromeClient webChromeClient) {
        appView = webView;
        appView.init(this,
                webViewClient != null ? webViewClient : appView.makeWebViewClient(this),
                webChromeClient != null ? webChromeClient : appView.makeWebChromeClient(this),
                Config.getPluginEntries(), Config.getWhitelist(), Config.getExternalWhitelist(), Config.getPreferences());
        createViews();
    }

    protected CordovaWebView makeWebView() {
        return new CordovaWebView(this);
    }

    protected void createViews() {
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        appView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        root.addView(appView);
        setContentView(root);
    }

    public void loadUrl(String url) {
        loadUrl(url, null);
    }

    public void loadUrl(String url, Map<String, String> headers) {
        if (appView == null) {
            init();
        }
        appView.loadUrl(url, headers);
    }

    public void endActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (appView != null) {
            appView.handleDestroy();
        }
    }
}
