/*
 * Adds a status footer through RecyclerViewHeaderFooterAdapter and triggers paging from it. When
 * scrolling comes to rest in the idle state with data present and the adapter's last position on
 * screen, the state switches to loading and LoadMoreListener.onLoadMore runs; a tap on the footer
 * in the failure state retries the same way. Nothing here leaves the loading state, so the caller
 * reports each outcome through setBottomState: idle to allow the next page, fail, or no more data.
 * Because triggers require idle or fail, loadState also keeps a second request from starting while
 * one is in flight.
 */
package com.nd.hy.android.elearning.util;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.widget.RecyclerViewHeaderFooterAdapter;

public class RecyclerViewLoadMoreUtil {

    public static final int BOTTOM_STATE_LOADING = 0;//加载中
    public static final int BOTTOM_STATE_LOAD_FAIL = 1;//加载失败
    public static final int BOTTOM_STATE_NO_MORE_DATE = 2;//没有更多数据
    public static final int BOTTOM_STATE_LOAD_IDLE = 3;//空闲
    public static final int BOTTOM_STATE_HIND = 4; //隐藏
    private View mBottomView;
    private ProgressBar progressBar;
    private TextView stateTv;
    private Context mContext;
    private int loadState = BOTTOM_STATE_LOAD_IDLE;

    private RecyclerView mRecyclerView;
    private RecyclerViewHeaderFooterAdapter mRecyclerViewHeaderFooterAdapter;
    private LoadMoreListener loadMoreListener;

    public RecyclerViewLoadMoreUtil(final Context context, RecyclerView recyclerView,
                                    RecyclerViewHeaderFooterAdapter recyclerViewHeaderFooterAdapter) {

        mContext = context;
        mRecyclerView = recyclerView;
        mRecyclerViewHeaderFooterAdapter = recyclerViewHeaderFooterAdapter;

        mBottomView = LayoutInflater.from(context).inflate(R.layout.ele_common_bottom_loading_layout, null);
        progressBar = (ProgressBar) mBottomView.findViewById(R.id.loading_processbar);
        stateTv = (TextView) mBottomView.findViewById(R.id.state);

        recyclerViewHeaderFooterAdapter.addFooter(mBottomView);

        // Calls refreshBottomState directly because loadState already equals IDLE and
        // setBottomState would skip the change, leaving the idle visibilities unapplied.
        refreshBottomState(BOTTOM_STATE_LOAD_IDLE);

        mBottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to LOADING before calling the listener means further taps are ignored
                // until the caller reports a new state.
                if (loadMoreListener != null && getLoadState() == BOTTOM_STATE_LOAD_FAIL) {
                    setBottomState(BOTTOM_STATE_LOADING);
                    loadMoreListener.onLoadMore();
                }
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reacting only when scrolling settles, rather than on every scroll frame, runs
                // this check once per settled scroll.
                if (loadMoreListener != null && newState == RecyclerView.SCROLL_STATE_IDLE
                        && getLoadState() == BOTTOM_STATE_LOAD_IDLE && mRecyclerViewHeaderFooterAdapter.getIntermediaryCount() != 0) {//静止状态的时候. 至少有数据

                    // With getItemCount returning 21, a last visible position of 20 triggers a
                    // load; 19 does not.
                    int lastVisibleItem = getLastVisiblePosition();
                    // 最后一个可见项为底部的loading时加载更多
                    if (lastVisibleItem + 1 == mRecyclerViewHeaderFooterAdapter.getItemCount()) {
                        setBottomState(BOTTOM_STATE_LOADING);
                        loadMoreListener.onLoadMore();
                    }
                }
            }

        });
    }

    /**
     * A repeat of the current state is ignored, so views are touched only on a transition.
     */
    public void setBottomState(int state) {
        if (loadState != state) {
            refreshBottomState(state);
        }
    }

    public int getLoadState() {
        return loadState;
    }

    public void setOnLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    private void refreshBottomState(int state) {
        loadState = state;
        // Unknown codes are stored but change no view.
        switch (state) {
            case BOTTOM_STATE_LOADING:
                mBottomView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                stateTv.setVisibility(View.VISIBLE);
                stateTv.setText(R.string.ele_listview_loading);
                break;
            // Text is made visible, so a failure right after IDLE shows the message.
            case BOTTOM_STATE_LOAD_FAIL:
                mBottomView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                stateTv.setVisibility(View.VISIBLE);
                stateTv.setText(mContext.getResources().getString(R.string.ele_listview_loadfail));
                break;
            case BOTTOM_STATE_NO_MORE_DATE:
                mBottomView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                stateTv.setVisibility(View.VISIBLE);
                stateTv.setText(mContext.getResources().getString(R.string.ele_listview_no_more_data));
                break;
            case BOTTOM_STATE_LOAD_IDLE:
                // INVISIBLE keeps the footer's space in the list, unlike HIND's GONE, which also
                // leaves the child views as they were.
                mBottomView.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                stateTv.setVisibility(View.GONE);
                break;
            case BOTTOM_STATE_HIND:
                mBottomView.setVisibility(View.GONE);
                break;

            default:
                break;
        }

    }

    /**
     * 获取最后一个item
     * @return
     */
    private int getLastVisiblePosition() {
        // Gives the highest adapter position now on screen, chosen by layout manager type;
        // findLastVisibleItemPosition returns -1 when nothing is shown.
        int position;
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            //静止的时候，获取最后一个显示的position
            position = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            position = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // Each span reports its own last visible position and spans fill unevenly, so the
            // maximum is taken: spans at 18 and 20 give 20.
            int[] lastPositions = staggeredGridLayoutManager.findLastVisibleItemPositions(new int[staggeredGridLayoutManager.getSpanCount()]);
            position = getMaxPosition(lastPositions);
        } else {
            // Other managers fall back to their last item, counted from the adapter, so the
            // trigger check passes on every settled scroll with data.
            position = layoutManager.getItemCount() - 1;
        }

        return position;
    }

    /**
     * 获得最大的position
     * @return
     */

    private int getMaxPosition(int[] positions) {
        int size = positions.length;
        // Starting at MIN_VALUE lets any real entry, including -1 for an empty span, become the
        // result.
        int maxPosition = Integer.MIN_VALUE;
        for (int i = 0; i < size; i++) {
            maxPosition = Math.max(maxPosition, positions[i]);
        }
        return maxPosition;
    }

    /**
     * onLoadMore runs on the UI thread from the scroll or click listener, after the footer is
     * already LOADING; the implementation must later call setBottomState.
     */
    public interface LoadMoreListener {
        void onLoadMore();
    }

}
