/*
 * Adds a footer to a RecyclerView through a header/footer adapter and asks for the next page when
 * the user scrolls to the end. A scroll listener calls loadMoreListener.onLoadMore only when
 * scrolling stops, the state is IDLE, the adapter has data and the last adapter position is
 * visible; it sets LOADING first, so further scrolls start nothing. After a failure, a tap on the
 * footer sets LOADING and retries. The caller must report each result with setBottomState, such as
 * IDLE when another page may follow, NO_MORE_DATE or LOAD_FAIL; until it does, the state stays
 * LOADING and no new load starts.
 */
package com.nd.hy.android.e.train.certification.library.view.widget.custom;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.hy.android.e.train.certification.brary.R;
import com.nd.hy.android.e.train.certification.library.adapter.RecyclerViewHeaderFooterAdapter;

/**
 * RecyclerView上拉加载更多的工具类
 */
public class RecyclerViewLoadMoreUtil {

	public static final int BOTTOM_STATE_LOADING = 0;// 加载中
	public static final int BOTTOM_STATE_LOAD_FAIL = 1;// 加载失败
	public static final int BOTTOM_STATE_NO_MORE_DATE = 2;// 没有数据了
	public static final int BOTTOM_STATE_LOAD_IDLE = 3;// 空闲中,显示空
	public static final int BOTTOM_STATE_HIND = 4;// 隐藏

	private View mBottomView;// 底部的view
	private ProgressBar progressBar;// 底部的进度条
	private TextView stateTv;// 底部状态的提示文字
	/**
	 * Starts at IDLE, the only state in which scrolling starts a load.
	 */
	private int loadState = BOTTOM_STATE_LOAD_IDLE;
	private Context mContext;
	private RecyclerView mRecyclerView;
	private RecyclerViewHeaderFooterAdapter mRecyclerViewHeaderFooterAdapter;
	private LoadMoreListener loadMoreListener;

	public RecyclerViewLoadMoreUtil(Context context, RecyclerView recyclerView, RecyclerViewHeaderFooterAdapter adapter) {
		this.mContext = context;
		this.mRecyclerView = recyclerView;
		this.mRecyclerViewHeaderFooterAdapter = adapter;
		this.mBottomView = LayoutInflater.from(context).inflate(R.layout.ele_etc_common_bottom_loading_layout, null);
		progressBar = (ProgressBar) mBottomView.findViewById(R.id.loading_processbar);
		stateTv = (TextView) mBottomView.findViewById(R.id.state);
		adapter.addFooter(mBottomView);
		// Calls refreshBottomState directly because setBottomState would skip it, loadState
		// already being IDLE.
		this.refreshBottomState(BOTTOM_STATE_LOAD_IDLE);

		mBottomView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (loadMoreListener != null) {
					// Only a failed load is retried by tap; in LOADING this avoids a second
					// request and in NO_MORE_DATE nothing is requested.
					if(getLoadState() == BOTTOM_STATE_LOAD_FAIL){
						setBottomState(BOTTOM_STATE_LOADING);
						loadMoreListener.onLoadMore();
					}
				}
			}
		});

		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				if (loadMoreListener != null) {
					//当前的加载状态
					int state = getLoadState();
					if (newState == RecyclerView.SCROLL_STATE_IDLE && state == BOTTOM_STATE_LOAD_IDLE) {
						//当RecyclerView空闲，且是初始加载状态下才可以进行滚动加载
						if(mRecyclerViewHeaderFooterAdapter.getIntermediaryCount() != 0){
							//当适配器数据不为零才会自动加载
							int lastVisibleItem = getLastVisiblePosition();
							// Example: with getItemCount() returning 11, loading starts only when
							// position 10 is the last visible one.
							if (lastVisibleItem + 1 == mRecyclerViewHeaderFooterAdapter.getItemCount()) {
								//正在加载中
								setBottomState(BOTTOM_STATE_LOADING);
								loadMoreListener.onLoadMore();
							}
						}
					}

				}
			}
		});

	}

	public void setBottomState(int state) {
		// Same-state requests are ignored; only the constructor goes around this check.
		if (loadState != state) {
			refreshBottomState(state);
		}
	}

	public int getLoadState(){
	    return loadState;
    }

	private void refreshBottomState(int state) {
		loadState = state;
		switch (state) {
			case BOTTOM_STATE_LOADING:
				mBottomView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.VISIBLE);
				stateTv.setVisibility(View.VISIBLE);
				stateTv.setText(R.string.ele_etc_listview_loading);
				break;
			case BOTTOM_STATE_LOAD_FAIL:
				mBottomView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				// The text is made visible here, because IDLE leaves it GONE.
				stateTv.setVisibility(View.VISIBLE);
				stateTv.setText(mContext.getResources().getString(R.string.ele_etc_listview_loadfail));
				break;
			case BOTTOM_STATE_NO_MORE_DATE:
				mBottomView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				stateTv.setVisibility(View.VISIBLE);
				stateTv.setText(mContext.getResources().getString(R.string.ele_etc_listview_no_more_data));
				break;
			case BOTTOM_STATE_LOAD_IDLE:
				// INVISIBLE keeps the footer's space in the list, while HIND uses GONE.
				mBottomView.setVisibility(View.INVISIBLE);
				progressBar.setVisibility(View.INVISIBLE);
				stateTv.setVisibility(View.GONE);
				break;
			case BOTTOM_STATE_HIND:
				mBottomView.setVisibility(View.GONE);
				break;
		}
	}

	public void setOnLoadMoreListener(LoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	public interface LoadMoreListener {
		void onLoadMore();
	}

	/**
	 * 获取最后一项可见的位置
	 */
	private int getLastVisiblePosition() {
		int position;
		RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
		// GridLayoutManager extends LinearLayoutManager, so grid layouts are answered by this
		// branch too.
		if (layoutManager instanceof LinearLayoutManager) {
			position = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
		} else if (layoutManager instanceof GridLayoutManager) {
			position = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
		} else if (layoutManager instanceof StaggeredGridLayoutManager) {
			StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
			// One slot per span; each receives that span's last visible position, and the largest
			// one is used.
			int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
			staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
			position = getMaxPosition(lastPositions);
		} else {
			// Any other layout manager is treated as if its last item were visible.
			position = layoutManager.getItemCount() - 1;
		}
		return position;
	}

	/**
	 * 获取最大的position
	 */
	private int getMaxPosition(int[] positions) {
		int size = positions.length;
		// Starts at Integer.MIN_VALUE so any real position is larger; an empty array returns
		// MIN_VALUE. Example: {7, 9, 8} gives 9.
		int maxPosition = Integer.MIN_VALUE;
		for (int i = 0; i < size; i++) {
			maxPosition = Math.max(maxPosition, positions[i]);
		}
		return maxPosition;
	}

}
