package com.nd.hy.android.platform.course.core.views.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A vertical list layout that collapses the study screen's app bar when the list is scrolled up
 * and expands it again when the list is back at its top.
 */
public class RecyclerLayoutManager extends LinearLayoutManager {

    private AppBarManager mAppBarManager;

    public RecyclerLayoutManager(Context context) {
        super(context);
    }

    public void setAppBarManager(AppBarManager appBarManager) {
        mAppBarManager = appBarManager;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        if (mAppBarManager != null) {
            if (dy > 0 && scrolled > 0) {
                mAppBarManager.collapseAppBar();
            } else if (dy < 0 && findFirstCompletelyVisibleItemPosition() == 0) {
                mAppBarManager.expandAppBar();
            }
        }
        return scrolled;
    }
}
