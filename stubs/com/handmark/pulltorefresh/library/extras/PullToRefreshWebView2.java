/*
 * Stand-in for com.handmark.pulltorefresh.library.extras.PullToRefreshWebView2 (Android-PullToRefresh
 * library, not served on Maven Central): the web view pull-to-refresh that subclasses build their own
 * web view and pull checks into.
 */
package com.handmark.pulltorefresh.library.extras;

import android.content.Context;
import android.util.AttributeSet;

public class PullToRefreshWebView2 extends PullToRefreshWebView {

    public PullToRefreshWebView2(Context context) {
        super(context);
    }

    public PullToRefreshWebView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
