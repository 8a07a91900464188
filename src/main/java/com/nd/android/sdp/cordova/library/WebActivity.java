/*
 * Shows a web page in a Cordova web view under a title bar that holds a title, a close button and
 * a progress bar. Callers open it through the startUrl overloads, which put the URL, header JSON,
 * title, params and back-button flag into Intent extras. setData reads those extras on creation
 * and again on every new intent. It loads the URL with the parsed headers and exposes an
 * NDPlatform object to JavaScript as "ndplatform". setData writes to the title and button views
 * that createViews assigns, so those views must exist before it runs. When no title was passed,
 * the page callbacks fill in the title and show or hide the progress bar.
 */
package com.nd.android.sdp.cordova.library;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebViewClient;
import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends CordovaActivity implements CordovaWebViewClient.CordovaWebViewClientCallback {
    public static final String PARAM_URL = "url";
    public static final String PARAM_HEADERS = "headers";
    public static final String PARAM_TITLE = "title";
    public static final String PARAM_ND_PARAMS = "params";
    private static final String PARAM_NEED_BACK_BTN = "needBackBtn";
    private TextView mTvTitle;
    private ProgressBar mPb;
    private String mTitle;
    private ImageButton mBtnBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init();
        // Registers this activity for the web view client's page callbacks, so onPageStarted and
        // onPageFinished below drive the title and progress bar.
        appView.getViewClent().setWebViewClientCallback(this);
        setData(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setData(intent);
    }

    private void setData(Intent pIntent) {
        // Requires the intent to carry extras, which startUrl always adds through putExtra.
        mTitle = pIntent.getExtras().getString(PARAM_TITLE);
        String headersStr = pIntent.getExtras().getString(PARAM_HEADERS);
        Map<String, String> headers = null;
        // An empty header string skips parsing, and malformed JSON only prints a stack trace. In
        // both cases headers stays null. For example, {"Accept":"text/html"} gives a one-entry
        // map.
        if (!TextUtils.isEmpty(headersStr)) {
            try {
                JSONObject jsonObject = new JSONObject(headersStr);
                headers = toMap(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        loadUrl(pIntent.getExtras().getString(PARAM_URL), headers);
        // An explicit title is set once here, and the page callbacks then leave it unchanged.
        if (!TextUtils.isEmpty(mTitle)) {
            mTvTitle.setText(mTitle);
        }
        // The button is shown unless the extra is explicitly false, because a missing key defaults
        // to true.
        mBtnBack.setVisibility(pIntent.getExtras().getBoolean(PARAM_NEED_BACK_BTN, true) ? View.VISIBLE : View.GONE);

        String params = pIntent.getExtras().getString(PARAM_ND_PARAMS);
        // Every call, including one from onNewIntent, adds a new NDPlatform under the same
        // JavaScript name. params is null when the caller passed none.
        appView.addJavascriptInterface(new NDPlatform(params), "ndplatform");
    }

    @Override
    protected void createViews() {
        super.createViews();
        root.setBackgroundResource(android.R.color.white);
        // Adding the title bar at index 0 of root places it ahead of the views the superclass
        // created.
        View titleView = LayoutInflater.from(this).inflate(R.layout.cordova_support_layout_title, null);
        titleView.findViewById(R.id.header_btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left header button, later shown as a close icon, ends the activity.
                endActivity();
            }
        });
        mTvTitle = (TextView) titleView.findViewById(R.id.header_text_title);
        mBtnBack = (ImageButton) titleView.findViewById(R.id.header_btn_left);
        mBtnBack.setImageResource(R.drawable.btn_close_normal);
        mPb = (ProgressBar) titleView.findViewById(R.id.pb);
        root.addView(titleView, 0);
    }

    /**
     * 启动一个网页
     */
    public static void startUrl(Context pContext, String url) {
        // Each shorter overload forwards to the full one with a null title, headers and params as
        // needed and the back button shown.
        startUrl(pContext, url, null, null, true);
    }

    /**
     * 启动一个网页
     */
    public static void startUrl(Context pContext, String url, String headersJsonStr) {
        startUrl(pContext, url, null, headersJsonStr, true);
    }

    /**
     * 启动一个网页
     */
    public static void startUrl(Context pContext, String url, String pTitle, String headersJsonStr) {
        startUrl(pContext, url, pTitle, headersJsonStr, true);
    }

    /**
     * 启动一个网页
     */
    public static void startUrl(Context pContext, String url, String pTitle, String headersJsonStr, boolean
            pNeedBackBtn) {
        startUrl(pContext, url, pTitle, headersJsonStr, null, pNeedBackBtn);
    }

    /**
     * 启动一个网页
     */
    public static void startUrl(Context pContext, String url, String pTitle, String headersJsonStr, String pNdParams,
            boolean
            pNeedBackBtn) {
        // These extra keys are the ones setData reads back.
        Intent intent = new Intent(pContext, WebActivity.class);
        intent.putExtra(PARAM_URL, url);
        intent.putExtra(PARAM_HEADERS, headersJsonStr);
        intent.putExtra(PARAM_TITLE, pTitle);
        intent.putExtra(PARAM_ND_PARAMS, pNdParams);
        intent.putExtra(PARAM_NEED_BACK_BTN, pNeedBackBtn);
        pContext.startActivity(intent);
    }

    @Override
    public void onPageFinished(String url) {
        if (TextUtils.isEmpty(mTitle)) {
            // Without an explicit title, the loaded page's own title replaces the loading
            // placeholder.
            mTvTitle.setText(appView.getTitle());
        }
        mPb.setVisibility(View.GONE);
    }

    @Override
    public void onPageStarted(String pUrl) {
        if (TextUtils.isEmpty(mTitle)) {
            mTvTitle.setText(R.string.cordova_opengning);
        }
        mPb.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView pView, String pUrl) {
        // Returning false lets the web view load every URL itself.
        return false;
    }

    @Override
    public void doUpdateVisitedHistory(WebView pView, String pUrl, boolean pIsReload) {

    }

    /**
     * Copies each key with its optString value. Nested objects or arrays become their JSON text,
     * and an empty object gives an empty map.
     */
    public static Map<String, String> toMap(JSONObject object) throws JSONException {
        Map<String, String> map = new HashMap();

        Iterator keysItr = object.keys();
        while (keysItr.hasNext()) {
            String key = (String) keysItr.next();
            String value = object.optString(key);
            map.put(key, value);
        }

        return map;
    }
}
