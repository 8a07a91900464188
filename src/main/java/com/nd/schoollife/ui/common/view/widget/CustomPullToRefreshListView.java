/*
 * A pull-to-refresh ListView that also loads the next page when the user pulls up or scrolls to
 * the last item. A single flag lets only one load-more run at a time until the caller reports it
 * done, and a no-more-data footer stops further loads. The action mode decides which gestures
 * reach the PullToActionListener.
 */
package com.nd.schoollife.ui.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import lib.dependency.nd.com.forumui.R;

/**
 * 下拉刷新、滑到底部加载更多的列表；没有更多数据时显示底部提示
 */
public class CustomPullToRefreshListView extends PullToRefreshListView {

    /** 允许的操作 */
    public enum ActionMode {
        /** 下拉刷新与加载更多 */
        BOTH,
        /** 只加载更多 */
        ONLY_PULLUPTOLOADMORE,
        /** 都不允许 */
        DISABLED
    }

    public interface PullToActionListener {
        void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView);

        void onPullUpToLoadMore(PullToRefreshBase<ListView> refreshView);
    }

    /**
     * BOTH at start, so pull-down refresh reaches the listener until setActionMode changes it.
     */
    private ActionMode mActionMode = ActionMode.BOTH;
    private PullToActionListener mListener;
    /**
     * Set when a load-more starts, here or through setPageCtrlAction, and cleared only by
     * onLoadMoreComplate; if the caller never calls it, no further load-more is sent.
     */
    private boolean mLoadingMore;
    /**
     * Non-null exactly while the no-more-data footer is in the list; loadMore checks this field to
     * stop paging.
     */
    private TextView mNoMoreFootView;
    private TextView mNoMoreText;

    public CustomPullToRefreshListView(Context context) {
        this(context, null);
    }

    public CustomPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Refresh is passed on only in BOTH mode; in the other modes the pull is not
                // forwarded.
                if (mListener != null && mActionMode == ActionMode.BOTH) {
                    mListener.onPullDownToRefresh(refreshView);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling up and reaching the last item go through the same guarded loadMore, so
                // both together still start at most one load.
                loadMore();
            }
        });
        setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // This listener is what triggers paging in ONLY_PULLUPTOLOADMORE mode, where
                // setActionMode turns the pull gestures off.
                loadMore();
            }
        });
    }

    /** The no-more-data line shown under the list once the last page is in (added by showDefaultNoMoreFootView). */
    public TextView getNoMoreDataToLoadText() {
        // Created on first use and reused, so showDefaultNoMoreFootView adds this same TextView
        // each time.
        if (mNoMoreText == null) {
            mNoMoreText = new TextView(getContext());
            mNoMoreText.setGravity(Gravity.CENTER);
            mNoMoreText.setText(R.string.forum_no_more_data);
        }
        return mNoMoreText;
    }

    /** The page request starting now: a load-more is under way until onLoadMoreComplate. */
    public void setPageCtrlAction(com.nd.schoollife.ui.common.task.CallStyle callStyle) {
        // Only a load-more style sets the flag; init or refresh leaves its current value.
        if (callStyle == com.nd.schoollife.ui.common.task.CallStyle.CALL_STYLE_LOADMORE) {
            mLoadingMore = true;
        }
    }

    private void loadMore() {
        // The listener is not called when none is set, a load is already running, the no-more
        // footer is showing, or the mode is DISABLED.
        if (mListener != null && !mLoadingMore && mNoMoreFootView == null && mActionMode != ActionMode.DISABLED) {
            mLoadingMore = true;
            mListener.onPullUpToLoadMore(this);
        }
    }

    public void setActionMode(ActionMode mode) {
        mActionMode = mode;
        // Only BOTH turns on the library's pull-from-start gesture; in the other two modes pulling
        // is off.
        setMode(mode == ActionMode.BOTH ? Mode.PULL_FROM_START : Mode.DISABLED);
    }

    public void setPullToActionListerner(PullToActionListener listener) {
        mListener = listener;
    }

    /** 加载更多结束，可再次加载 */
    public void onLoadMoreComplate() {
        mLoadingMore = false;
    }

    /** 没有更多数据：显示底部提示，不再加载更多 */
    public void showDefaultNoMoreFootView() {
        if (mNoMoreFootView == null) {
            mNoMoreFootView = getNoMoreDataToLoadText();
            // Added with isSelectable false, so tapping the footer does not count as an item
            // click.
            getRefreshableView().addFooterView(mNoMoreFootView, null, false);
        }
    }

    /** 去掉底部提示，可再加载更多 */
    public void removeFootView() {
        if (mNoMoreFootView != null) {
            getRefreshableView().removeFooterView(mNoMoreFootView);
            mNoMoreFootView = null;
        }
    }
}
