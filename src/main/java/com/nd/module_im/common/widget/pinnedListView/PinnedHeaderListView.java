/*
 * ListView that draws one extra header view over its top edge, outside its normal children. It
 * measures and lays out that view itself, asks the adapter which state applies to the first
 * visible item, and draws the header after the children so it covers them. The list registers
 * itself as its own scroll listener, so every scroll reconfigures the header. A listener set from
 * outside is stored and called afterwards instead of replacing it. When list headers wrap the
 * adapter in a HeaderViewListAdapter, positions are shifted by the header count before they reach
 * it.
 */
package com.nd.module_im.common.widget.pinnedListView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 顶部固定显示当前分节标题的 ListView：标题由适配器（PinnedHeaderAdapter）填写，
 * 下一节的标题到来时把它顶上去
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    /** 分节列表的适配器提供的固定标题 */
    public interface PinnedHeaderAdapter {
        /**
         * GONE hides the header, VISIBLE pins it at top 0, and PUSHED_UP slides it upward so that
         * its bottom meets the first child's bottom.
         */
        int PINNED_HEADER_GONE = 0;
        int PINNED_HEADER_VISIBLE = 1;
        int PINNED_HEADER_PUSHED_UP = 2;

        /** 第 position 项（不含列表头）时固定标题的状态 */
        int getPinnedHeaderState(int position);

        /** 把第 position 项所在节的标题填进 header */
        void configurePinnedHeader(View header, int position);
    }

    private View mHeaderView;
    private boolean mHeaderVisible;
    private int mHeaderWidth;
    private int mHeaderHeight;
    private OnScrollListener mOnScrollListener;

    public PinnedHeaderListView(Context context) {
        super(context);
        // super is called because this class's own setOnScrollListener only stores an outside
        // listener and would not register the list itself.
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    public void setPinnedHeaderView(View view) {
        mHeaderView = view;
        if (mHeaderView != null) {
            setFadingEdgeLength(0);
        }
        // The layout pass measures and positions the new header before it is drawn.
        requestLayout();
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // The listener is only stored, so the list stays registered as its own scroll listener;
        // onScrollStateChanged and onScroll forward to it.
        mOnScrollListener = listener;
    }

    private PinnedHeaderAdapter getPinnedAdapter() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof android.widget.HeaderViewListAdapter) {
            adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // The header is not a child of the list, so it has to be measured here with the list's
            // own specs.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderWidth = mHeaderView.getMeasuredWidth();
            mHeaderHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
            // A layout can change the rows, so the header state is worked out again for the
            // current first position, not only on scroll.
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    /** 按第一项的位置摆放固定标题 */
    public void configureHeaderView(int position) {
        PinnedHeaderAdapter adapter = getPinnedAdapter();
        if (mHeaderView == null || adapter == null) {
            return;
        }
        // List positions include list headers. Subtracting them gives adapter indexes, and while a
        // list header is still the first row the pinned header stays hidden.
        int itemPosition = position - getHeaderViewsCount();
        if (itemPosition < 0) {
            mHeaderVisible = false;
            return;
        }
        switch (adapter.getPinnedHeaderState(itemPosition)) {
            case PinnedHeaderAdapter.PINNED_HEADER_GONE:
                mHeaderVisible = false;
                break;
            case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
                adapter.configurePinnedHeader(mHeaderView, itemPosition);
                // The view is laid out again only if an earlier push-up moved it.
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
                }
                mHeaderVisible = true;
                break;
            case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:
                View firstView = getChildAt(0);
                int bottom = firstView == null ? mHeaderHeight : firstView.getBottom();
                // Example: with header height 40 and the first child's bottom at 25, y is -15, so
                // the header spans -15 to 25 and its lower edge meets the child's bottom. Once
                // that bottom reaches 40 or more, y stays 0. With no child the bottom defaults to
                // the header height, which gives 0.
                int y = bottom < mHeaderHeight ? bottom - mHeaderHeight : 0;
                adapter.configurePinnedHeader(mHeaderView, itemPosition);
                if (mHeaderView.getTop() != y) {
                    mHeaderView.layout(0, y, mHeaderWidth, mHeaderHeight + y);
                }
                mHeaderVisible = true;
                break;
            // An unknown state leaves visibility and position as they were.
            default:
                break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderVisible && mHeaderView != null) {
            // Drawing after super puts the header on top of the list rows.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The header is updated before the outside listener runs, so that listener already sees it
        // matching the new first item.
        configureHeaderView(firstVisibleItem);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
