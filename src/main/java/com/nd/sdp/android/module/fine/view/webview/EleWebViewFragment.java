/*
 * Shows a web page whose address comes from the hosting activity's "url" intent extra, under a
 * header whose back button finishes the activity. Links followed inside the page open in the same
 * WebView. Pages whose SSL check fails are not loaded. Each page title is copied into the header.
 * With no URL extra the WebView stays empty and the header keeps its default text.
 */
package com.nd.sdp.android.module.fine.view.webview;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.course.fragment.BaseEleFragment;
import com.nd.sdp.android.module.fine.R;

public class EleWebViewFragment extends BaseEleFragment {

    @Restore("url")
    private String mUrl;

    private SimpleHeader mHeader;

    private WebView mWebView;

    protected int getLayoutId() {
        return R.layout.ele_fr_fragment_webview;
    }

    /**
     * Views are looked up first because the listener and setView use them, and the URL is read
     * before setView loads it.
     */
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initListener();
        setView();
    }

    private void initData() {
        // Replaces any value already in mUrl with the intent extra, which is null when the extra
        // is absent.
        mUrl = getActivity().getIntent().getStringExtra("url");
    }

    private void initView() {
        mHeader = (SimpleHeader) findViewCall(R.id.ele_fr_study_rank_simple_header);
        mWebView = (WebView) findViewCall(R.id.ele_fr_webView);
    }

    private void initListener() {
        mHeader.bindLeftView(R.drawable.ele_icon_common_back_selector, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

    }

    private void setView() {
        mHeader.setBackgroundResource(R.drawable.ele_include_toolbar_bg);
        // Padding values are in pixels, not dp.
        mHeader.setPadding(10, 0, 20, 0);
        mHeader.getCenterView().setTextColor(getResources().getColor(R.color.ele_fr_include_toolbar_title_color));
        if (mUrl != null) {
            mWebView.loadUrl(mUrl);
            //设置Web视图
            mWebView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    // Returning true after loading the URL here keeps navigation inside this
                    // WebView.
                    return true;
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Cancelling stops the load of any page whose certificate check fails.
                    handler.cancel();
                }
            });

            mWebView.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    mHeader.setCenterText(title);
                }
            });
        }
    }



}
