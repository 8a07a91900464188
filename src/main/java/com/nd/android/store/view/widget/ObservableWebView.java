/*
 * A WebView that forwards each change of scroll position, the new and the old offsets, to one
 * optional listener after the base class has handled it.
 */
package com.nd.android.store.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 滚动时通知监听者的WebView
 */
public class ObservableWebView extends WebView {

    public interface IOnWebViewScroll {
        void onScroll(int l, int t, int oldl, int oldt);
    }

    /**
     * Only one listener is held. Setting a new one replaces the old, and null stops the callbacks.
     */
    private IOnWebViewScroll mScrollListener;

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnWebviewScrollListener(IOnWebViewScroll listener) {
        mScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollListener != null) {
            mScrollListener.onScroll(l, t, oldl, oldt);
        }
    }
}
