/*
 * Shows a web page in a WebView under a header whose title follows the page. afterCreate looks up
 * the views, reads the page URL from the hosting activity's "url" intent extra, places a back
 * button that finishes the activity, then styles the header and loads the page. Links open inside
 * the same WebView, loads that hit an SSL certificate error are cancelled, and password saving is
 * turned off.
 */
package com.nd.hy.android.elearning.view.webview;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

public class EleWebViewFragment extends BaseEleFragment {

    @Restore("url")
    private String mUrl;

    private SimpleHeader mHeader;
    private WebView mWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_webview;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        // initView must run first because the later steps use mHeader and mWebView, and initData
        // must come before setView, which reads mUrl.
        initData();
        initListener();
        setView();
    }

    private void initData() {
        // This overwrites mUrl with the intent extra, and a missing extra leaves it null.
        mUrl = getActivity().getIntent().getStringExtra("url");
    }

    private void initView() {
        mHeader = findViewCall(R.id.ele_activity_study_rank_simple_header);
        mWebView = findViewCall(R.id.ele_webView);
    }

    private void initListener() {
        // In RTL layouts the back button is bound on the right, mirroring the left placement used
        // otherwise; both buttons finish the activity.
        if (LayoutDirectionUtil.isLayoutDirectionRtl(AppContextUtil.getContext())) {
            mHeader.bindRightView(R.drawable.ele_header_btn_back_selector, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        } else {
            mHeader.bindLeftView(R.drawable.ele_header_btn_back_selector, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
    }

    private void setView() {
        mHeader.setBackgroundResource(R.drawable.ele_include_toolbar_bg);
        mHeader.setPadding(10, 0, 20, 0);
        mHeader.getCenterView().setTextColor(getResources().getColor(R.color.ele_include_toolbar_title_color));
        // With a null URL no page is loaded and no clients are set, so the header keeps its
        // default title.
        if (mUrl != null) {
            mWebView.loadUrl(mUrl);
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loading the link here and returning true keeps navigation inside this
                    // WebView instead of handing it to another app.
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    //证书校验失败时不再继续加载
                    handler.cancel();
                }
            });
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    mHeader.setCenterText(title);
                }
            });
            mWebView.getSettings().setSavePassword(false);
        }
    }
}
