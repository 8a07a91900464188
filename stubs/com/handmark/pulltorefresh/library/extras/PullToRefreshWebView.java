/*
 * Stand-in for com.handmark.pulltorefresh.library.extras.PullToRefreshWebView (Android-PullToRefresh
 * library, not served on Maven Central): pull-to-refresh around a WebView.
 */
package com.handmark.pulltorefresh.library.extras;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

    /**
     * Sets no listener or client here, while the library reloads the page on refresh and completes
     * the refresh once loading reaches 100%.
     */
    public PullToRefreshWebView(Context context) {
        super(context);
    }

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected WebView createRefreshableView(Context context, AttributeSet attrs) {
        return new WebView(context, attrs);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        WebView wv = getRefreshableView();
        float exactContentHeight = wv.getContentHeight() * wv.getScale();
        return wv.getScrollY() >= Math.floor(exactContentHeight) - wv.getHeight();
    }
}
