/*
 * Shows a web page inside an embedded WebView, with a progress bar and an overflow menu for the
 * loaded link. open() packs the URL and an optional title into extras. initData copies the extras
 * into flags, finds and configures the WebView, and then loads the URL. Each load sends message 0
 * to the Handler, which resets and shows the progress bar. The chrome client moves the bar and
 * sends message 1 at 100, which hides it and calls finishLoad(). The menu actions reuse the url
 * field and go through the inherited mPresenter.
 */
package com.nd.module_collections.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.bean.TextFavorite;
import com.nd.module_collections.ui.presenter.CollectionsListPresenter;
import com.nd.module_collections.ui.utils.ToastExceptionUtils;
import com.nd.module_collections.ui.widget.CollectionsDetailDialog;

import java.util.List;

/**
 * 收藏-网页
 * <p>
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends CollectionsBaseDetailActivity implements CollectionsListPresenter.View {
    /**
     * Extra keys read in initData; when a key is absent, the matching field keeps its initializer
     * value below.
     */
    public static final  String EXTARS_WEBVIEW_URL             = "extars_webview_url";                   // 加载的url
    public static final  String EXTARS_WEBVIEW_RETURN          = "extars_webview_return";                // webview返回能否重定向，true 为重定向，默认false
    protected            WebView mWebView;
    /**
     * Message code for the Handler: it runs the page's setMonth JavaScript function with
     * mDateString as its argument.
     */
    public static final  int    SET_DATE                       = 3;
    public static final  String EXTARS_WEBVIEW_BOTTOMHIDE      = "extars_webview_bottomhide";            // 底部隐藏:Type为Boolean，默认为false
    public static final  String EXTARS_WEBVIEW_REFRESH         = "extars_webview_refresh";               // 是否需要重新刷新:Type为Boolean
    public static final  String EXTARS_WEBVIEW_NEED_TITLE      = "extars_webview_title";                 // 标题:Type为String，不为空则不需要web页面的title
    public static final  String EXTARS_WEBVIEW_HASCOOKIE       = "extars_webview_hascookie";             // 在h5请求数据的时候是否需要设置cookie  默认为false
    public static final  String EXTARS_WEBVIEW_ZOOMSUPPORT     = "extars_webview_zoomsupport";           // webview是否支持二指放缩   true:支持
    public static final  String EXTARS_WEBVIEW_WEBONLY         = "extars_webview_webonly";               // 支持只是web
    /**
     * Taken from EXTARS_WEBVIEW_RETURN; Bundle.getBoolean yields false when the key is missing.
     */
    boolean redesk;
    private ProgressBar    mProgressBar;  // 显示加载的条
    private String         mDateString;
    private Favorite       mFavorite;
    private String[]       mArrayDate;
    private boolean        webviewCanBack                        = true;
    private boolean        webViewBottomHide                     = false;
    private boolean        webViewRefresh                        = false;
    private String         needTitle                             = "";
    private boolean        hasCookie                             = false;      // 在h5请求数据的时候是否需要设置cookie
    /**
     * Defaults to true, so pinch zoom and the built-in zoom controls are on unless the caller
     * passes false.
     */
    private boolean        zoomsupport                           = true;       // webview是否支持二指放缩
    private boolean        mIsWebOnly                            = false;
    private String url;

    /**
     * The title extra is written only when non-empty, so needTitle stays "" and the toolbar then
     * shows the page's own title.
     */
    public static void open(Context pContext, String url, String pTitle) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTARS_WEBVIEW_URL, url);
        if (!TextUtils.isEmpty(pTitle)) {
            bundle.putString(EXTARS_WEBVIEW_NEED_TITLE, pTitle);
        }
        Intent intent = new Intent(pContext, WebViewActivity.class);
        intent.putExtras(bundle);
        pContext.startActivity(intent);
    }

    @Override
    protected void initView() {
        mProgressBar = (ProgressBar) findView(R.id.progressBar);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        setTopBarVisiable(false);
        url = getIntent().getExtras().getString(EXTARS_WEBVIEW_URL);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(EXTARS_WEBVIEW_NEED_TITLE)) {
                needTitle = bundle.getString(EXTARS_WEBVIEW_NEED_TITLE);
            }
            // No containsKey check is needed here because getBoolean falls back to false.
            redesk = bundle.getBoolean(EXTARS_WEBVIEW_RETURN);
            if (bundle.containsKey(EXTARS_WEBVIEW_BOTTOMHIDE)) {
                webViewBottomHide = bundle.getBoolean(EXTARS_WEBVIEW_BOTTOMHIDE);
            }
            if (bundle.containsKey(EXTARS_WEBVIEW_REFRESH)) {
                webViewRefresh = bundle.getBoolean(EXTARS_WEBVIEW_REFRESH);
            }
            if (bundle.containsKey(EXTARS_WEBVIEW_HASCOOKIE)) {
                hasCookie = bundle.getBoolean(EXTARS_WEBVIEW_HASCOOKIE);
            }
            if (bundle.containsKey(EXTARS_WEBVIEW_ZOOMSUPPORT)) {
                zoomsupport = bundle.getBoolean(EXTARS_WEBVIEW_ZOOMSUPPORT);
            }
            if (bundle.containsKey(EXTARS_WEBVIEW_WEBONLY)) {
                mIsWebOnly = bundle.getBoolean(EXTARS_WEBVIEW_WEBONLY);
            }
        }

        // 初始化webview
        initComponent();
        // initComponent must run first: initWebViewComponent and loadurl both dereference
        // mWebView.
        initComponentValue();
        initEvent();
        loadurl(mWebView, url);
    }



    // 向WebView中加载地址
    public void loadurl(final WebView view, final String url) {
        // The work is posted to the WebView's message queue, so the progress reset and the load
        // run on the UI thread after the current step ends. The cookie is set before loadUrl so
        // that the first request carries it. Any exception is only printed, so a failed load
        // leaves the bar visible.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
                try {
                    if (hasCookie) {
                        setCookie();
                    }
                    view.loadUrl(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置cookie
     */
    public void setCookie() {
        // Stores "Client-Type=mobile" for the url field, not for the URL passed to loadurl, then
        // calls sync() on the CookieSyncManager.
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(mWebView.getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, "Client-Type=mobile");
        cookieSyncManager.sync();
    }

    protected void initComponent() {
        mWebView = (WebView) findViewById(R.id.webview);
    }

    /**
     * 初始化值
     */
    protected void initComponentValue() {
        initWebViewComponent();
    }

    protected void initEvent() {

    }

    /**
     * Same flow as loadurl, but reloads the current page and never sets the cookie.
     */
    public void reloadurl(final WebView view) {
        view.post(new Runnable() {
            public void run() {
                handler.sendEmptyMessage(0);
                try {
                    view.reload();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });
    }

    public void initWebViewComponent() {
        // Remote content debugging is turned on only on API 19 and above, and only when the app is
        // built debuggable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        mWebView.getSettings().setSupportZoom(zoomsupport);
        mWebView.getSettings().setBuiltInZoomControls(zoomsupport);
        // LOAD_NO_CACHE makes each load, including a refresh, fetch from the network instead of
        // the cache.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 重新加载
                handler.sendEmptyMessage(0);
                // Sends message 0 so that link navigation restarts the bar from zero; the super
                // result lets the WebView follow the link itself.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                Log.d("HYK", "WebChromeClient onProgressChanged : " + newProgress);
                // newProgress runs from 0 to 100. Each time it reaches 100, message 1 is sent,
                // which can happen once per load.
                mProgressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    // 用户结束页面加载，关闭提示框
                    handler.sendEmptyMessage(1);
                }

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A non-empty needTitle always wins over the page title; for example, passing a
                // title to open() keeps it even after the page reports its own.
                if (null != needTitle && needTitle.length() > 0) {
                    setToolBarTitle(needTitle);
                } else {
                    setToolBarTitle(title);
                }
            }
        });
    }

    /**
     * Strips one leading and one trailing double quote, then substitutes "unknowfile" if nothing
     * is left. For example, "\"a.pdf\"" becomes a.pdf, and "\"\"" gives begin 1, end 1, an empty
     * string, and so "unknowfile".
     */
    private String filterFileName(String fileName) {
        int begin = 0, end = fileName.length();

        if (fileName.startsWith("\"") == true) {
            begin = 1;
        }

        if (fileName.endsWith("\"") == true) {
            end = fileName.length() - 1;
        }

        fileName = fileName.substring(begin, end);
        if (TextUtils.isEmpty(fileName)) {
            fileName = "unknowfile";
        }

        return fileName;
    }

    /**
     * Created with the no-argument constructor, so it handles messages on the looper of the thread
     * that builds the activity. Code 0 shows the bar at zero, code 1 hides it and calls
     * finishLoad, and SET_DATE runs the script. While the current thread is flagged as
     * interrupted, every message is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case 0:
                        mProgressBar.setProgress(0);
                        mProgressBar.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        mProgressBar.setVisibility(View.GONE);
                        finishLoad();
                        break;
                    case SET_DATE:
                        mWebView.loadUrl("javascript:setMonth('" + mDateString + "')");
                        break;
                }
            }
            super.handleMessage(msg);
        }

    };
    private View.OnClickListener imgOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            }
        }
    };

    /**
     * Hook for subclasses, called from the Handler each time progress reaches 100.
     */
    protected void finishLoad() {
    }

    @Override
    protected void onPause() {
        // Pauses the WebView's own processing before the activity pauses; the null check covers a
        // pause before the view has been found.
        if (mWebView != null) {
            mWebView.onPause();
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }

        super.onResume();
    }

    @Override
    protected int setContentViewId() {
        return R.layout.collections_activity_web;
    }

    @Override
    protected void optionMenuMore() {
        super.optionMenuMore();
        // TYPE_URL dialog: refresh loads the original url rather than the page currently shown,
        // and open, copy and forward hand url to the presenter. Each action dismisses the dialog;
        // forward wraps url in a TextFavorite and shows a toast instead when url is empty.
        final CollectionsDetailDialog dialog = new CollectionsDetailDialog(this, R.style.CollectionsCustomDialog, CollectionsDetailDialog.TYPE_URL);
        dialog.show();
        dialog.setOnItemClickLintener(new CollectionsDetailDialog.ItemClickLintener() {
            @Override
            public void refresh() {
                loadurl(mWebView, url);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void open() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                mPresenter.openWeb(url, WebViewActivity.this);
            }

            @Override
            public void copy() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                mPresenter.copyLinks(url, WebViewActivity.this);
            }

            @Override
            public void forward() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (TextUtils.isEmpty(url)) {
                    Toast.makeText(WebViewActivity.this, R.string.collections_tips_null, Toast.LENGTH_SHORT).show();
                } else {
                    mPresenter.forward(WebViewActivity.this, new TextFavorite(url));
                }
            }

            @Override
            public void delete() {

            }
        });
    }

    /**
     * Of these presenter callbacks, only errorToast has a body.
     */
    @Override
    public void loading(boolean pLoading) {

    }

    @Override
    public void pending(int pHint) {

    }

    @Override
    public void cleanPending() {

    }

    @Override
    public void toast(int pStringRes) {

    }

    @Override
    public void errorToast(Throwable t) {
        ToastExceptionUtils.toastException(this, t);
    }

    @Override
    public void deleteFavorite(Favorite favorite) {

    }

    @Override
    public void addFavoriteList(List<Favorite> favoriteList) {

    }
}
