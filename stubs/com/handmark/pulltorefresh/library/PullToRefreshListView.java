/*
 * Stand-in for com.handmark.pulltorefresh.library.PullToRefreshListView (Android-PullToRefresh
 * library, not served on Maven Central): pull-to-refresh around a ListView.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListView(Context context, Mode mode) {
        super(context, mode);
    }

    /** Shows the refreshing header at the top of the list; a refresh is started by setRefreshing(). */
    public void showRefreshView() {
        getRefreshableView().setSelection(0);
        showHeaderRefreshing();
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView lv = new ListView(context, attrs);
        lv.setId(android.R.id.list);
        // As in the library: its list loading header sits in a frame added as the list's first
        // header view, so list positions count it.
        lv.addHeaderView(new FrameLayout(context), null, false);
        return lv;
    }
}
