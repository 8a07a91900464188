/*
 * Drives a paged list screen that shows rows from a local loader first and then asks the server in
 * the background. afterCreate runs the steps in a fixed order: page size hook, view setup, loading
 * state, local loader restart, then the remote request. The remote observable only yields a total
 * count, which gates paging and the empty tip. Rows reach the list only through onUpdate, which
 * turns each V into a T row for the adapter. The empty or error panel appears only after both the
 * local load and the remote request have finished and no local data exists.
 */
package com.nd.hy.android.elearning.compulsory.view.base;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.compulsory.R;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.sp.views.list.adapter.ItemAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * 先展示本地数据，再静默请求远程数据的列表页面
 */
public abstract class BaseSlientLoadAndRefreshListFragment<T, V>
        extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, IUpdateListener<List<V>> {

    public final String TAG = getClass().getSimpleName();
    /**
     * Marker row appended at the bottom once every row is present. addHasMoreWhenNeeded finds it
     * by identity, and onUpdate removes it through remove.
     */
    public T dataHasNoMoreBase;
    /**
     * Raw items last delivered by the loader. Its size decides between showing rows and showing
     * the empty tip.
     */
    protected List<V> mDataList = new ArrayList<>();
    /**
     * List handed to the adapter, holding the converted content rows and possibly the marker at
     * the end.
     */
    protected List<T> mDataBaseList = new ArrayList<T>();
    /**
     * Rows built from mDataList in the latest onUpdate. They are kept so the next update can take
     * exactly these back out of mDataBaseList.
     */
    protected List<T> mDataBaseContentList = new ArrayList<T>();
    protected ItemAdapter<T> mAdapter;
    /**
     * Zero-based page number. Paging stops once (mPageIndex + 1) * mPageSize exceeds totalCount.
     */
    protected int mPageIndex = 0;
    /**
     * Subclasses may change it in setPageSize, which runs before any request reads it.
     */
    protected int mPageSize = 50;
    /**
     * Total reported by the last successful request. A null count leaves it unchanged.
     */
    protected int totalCount;
    /**
     * loadFinished and reqFinished must both be true before showEmptyTip changes anything.
     */
    protected boolean loadFinished = false;
    protected boolean reqFinished = false;
    /**
     * Failures since the last remoteData call. Any value above zero makes showEmptyTip use the
     * network error layout.
     */
    protected int mReqConError = 0;
    protected boolean enableRefresh = true;
    protected boolean enableLoadMore = true;
    /**
     * Stops the scroll listener from starting a second page request before the first one answers.
     */
    private boolean isLoadingMore = false;
    protected RecyclerView mRecyclerView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected ProgressBar mPbEmptyLoader;
    protected TextView mTvEmpty;
    protected TextView mTvEmptyJump;
    protected TextView mTvRetry;
    protected ImageView mIvStatus;
    protected RelativeLayout mVgEmptyContainer;

    /**
     * 是否支持加载更多，默认支持
     */
    public boolean isEnableLoadMore() {
        return enableLoadMore;
    }


    public boolean isEnableRefresh() {
        return enableRefresh;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.ele_f_frg_load_and_refresh_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // setPageSize must run before remoteData reads mPageSize. initView must run before
        // showLoading, which touches the views it looks up.
        setPageSize();
        initView();
        showLoading();
        initLocalData();
        remoteData();
    }

    protected void setPageSize() {
    }

    //远程请求数据
    protected void remoteData() {
        // Both are reset so the empty tip stays hidden until this request answers.
        reqFinished = false;
        mReqConError = 0;
        Observable<Integer> totalObservale = getRequestObservable(mPageIndex, mPageSize);
        // With no observable from the subclass, no request runs and reqFinished stays false, so
        // showEmptyTip never shows anything.
        if (null != totalObservale) {
            bindLifecycle(totalObservale)
                    .subscribe(new Action1() {
                        @Override
                        public void call(Object integer) {
                            accept((Integer) integer);
                        }

                        // The refresh spinner stops on success. A non-null count of zero or less
                        // asks for the plain empty tip, which still only appears if no local rows
                        // exist.
                        public void accept(Integer count) {
                            reqFinished = true;
                            if (mSwipeRefreshLayout != null) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                            if (count != null) {
                                totalCount = count;
                                if (totalCount <= 0) {
                                    showEmptyTip(false);
                                }
                            }
                        }
                    }, new Action1() {
                        @Override
                        public void call(Object throwable) {
                            fail((Throwable) throwable);
                        }

                        // A failure stops the spinner, counts as an error and asks for the network
                        // error layout.
                        public void fail(Throwable throwable) {
                            reqFinished = true;
                            if (mSwipeRefreshLayout != null) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                            mReqConError++;
                            showEmptyTip(true);
                        }
                    });
        }
    }


    /**
     * 异常图标
     */
    protected int getEmptyDrawableId() {
        return R.drawable.general_not_icon_elearning;
    }

    /**
     * 异常文字
     */
    protected int getEmptyStringId() {
        return R.string.ele_f_no_info;
    }

    /**
     * 异常动作文字
     */
    protected int getEmptyJumpStringId() {
        return R.string.ele_f_start_right_now;
    }

    //初始化页面
    protected void initView() {
        mRecyclerView = (RecyclerView) getViewWithoutButterKnife(R.id.rv_list);
        mSwipeRefreshLayout = (SwipeRefreshLayout) getViewWithoutButterKnife(R.id.swipe_refresh);
        mPbEmptyLoader = (ProgressBar) getViewWithoutButterKnife(R.id.pb_empty_loader);
        mTvEmpty = (TextView) getViewWithoutButterKnife(R.id.tv_empty);
        mTvEmptyJump = (TextView) getViewWithoutButterKnife(R.id.tv_empty_jump);
        mTvRetry = (TextView) getViewWithoutButterKnife(R.id.tv_retry);
        mIvStatus = (ImageView) getViewWithoutButterKnife(R.id.iv_status);
        mVgEmptyContainer = (RelativeLayout) getViewWithoutButterKnife(R.id.vg_empty_container);
        // Built once here, so every later check compares against the same object.
        dataHasNoMoreBase = genNoMoreBaseData();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setEnabled(isEnableRefresh());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setRecycleChildrenOnDetach(true);
        mRecyclerView.setLayoutManager(layoutManager);
        // The scroll listener is attached only if load more is enabled at setup time.
        if (isEnableLoadMore()) {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                int itemCount, lastVisiblePosition;
                //状态值的变化
                int scrollState;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    scrollState = newState;
                    if (isEnableLoadMore()) {
                        // When scrolling stops, check whether the end-of-list marker should be
                        // appended.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            addHasMoreWhenNeeded();
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Paging starts only when several conditions hold: a downward scroll, at least
                    // four adapter items, the last visible item within four of the end, and fewer
                    // items than totalCount.
                    lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager())
                            .findLastVisibleItemPosition();
                    itemCount = mAdapter.getItemCount();
                    //接近底部时加载下一页
                    if (lastVisiblePosition >= itemCount - 4 && itemCount - 4 >= 0 && dy > 0
                            && totalCount > itemCount) {
                        // Example with mPageSize 50 and totalCount 120. At page 0, 1*50 <= 120, so
                        // page 1 loads. At page 1, 100 <= 120, so page 2 loads. At page 2, 150 >
                        // 120, which ends paging.
                        if ((mPageIndex + 1) * mPageSize <= totalCount && !isLoadingMore) {
                            loadMore();
                        }
                    }
                }
            });
        }
        mDataBaseList.clear();
        // getAdapter is handed mDataBaseList, the same list that onUpdate and addHasMoreWhenNeeded
        // later edit and pass back through setData.
        mAdapter = getAdapter(mDataBaseList);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void setLoadingMore() {
        this.isLoadingMore = true;
    }

    private void setLoadingMoreFinished() {
        this.isLoadingMore = false;
    }


    private void loadMore() {
        setLoadingMore();
        // The index is advanced before the request and is rolled back when the request fails.
        mPageIndex++;
        // The response only updates totalCount. Both callbacks clear the loading flag so the
        // listener can request another page.
        Observable<Integer> count = bindLifecycle(getRequestObservable(mPageIndex, mPageSize));
        count.subscribe(new Action1() {
            @Override
            public void call(Object o) {
                accept((Integer) o);
            }

            public void accept(Integer count) {
                setLoadingMoreFinished();
                if (count != null) {
                    totalCount = count;
                    if (totalCount <= 0) {
                        showEmptyTip(false);
                    }
                }
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                fail((Throwable) o);
            }

            public void fail(Throwable throwable) {
                setLoadingMoreFinished();
                mPageIndex--;
                // A failed page counts as an error, but showEmptyTip still returns early while
                // local rows exist.
                mReqConError++;
                showEmptyTip(true);
            }
        });

    }


    //异常提示
    protected void showEmptyTip(boolean isNetError) {
        // Does nothing until both the local load and the remote request have finished. It also
        // does nothing while views are missing or local rows exist.
        if (!loadFinished || !reqFinished) {
            return;
        }
        if (mVgEmptyContainer == null || mPbEmptyLoader == null
                || mTvEmpty == null || mRecyclerView == null) {
            return;
        }
        if (mDataList != null && mDataList.size() > 0) {
            return;
        }
        mVgEmptyContainer.setVisibility(View.VISIBLE);
        mPbEmptyLoader.setVisibility(View.GONE);
        mTvEmpty.setVisibility(View.VISIBLE);
        mIvStatus.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.INVISIBLE);
        // The plain empty layout needs a non-network call and no failure since the last
        // remoteData. For example, a failed remoteData followed by an empty onUpdate still shows
        // the network layout.
        if (!isNetError && mReqConError <= 0) {
            mTvEmpty.setText(getResources().getString(getEmptyStringId()));
            mTvEmpty.setOnClickListener(null);
            // Empty mode: the text is not clickable, and only the optional jump link reacts.
            mTvEmptyJump.setVisibility(enableEmptyJump() ? View.VISIBLE : View.GONE);
            mTvEmptyJump.setText(getResources().getString(getEmptyJumpStringId()));
            mTvEmptyJump.setOnClickListener(this);
            mTvRetry.setVisibility(View.GONE);
            mTvRetry.setOnClickListener(null);
            mIvStatus.setOnClickListener(null);
            mIvStatus.setImageResource(getEmptyDrawableId());
        } else {
            showMessage(getResources().getString(R.string.ele_f_no_connection));
            // Network mode: the second string is appended at 80% size in color4. The text, retry
            // label and icon all trigger a reload through onClick.
            SpannableStringBuilder customDetail = new SpannableStringBuilder(getActivity().getResources().getString(R.string.ele_f_network_error_1));
            SpannableString errorDetail = new SpannableString(
                    getActivity().getResources().getString(R.string.ele_f_network_error_2)
            );
            errorDetail.setSpan(new RelativeSizeSpan(0.8f), 0, errorDetail.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            errorDetail.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color4)), 0, errorDetail.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            customDetail.append(errorDetail);
            mTvEmpty.setText(customDetail);
            mTvEmpty.setOnClickListener(this);
            mTvEmptyJump.setOnClickListener(null);
            mTvEmptyJump.setVisibility(View.GONE);
            mTvRetry.setVisibility(View.VISIBLE);
            mTvRetry.setOnClickListener(this);
            mIvStatus.setOnClickListener(this);
            mIvStatus.setImageResource(R.drawable.general_not_icon_network);
        }
    }

    protected boolean enableEmptyJump() {
        return false;
    }

    protected void hideLoadingShowData() {
        mVgEmptyContainer.setVisibility(View.INVISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Also the reset onClick uses before a retry. The icon, retry label and jump link stay hidden
     * until showEmptyTip decides otherwise.
     */
    protected void showLoading() {
        mVgEmptyContainer.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.INVISIBLE);
        mPbEmptyLoader.setVisibility(View.VISIBLE);
        mTvEmpty.setText(R.string.ele_f_wait_for_loading);
        mTvRetry.setVisibility(View.GONE);
        mIvStatus.setVisibility(View.GONE);
        mTvEmptyJump.setVisibility(View.GONE);
    }

    /**
     * 刷新回调
     */
    @Override
    public void onRefresh() {
        // Only the page index is reset. The local loader is not restarted, and the remoteData
        // callbacks stop the swipe spinner.
        mPageIndex = 0;
        remoteData();
    }

    protected abstract Observable<Integer> getRequestObservable(int pageIndex, int pageSize);

    //读取本地数据库
    protected void initLocalData() {
        // Clears the old items and marks the local load unfinished until onUpdate delivers a list.
        // With no loader it stays unfinished, so the empty tip never appears.
        loadFinished = false;
        mDataList.clear();
        LoaderManager.LoaderCallbacks loader = genLoader();
        if (loader != null) {
            //加载本地数据
            getLoaderManager().restartLoader(getStaticLoaderId(), null, loader);
        }
    }

    //数据排序
    protected abstract void sortDataList(List<V> data);

    protected abstract T genBaseData(V data);

    protected abstract T genNoMoreBaseData();

    protected abstract LoaderManager.LoaderCallbacks genLoader();

    protected abstract int getStaticLoaderId();

    protected abstract ItemAdapter<T> getAdapter(List<T> data);

    /**
     * 监听数据库数据变化
     */
    @Override
    public void onUpdate(List<V> data) {
        // A null list is ignored and leaves loadFinished unchanged.
        if (data != null) {
            loadFinished = true;
            // The list is sorted in place and then kept by reference as mDataList.
            sortDataList(data);
            mDataList = data;
            // Only the previous content rows and the marker are taken out. Any other entries of
            // mDataBaseList stay, and the new rows are added after them.
            mDataBaseList.removeAll(mDataBaseContentList);
            mDataBaseList.remove(dataHasNoMoreBase);
            mDataBaseContentList.clear();
            for (V d : mDataList) {
                T baseData = genBaseData(d);
                mDataBaseContentList.add(baseData);
            }
            mDataBaseList.addAll(mDataBaseContentList);
            mAdapter.setData(mDataBaseList);
            // setData only hands the list over: the list is told, else it kept the rows of its last layout
            mAdapter.notifyDataSetChanged();
            // With rows, the list is shown and the marker may be added. Without rows, the empty
            // tip is requested, subject to its own checks.
            if (mDataList != null && mDataList.size() != 0) {
                hideLoadingShowData();
                if (isEnableLoadMore()){
                    addHasMoreWhenNeeded();
                }
            } else {
                showEmptyTip(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // These three views are clickable only in the network error layout. A retry reruns the
        // remote request but not the local loader.
        if (id == R.id.tv_empty || id == R.id.tv_retry || id == R.id.iv_status) {
            showLoading();
            remoteData();
        } else if (id == R.id.tv_empty_jump) {
            goEmptyJump();
        }
    }

    protected void goEmptyJump() {

    }

    //添加到最底端
    protected void addHasMoreWhenNeeded() {
        // Requires some rows and more than three attached children before checking whether the
        // list overflows the screen.
        if (mRecyclerView != null && mDataBaseList != null && mDataBaseList.size() != 0 && mRecyclerView.getChildCount() > 3) {
            View childAtLast = mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1);
            // Overflow means the last child reaches below the bottom edge or the first row is
            // scrolled away. A list that fits on screen gets no marker.
            if (childAtLast == null ||
                    childAtLast.getBottom() > mRecyclerView.getHeight()
                            ||
                    ((LinearLayoutManager) (mRecyclerView.getLayoutManager())).findFirstVisibleItemPosition() != 0) {
                // The marker is added only when the content rows equal totalCount, and only if the
                // last entry is not already that same object.
                if (mDataBaseContentList.size() == totalCount) {
                    Object o = mDataBaseList.get(mDataBaseList.size() - 1);
                    if (o != dataHasNoMoreBase) {
                        mDataBaseList.add(dataHasNoMoreBase);
                        mAdapter.setData(mDataBaseList);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
