/*
 * Shows a generic web page in a pull-to-refresh Cordova web view under the shared header, with the
 * menu button hidden. initComponent builds a vertical layout of header and content, wires both
 * pull gestures to page script functions, and hands the inner web view to the base class last.
 * Every event from onEvent is applied to the refresh view; after that, a pull-up with results
 * scrolls the view, and a language change loads the current URL through Utils.addLanguage. Page
 * start and finish toggle the header progress bar.
 */
package com.nd.social.component.notice.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nd.social.component.notice.NoticeComponent;
import com.nd.social.component.notice.events.DonePullUpEvent;
import com.nd.social.component.notice.events.NoticeLanguageChangeEvent;
import com.nd.social.component.notice.views.NoticeCordovaWebView;
import com.nd.social.component.notice.views.NoticeRefreshWebView;
import com.nd.social.nnv.lib.base.CordovaNewBaseActivity;
import com.nd.social.nnv.lib.event.IEvent;
import com.nd.social.nnv.lib.jscall.JsConfigTools;
import com.nd.social.nnv.lib.util.Utils;
import com.nd.social.notice.R;

/**
 * 如果需要显示header则使用<br/>
 * activity 样式请保持和NoticeDetailActivity一致
 */
public class NoticeWebCommonActivity extends CordovaNewBaseActivity {
    private NoticeRefreshWebView refreshWebView;
    private NoticeCordovaWebView mWebView;

    private TextView mTvTitle;
    private View mBtnBack;
    private ProgressBar mPb;
    private View rootView;
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadData(intent);
    }

    @Override
    protected void setTitle(String title) {
        mTvTitle.setText(title);
    }

    @Override
    public void onEvent(final IEvent event) {
        super.onEvent(event);
        // Run on the UI thread because the refresh view and web view are touched.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshWebView.apply(event.parse());
                if (event instanceof DonePullUpEvent
						&& ((DonePullUpEvent) event).size > 0) {
					if (appView != null)
						appView.scrollTo(0, appView.getScrollY() + 100);
				}
                if(event instanceof NoticeLanguageChangeEvent){
                    // Instead of a plain reload, loads the URL that Utils.addLanguage builds from
                    // the current one.
                    appView.loadUrl(Utils.addLanguage(appView.getUrl()));
                }
            }
        });
    }


    @Override
    protected void initComponent() {
    	LinearLayout mRootLayout=new LinearLayout(this);
		LinearLayout.LayoutParams ll=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mRootLayout.setLayoutParams(ll);
		mRootLayout.setOrientation(LinearLayout.VERTICAL);
		 rootView = LayoutInflater
				.from(this).inflate(R.layout.notice_activity_common, null);
		// Height 0 with weight 1 lets the content fill everything below the header.
		LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0);
		param.weight=1;
		rootView.setLayoutParams(param);
    	refreshWebView = (NoticeRefreshWebView) rootView
				.findViewById(R.id.notice_webView);
		// Both pull directions are enabled; each gesture calls a page script function through
		// mWebView, which is assigned before the listener is registered.
		refreshWebView.setMode(PullToRefreshBase.Mode.BOTH);
		mWebView = (NoticeCordovaWebView) refreshWebView.getRefreshableView();
		refreshWebView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<WebView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<WebView> refreshView) {
						mWebView.loadUrl("javascript:onPullDownToRefresh()");
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<WebView> refreshView) {
						mWebView.loadUrl("javascript:onPullUpToRefresh()");
					}
				});

        mWebView.setWebChromeClient_override(mWebView.makeWebChromeClient(this));
        mWebView.setWebViewClient_override(mWebView.makeWebViewClient(this));

        mWebView.addJavascriptInterface(new JsConfigTools(NoticeComponent.getComponentId()), "jsConfigTools");
        View v = LayoutInflater.from(this).inflate(R.layout.notice_common_head, null);
        mTvTitle = (TextView) v.findViewById(R.id.header_text_title);
        mBtnBack = v.findViewById(R.id.header_btn_left);
        setBackBtnStatus(mBtnBack);
        mPb = (ProgressBar) v.findViewById(R.id.pb);
        // This screen has no popup menu, so its button stays hidden.
        v.findViewById(R.id.notice_menu_btn).setVisibility(View.GONE);
        mBtnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doBack();
            }
        });
		mRootLayout.addView(v);
		mRootLayout.addView(rootView);
		this.setContentView(mRootLayout);
		// The web view goes to the base class only after content view, clients and jsConfigTools
		// are set.
		super.init(mWebView, null, null);
    }

    private void doBack() {
        finish();
    }

    @Override
    public void onPageStarted(String pUrl) {
        super.onPageStarted(pUrl);
        mPb.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(String url) {
        super.onPageFinished(url);
        mPb.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Page history decides the path: with history Back finishes the activity, without it the
		// base class handles the key; the check uses mWebView, not appView.
		if (mWebView.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            doBack();
            return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
