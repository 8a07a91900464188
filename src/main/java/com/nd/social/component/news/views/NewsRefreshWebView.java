/*
 * Wraps a NewsCordovaWebView in a pull-to-refresh container that can be pulled from both ends,
 * with string-resource labels for each end. A pull from the top calls the page's
 * startPullDownToRefresh script. That call happens at most once until apply receives a non-null
 * event, which ends the refresh and re-arms the call. Page scripts call back through the "webView"
 * bridge object. Through it they set the last-updated label and tell an attached NewsPagerView
 * whether it may slide.
 */
package com.nd.social.component.news.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.PullToRefreshWebView2;
import com.nd.social.component.news.events.IEventApplyer;
import com.nd.social.news.R;

import java.util.concurrent.atomic.AtomicBoolean;

public class NewsRefreshWebView extends PullToRefreshWebView2 implements IEventApplyer {
    protected static final String WINDOW_OBJ = "webView";

    private NewsPagerView pagerView;
    /**
     * False means the page may be asked to refresh. The first top pull flips it to true, so
     * further pull events trigger no more script calls until apply resets it.
     */
    private AtomicBoolean refreshTimeFlag = new AtomicBoolean(false);

    public NewsRefreshWebView(Context context) {
        super(context);
        init(context);
    }

    public NewsRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<WebView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<WebView> webViewPullToRefreshBase, State state, Mode mode) {
                // Only pulls from the top notify the page; pulls from the bottom are left to the
                // library.
                if (mode == Mode.PULL_FROM_START) {
                    // compareAndSet succeeds only for the first pull event after a reset, so a
                    // single gesture that reports several states calls the script once.
                    if (refreshTimeFlag.compareAndSet(false, true)) {
                        getRefreshableView().loadUrl("javascript:startPullDownToRefresh();");
                    }
                }
            }
        });

        // BOTH enables pulling from the top and the bottom. The proxies below set labels per end,
        // and the refreshing label applies to both ends.
        setMode(Mode.BOTH);
        getLoadingLayoutProxy(true, false).setPullLabel(context.getResources().getText(R.string.news_pull_laebel));
        getLoadingLayoutProxy(true, false).setReleaseLabel(context.getResources().getText(R.string.news_pull_release_laebel));
        getLoadingLayoutProxy(true, true).setRefreshingLabel(context.getResources().getText(R.string.news_pull_loadding_label));

        getLoadingLayoutProxy(false, true).setPullLabel(context.getResources().getText(R.string.news_pull_from_bottom_laebel));
        getLoadingLayoutProxy(false, true).setReleaseLabel(context.getResources().getText(R.string.news_pull_release_laebel));
    }

    @Override
    protected WebView createRefreshableView(Context context, AttributeSet attrs) {
        NewsCordovaWebView webView = new NewsCordovaWebView(context, attrs);
        webView.setId(R.id.webview);
        // Page scripts reach WebViewCallback as window.webView.
        webView.addJavascriptInterface(new WebViewCallback(), WINDOW_OBJ);
        return webView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        WebView webView = getRefreshableView();
        // A top pull may begin only when the page is scrolled to its top.
        return webView.getScrollY() <= 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        WebView webView = getRefreshableView();

        // Content height in pixels is contentHeight times scale, and the bottom is reached when
        // what lies below the visible area falls within the threshold. Example: contentHeight 1000
        // at scale 2.0 gives 2000. With height 800 and scrollY 1195, 2000 - 1995 = 5 ≤ 10, so it
        // is ready. Before KitKat, one unit is subtracted and no slack is allowed.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                webView.getContentHeight() * webView.getScale() - (webView.getHeight() + webView.getScrollY()) <= 10 :
                (webView.getContentHeight() - 1) * webView.getScale() - (webView.getHeight() + webView.getScrollY()) <= 0;
    }

    public class WebViewCallback {

        @JavascriptInterface
        public void setRefreshTime(final String refreshTime) {
            // JavascriptInterface methods run on a background thread, so the label change is
            // posted to the view's thread.
            post(new Runnable() {
                @Override
                public void run() {
                    getLoadingLayoutProxy(true, false).setLastUpdatedLabel(refreshTime);
                }
            });
        }

        @JavascriptInterface
        public void isChildSliding(boolean isSliding){
            // Ignored until setPagerView has attached a pager.
            if(NewsRefreshWebView.this.pagerView!=null){
                NewsRefreshWebView.this.pagerView.setCanSliding(isSliding);
            }
        }

    }

    @Override
    public void apply(Object obj) {
        // Any non-null event counts as a finished refresh. A null event leaves the refresh running
        // and the flag set.
        if (obj != null) {
            onRefreshComplete();
            refreshTimeFlag.set(false);
        }
    }

    public void setPagerView(NewsPagerView pagerView){
        this.pagerView = pagerView;
    }
}
