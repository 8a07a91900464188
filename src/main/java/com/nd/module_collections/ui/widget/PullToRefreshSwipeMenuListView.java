/*
 * Adds a hidden, non-selectable header row at construction and wraps any adapter it is given in
 * MenuAdapter, which puts each row inside a SwipeMenuLayout with its own menu. onTouchEvent does
 * both gestures from the down point. A mostly horizontal move opens or closes the touched row's
 * menu; a long vertical drag ending at the top or bottom calls the listener. mRefreshing and
 * mLoadingMore block repeated calls until the caller clears them with stopRefresh or stopLoadMore.
 * mOpenRow tracks the one open menu so that touching another row closes it.
 */
package com.nd.module_collections.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.nd.module_collections.ui.widget.swipemenulistview.SwipeMenu;
import com.nd.module_collections.ui.widget.swipemenulistview.SwipeMenuCreator;
import com.nd.module_collections.ui.widget.swipemenulistview.SwipeMenuLayout;

/**
 * The favorites list: a ListView whose rows open a menu of buttons when swiped to the left (one
 * row open at a time), with a header row on top (adapter position 0) that a pull down refreshes
 * through and that shows the last refresh time, and a pull up at the end that loads more. Pull
 * refresh and load more each work only when enabled.
 */
public class PullToRefreshSwipeMenuListView extends ListView {

    /** Told when a pull asks for a refresh or for more. */
    public interface IXListViewListener {
        /**
         * Called on a downward pull at the top; not called again until stopRefresh.
         */
        void onRefresh();

        /**
         * Called on an upward pull at the last row; not called again until stopLoadMore.
         */
        void onLoadMore();
    }

    /** Told which button of a row's menu was tapped; position is the row's data index. */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * Shows the refresh time and is visible only while pull refresh is enabled.
     */
    private final TextView mHeaderView;
    /**
     * The system touch slop in pixels. A swipe must exceed it, and a pull must exceed four times
     * it.
     */
    private final int mTouchSlop;
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private IXListViewListener mListener;
    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable = true;
    /**
     * Set when onRefresh is called and cleared only by stopRefresh. If the caller never calls
     * stopRefresh, later pulls are ignored.
     */
    private boolean mRefreshing;
    /**
     * The same guard for onLoadMore, cleared only by stopLoadMore.
     */
    private boolean mLoadingMore;
    private String mRefreshTime = "";

    private float mDownX;
    private float mDownY;
    /**
     * The row under the current touch, chosen at ACTION_DOWN. It is null over the header, over
     * empty space, or over any view that is not a SwipeMenuLayout.
     */
    private SwipeMenuLayout mTouchRow;
    /**
     * The row whose menu is open, if any. Keeping it allows at most one menu to be open at a time.
     */
    private SwipeMenuLayout mOpenRow;

    public PullToRefreshSwipeMenuListView(Context context) {
        this(context, null);
    }

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderView = new TextView(context);
        mHeaderView.setVisibility(GONE);
        // Passing false for isSelectable keeps the header from reacting to clicks or selection.
        addHeaderView(mHeaderView, null, false);
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
        mHeaderView.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        mMenuCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    public void setRefreshTime(String time) {
        // Null is stored as "", so getRefreshTime never returns null.
        mRefreshTime = time == null ? "" : time;
        mHeaderView.setText(mRefreshTime);
    }

    public String getRefreshTime() {
        return mRefreshTime;
    }

    public void stopRefresh() {
        mRefreshing = false;
    }

    public void stopLoadMore() {
        mLoadingMore = false;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Every non-null adapter is wrapped; null clears the list. Because of the header, ListView
        // wraps the result once more, and that outer wrapper maps positions.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // pointToPosition gives -1 off the rows, and subtracting the first visible
                // position turns a list position into a child index. An index out of range makes
                // getChildAt return null, so mTouchRow becomes null.
                View child = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
                mTouchRow = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
                // Touching anywhere other than the open row closes that row's menu.
                if (mOpenRow != null && mOpenRow != mTouchRow) {
                    mOpenRow.closeMenu();
                    mOpenRow = null;
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // A swipe needs more than the slop of horizontal travel and more horizontal than
                // vertical travel. With a slop of 16, dx -30 and dy 10 open a closed menu, while a
                // rightward swipe closes an open one.
                if (mTouchRow != null && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    if (dx < 0 && !mTouchRow.isOpen()) {
                        mTouchRow.openMenu();
                        mOpenRow = mTouchRow;
                    } else if (dx > 0 && mTouchRow.isOpen()) {
                        mTouchRow.closeMenu();
                        mOpenRow = null;
                    }
                    // Consuming the move keeps ListView from scrolling while a row is being
                    // swiped.
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                float dy = ev.getY() - mDownY;
                // A pull needs more than four slops of vertical travel between down and up; with a
                // slop of 16, that is over 64 pixels.
                if (Math.abs(dy) > mTouchSlop * 4 && mListener != null) {
                    // Refresh needs a downward drag while the first position, which is the header,
                    // is visible.
                    if (dy > 0 && mPullRefreshEnable && !mRefreshing && getFirstVisiblePosition() == 0) {
                        mRefreshing = true;
                        mListener.onRefresh();
                    } else if (dy < 0 && mPullLoadEnable && !mLoadingMore
                            && getLastVisiblePosition() == getCount() - 1) {
                        mLoadingMore = true;
                        mListener.onLoadMore();
                    }
                }
                break;
            }
            default:
                break;
        }
        // Taps, scrolling and flings still reach ListView, including the up event that ended a
        // pull.
        return super.onTouchEvent(ev);
    }

    /** Wraps each row of the given adapter in a SwipeMenuLayout with its menu. */
    private class MenuAdapter implements WrapperListAdapter, SwipeMenuLayout.OnMenuItemClickListener {
        /**
         * The caller's adapter; every data query below is answered by it.
         */
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout;
            if (convertView instanceof SwipeMenuLayout) {
                layout = (SwipeMenuLayout) convertView;
                // A recycled row is closed so it does not show the open menu of the row it held
                // before. The wrapped adapter's return value is ignored, so that adapter must fill
                // the passed content view in place.
                layout.closeMenu();
                mAdapter.getView(position, layout.getContentView(), parent);
            } else {
                View content = mAdapter.getView(position, null, parent);
                // Each new row gets its own menu, filled by the creator if one is set and left
                // empty otherwise.
                SwipeMenu menu = new SwipeMenu(getContext());
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                layout = new SwipeMenuLayout(content, menu, this);
            }
            // Updated on every bind, so a menu tap reports the index the row shows now.
            layout.setPosition(position);
            return layout;
        }

        @Override
        public void onItemClick(SwipeMenuLayout layout, SwipeMenu menu, int index) {
            if (mOnMenuItemClickListener != null) {
                mOnMenuItemClickListener.onMenuItemClick(layout.getPosition(), menu, index);
            }
            // The row whose button was tapped is no longer tracked as open, so a later touch does
            // not try to close it.
            if (mOpenRow == layout) {
                mOpenRow = null;
            }
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go to the wrapped adapter, so its notifyDataSetChanged updates this list
            // directly.
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
