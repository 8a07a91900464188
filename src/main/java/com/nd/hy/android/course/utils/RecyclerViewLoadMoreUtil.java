/*
 * Adds a footer row to a header/footer RecyclerView adapter that shows the state of paged loading
 * and asks for the next page. The constructor inflates the footer, attaches it, and sets up two
 * triggers. Scrolling that stops with the last adapter position visible, while the state is idle,
 * starts a load. Clicking the footer retries only from the failed state. Each trigger first
 * switches the state to loading and then calls the listener. The caller must set the listener and
 * report each outcome through setBottomState; while the state is loading, failed, no-more-data or
 * hidden, scrolling requests nothing.
 */
package com.nd.hy.android.course.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.hy.android.course.R;
import com.nd.hy.android.elearning.widget.RecyclerViewHeaderFooterAdapter;

/**
 * 加载更多工具类
 *
 */
public class RecyclerViewLoadMoreUtil {

    /** 加载状态-->加载中 */
    public static final int BOTTOM_STATE_LOADING = 0;
    /** 加载状态-->加载失败 */
    public static final int BOTTOM_STATE_LOAD_FAIL = 1;
    /** 加载状态-->没有更多数据 */
    public static final int BOTTOM_STATE_NO_MORE_DATE = 2;
    /** 加载状态-->空闲 */
    public static final int BOTTOM_STATE_LOAD_IDLE = 3;
    /** 加载状态-->隐藏 */
    public static final int BOTTOM_STATE_HIND = 4;

    private ProgressBar progressBar;
    private TextView stateTv;
    private RecyclerViewHeaderFooterAdapter mRecyclerViewHeaderFooterAdapter;
    private RecyclerView mRecyclerView;
    private Context mContext;
    private View mBottomView;
    /**
     * Current footer state, one of the BOTTOM_STATE_ constants; after construction only
     * refreshBottomState writes it.
     */
    private int loadState = BOTTOM_STATE_LOAD_IDLE;

    private LoadMoreListener loadMoreListener;

    public RecyclerViewLoadMoreUtil(Context context, RecyclerView recyclerView, RecyclerViewHeaderFooterAdapter adapter) {
        this.mContext = context;
        this.mRecyclerView = recyclerView;
        this.mRecyclerViewHeaderFooterAdapter = adapter;

        mBottomView = LayoutInflater.from(context).inflate(R.layout.course_common_bottom_loading_layout, null);
        progressBar = (ProgressBar) mBottomView.findViewById(R.id.loading_processbar);
        stateTv = (TextView) mBottomView.findViewById(R.id.state);
        adapter.addFooter(mBottomView);

        // Calls refreshBottomState directly because loadState already equals idle, so
        // setBottomState would return early and the footer views would keep their layout defaults.
        refreshBottomState(BOTTOM_STATE_LOAD_IDLE);
        mBottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click only retries after a failure; in every other state it does nothing. The
                // state becomes loading before the callback, so a second click cannot fire again.
                if (loadMoreListener != null && getLoadState() == BOTTOM_STATE_LOAD_FAIL) {
                    setBottomState(BOTTOM_STATE_LOADING);
                    loadMoreListener.onLoadMore();
                }

            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (loadMoreListener != null) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Requires a non-zero getIntermediaryCount from the adapter, so an empty
                        // list never asks for more.
                        if (getLoadState() == BOTTOM_STATE_LOAD_IDLE && mRecyclerViewHeaderFooterAdapter.getIntermediaryCount() != 0) {
                            int lastVisibleItem = getLastVisiblePosition();

                            // Fires only when the last visible position is the adapter's final
                            // position; for example, a getItemCount of 21 needs position 20 on
                            // screen.
                            if ((lastVisibleItem + 1) == mRecyclerViewHeaderFooterAdapter.getItemCount()) {

                                // Switching to loading before the callback stops later idle scroll
                                // events from requesting the same page again until the caller sets
                                // the state back to idle.
                                setBottomState(BOTTOM_STATE_LOADING);
                                loadMoreListener.onLoadMore();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Does nothing when the state is unchanged, so repeated reports do not rewrite the footer
     * views.
     */
    public void setBottomState(int state) {
        if(loadState == state) {
            return;
        }
        refreshBottomState(state);
    }

    public int getLoadState() {
        return loadState;
    }

    public void setOnLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * Idle uses INVISIBLE, which keeps the footer's space, while hidden uses GONE and leaves the
     * child views as they were. An unknown value is still stored but changes no views.
     */
    private void refreshBottomState(int state) {
        loadState = state;

        switch (loadState) {
        case BOTTOM_STATE_LOAD_IDLE:
            mBottomView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            stateTv.setVisibility(View.GONE);
            break;
        case BOTTOM_STATE_LOADING:
            mBottomView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            stateTv.setVisibility(View.VISIBLE);
            stateTv.setText(R.string.course_listview_loading);
            break;
        case BOTTOM_STATE_LOAD_FAIL:
            mBottomView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            stateTv.setVisibility(View.VISIBLE);
            stateTv.setText(mContext.getResources().getString(R.string.course_listview_loadfail));
            break;
        case BOTTOM_STATE_NO_MORE_DATE:
            mBottomView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            stateTv.setVisibility(View.VISIBLE);
            stateTv.setText(mContext.getResources().getString(R.string.course_listview_no_more_data));
            break;
        case BOTTOM_STATE_HIND:
            mBottomView.setVisibility(View.GONE);
            break;
        }
    }

    /**
     * For staggered grids each span reports its own last position and the largest is taken. For
     * any other layout manager the last item is assumed visible, so the bottom check in the scroll
     * listener passes.
     */
    private int getLastVisiblePosition() {
        int lastVisiblePositon;
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisiblePositon = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            lastVisiblePositon = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int[] lastPositions = staggeredGridLayoutManager.findLastVisibleItemPositions(new int[staggeredGridLayoutManager.getSpanCount()]);
            lastVisiblePositon = getMaxPosition(lastPositions);
        } else {
            lastVisiblePositon = layoutManager.getItemCount() - 1;
        }
        return lastVisiblePositon;
    }

    /**
     * Example: spans reporting 17, 19 and 18 give 19. An empty array returns Integer.MIN_VALUE,
     * and -1 entries from spans with nothing visible lose to any real position.
     */
    private int getMaxPosition(int[] positions) {
        int size = positions.length;
        int maxPosition = Integer.MIN_VALUE;
        for (int i = 0; i < size; i++) {
            maxPosition = Math.max(maxPosition, positions[i]);
        }
        return maxPosition;
    }

    /**
     * The implementation should end each load by calling setBottomState; otherwise the footer
     * stays in loading and no later scroll triggers another load.
     */
    public interface LoadMoreListener {
        void onLoadMore();
    }
}
