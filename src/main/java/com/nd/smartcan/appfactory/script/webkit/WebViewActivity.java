/*
 * Builds a two-part page in code, a 48dp title bar over a full-height WebView, then reads the
 * title, colors and URL from the launching Intent. Every js module registered with JsBridgeManager
 * is exposed through a JsBridge, which is added as a JavaScript interface before the URL loads.
 * Back presses walk web history first, activity results go to the bridge first, and onDestroy
 * tears down the bridge before the WebView.
 */
package com.nd.smartcan.appfactory.script.webkit;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.smartcan.appfactory.script.common.AdapterJsModule;
import com.nd.smartcan.appfactory.script.common.JsBridgeManager;
import com.nd.smartcan.appfactory.script.webkit.authorization.JsAccessControlImp;
import com.nd.smartcan.appfactory.script.webkit.utils.WebViewConst;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.webview.JsBridge;

import org.json.JSONObject;

/**
 * 网页容器：标题栏(标题取 webview_title)加 WebView，加载 wantLoadURL；
 * 标题栏颜色取 _maf_navigationbar_backgroundcolor / _maf_navigationbar_textcolor，
 * 网页也可以通过 js 接口 setNavigationBarAppearance 修改
 */
public class WebViewActivity extends Activity {

    private static final String TAG = "WebViewActivity";

    private TextView mTitleView;
    private WebView mWebView;
    private JsBridge mJsBridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitleView = new TextView(this);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setTextSize(18);
        // Converts 48dp to pixels; at a density of 2.0 the title bar is 96 px tall.
        int titleHeight = (int) (48 * getResources().getDisplayMetrics().density);
        root.addView(mTitleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, titleHeight));
        mWebView = new WebView(this);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to another app.
        mWebView.setWebViewClient(new WebViewClient());
        root.addView(mWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                             LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);

        String title = getIntent().getStringExtra(WebViewConst.WEBVIEW_TITLE);
        mTitleView.setText(title == null ? "" : title);
        applyColors(getIntent().getStringExtra("_maf_navigationbar_textcolor"),
                    getIntent().getStringExtra("_maf_navigationbar_backgroundcolor"));

        String url = getIntent().getStringExtra(WebViewConst.WANT_LOAD_URL);
        // 网页通过 jsBridge 调用 AppFactory 注册的 js 模块
        mJsBridge = new JsBridge(this, mWebView, JsAccessControlImp.instance(), url);
        for (IJsModule module : JsBridgeManager.getInstance().getJsBridge()) {
            // Adapter modules are unwrapped so the bridge receives the module they wrap,
            // registered under the adapter's entry name.
            mJsBridge.addJsModule(module.getEntryName(), module instanceof AdapterJsModule
                ? ((AdapterJsModule) module).getWantRegisterModule() : module);
        }
        // JavaScript and the bridge interface are both set before loadUrl so the page can reach
        // the bridge as it loads.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(mJsBridge, JsBridge.NAME);
        // With no URL nothing is loaded, but the bridge is still set up.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * 设置标题栏外观：text_color、background_color(#RRGGBB 形式)
     */
    public void setNavigationBarAppearance(JSONObject appearance) {
        if (appearance != null) {
            // A missing key passes null, which applyColors skips, so one color can change without
            // touching the other.
            applyColors(appearance.optString("text_color", null), appearance.optString("background_color", null));
        }
    }

    private void applyColors(String textColor, String backgroundColor) {
        // Colors are applied in order. If the text color parses but the background does not, the
        // text color stays changed and only a warning is logged.
        try {
            if (!TextUtils.isEmpty(textColor)) {
                mTitleView.setTextColor(Color.parseColor(textColor));
            }
            if (!TextUtils.isEmpty(backgroundColor)) {
                mTitleView.setBackgroundColor(Color.parseColor(backgroundColor));
            }
        } catch (IllegalArgumentException e) {
            Logger.w(TAG, "颜色格式不正确 " + textColor + " " + backgroundColor);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        // The bridge sees the result first; only results it does not consume reach the default
        // handling.
        if (!mJsBridge.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // The bridge is destroyed before the WebView it was attached to.
        mJsBridge.destroy();
        mWebView.destroy();
        super.onDestroy();
    }
}
