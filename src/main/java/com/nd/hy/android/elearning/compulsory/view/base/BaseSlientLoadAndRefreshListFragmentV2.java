/*
 * A paged list screen that first fills rows from a local loader and then asks a remote observable
 * for the total count. afterCreate binds the views, shows the loading state and starts both loads.
 * Rows arrive only through onUpdate, which turns each V into a T row with genBaseData and merges
 * the rows into mDataBaseList, the list the adapter shows. The remote observable only reports a
 * total count, which drives paging and the empty state. The empty or error tip is shown only after
 * both loadFinished and reqFinished are set and no rows exist. Scrolling near the end calls
 * loadMore and adds a loading-more placeholder row; an idle list that has every row gets a no-more
 * placeholder row.
 */
package com.nd.hy.android.elearning.compulsory.view.base;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.compulsory.R;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.sp.views.list.adapter.RecyclerListAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * 静默加载RecyclerView列表Fragment基类。（静默加载：先加载本地缓存数据，然后再更新、加载网络请求数据），采用SwipeRefreshLayout处理下拉刷新事件，滑动到列表底部，自动进行分页加载更多数据。
 */

public abstract class BaseSlientLoadAndRefreshListFragmentV2<T, V> extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, IUpdateListener<List<V>> {

    public final String TAG = this.getClass().getSimpleName();

    // SwipeRefreshLayout
    protected SwipeRefreshLayout mSwipeRefreshLayout;

    // RecyclerView
    protected RecyclerView mRecyclerView;

    // 空态相关提示组件
    protected RelativeLayout mVgEmptyContainer;
    protected TextView mTvEmpty;
    protected TextView mTvEmptyJump;
    protected ImageView mIvStatus;
    protected TextView mTvRetry;
    protected ProgressBar mPbEmptyLoader;

    // 数据
    public T dataHasNoMoreBase;
    /**
     * Placeholder row shown while a next page is requested; it is removed by identity in onUpdate
     * and on a load-more error.
     */
    public T dataLoadingMoreBase;
    /**
     * Raw rows from the latest onUpdate; the list passed in is stored as is, not copied.
     */
    protected List<V> mDataList = new ArrayList<V>();
    /**
     * The list the adapter shows: content rows plus at most the loading-more and no-more
     * placeholders.
     */
    protected List<T> mDataBaseList = new ArrayList<T>();
    /**
     * Rows converted in the last onUpdate, kept apart so they can be taken out of mDataBaseList
     * before the next merge.
     */
    protected List<T> mDataBaseContentList = new ArrayList<T>();
    // 总数
    protected int totalCount;

    protected RecyclerListAdapter<T> mAdapter;

    // 分页相关
    protected int mPageIndex = 0;
    /**
     * Default page size; subclasses can change it in setPageSize, which runs before the first
     * request.
     */
    protected int mPageSize = 50;
    protected boolean loadFinished = false; // 本地数据加载是否完成
    protected boolean reqFinished = false; // 网络请求是否完成
    /**
     * It is reset in remoteData; while it is above zero, showEmptyTip always chooses the network
     * error layout.
     */
    protected int mReqConError = 0; // 网络请求连接错误计数器

    // 是否正在加载更多
    private boolean isLoadingMore = false;

    /**
     * 是否允许加载更多更多，默认允许
     */
    public boolean isEnableLoadMore() {
        return enableLoadMore;
    }

    // 是否允许刷新
    protected boolean enableRefresh = true;

    // 是否允许加载更多
    protected boolean enableLoadMore = true;

    public boolean isEnableRefresh() {
        return enableRefresh;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_f_frg_load_and_refresh_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The order matters: the views must be bound before showLoading touches them, and the
        // adapter must exist before onUpdate or a scroll callback uses it.
        setPageSize();
        initView();
        showLoading();
        initLocalData();
        remoteData();
    }

    /**
     * Hook with an empty default that runs before any request is built, so a new mPageSize applies
     * to the first page.
     */
    protected void setPageSize() {
    };

    /**
     * Requests page mPageIndex and handles only the total count it emits; success and failure both
     * stop the refresh spinner and set reqFinished.
     */
    protected void remoteData() {
        reqFinished = false;
        mReqConError = 0;
        // If this returns null, nothing is requested and reqFinished stays false, so showEmptyTip
        // never shows anything.
        Observable<Integer> totalObservale = getRequestObservable(mPageIndex, mPageSize);
        if (totalObservale != null) {
            bindLifecycle(totalObservale).subscribe(new Action1<Integer>() {
                @Override
                public void call(Integer t) {
                    onCountLoaded(t);
                }

                public void onCountLoaded(Integer count) {
                    reqFinished = true;
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    if (count != null) {
                        totalCount = count;
                        // A count of zero or less asks for the empty tip, which appears only if
                        // the local load has also finished with no rows.
                        if (totalCount <= 0) {
                            showEmptyTip(false);
                        }
                    }
                }
            }, new Action1<Throwable>() {

                @Override
                public void call(Throwable t) {
                    onLoadError(t);
                }

                public void onLoadError(Throwable e) {
                    reqFinished = true;
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    // A failure always asks for the tip in network error form.
                    mReqConError++;
                    showEmptyTip(true);
                }
            });

        }
    }

    protected int getEmptyDrawableId() {
        return R.drawable.general_not_icon_elearning;
    }

    protected int getEmptyStringId() {
        return R.string.ele_f_no_info;
    }

    protected int getEmptyJumpStringId() {
        return R.string.ele_f_start_right_now;
    }

    private void initView() {
        mRecyclerView = (RecyclerView) getViewWithoutButterKnife(R.id.rv_list);
        mSwipeRefreshLayout = (SwipeRefreshLayout) getViewWithoutButterKnife(R.id.swipe_refresh);
        mPbEmptyLoader = (ProgressBar) getViewWithoutButterKnife(R.id.pb_empty_loader);
        mTvEmpty = (TextView) getViewWithoutButterKnife(R.id.tv_empty);
        mTvEmptyJump = (TextView) getViewWithoutButterKnife(R.id.tv_empty_jump);
        mTvRetry = (TextView) getViewWithoutButterKnife(R.id.tv_retry);
        mIvStatus = (ImageView) getViewWithoutButterKnife(R.id.iv_status);
        mVgEmptyContainer = (RelativeLayout) getViewWithoutButterKnife(R.id.vg_empty_container);
        // Each placeholder is made once and reused, because later removals and the last-row check
        // compare against these same instances.
        dataHasNoMoreBase = genNoMoreBaseData();
        dataLoadingMoreBase = genLoadingMoreData();

        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Pull-to-refresh is turned off when a subclass sets enableRefresh to false before this
        // runs.
        mSwipeRefreshLayout.setEnabled(isEnableRefresh());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setRecycleChildrenOnDetach(true);
        mRecyclerView.setLayoutManager(layoutManager);
        // The scroll listener is added only if load-more is enabled when the views are set up;
        // turning it on later adds no listener.
        if (isEnableLoadMore()) {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                int itemCount;
                int lastVisiblePosition;
                int lastScrollState;

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                    itemCount = mAdapter.getItemCount();
                    // Fires only when scrolling down within the last four rows of a list with at
                    // least four rows; for example, with 50 rows, position 46 or later qualifies.
                    if (lastVisiblePosition >= itemCount - 4 && itemCount - 4 >= 0 && dy > 0) {
                        // With totalCount 120 and a page size of 50: page 0 gives 50 ≤ 120 and
                        // loads, page 1 gives 100 ≤ 120 and loads, page 2 gives 150 > 120 and
                        // stops. itemCount also counts placeholder rows.
                        if (totalCount > itemCount && (mPageIndex + 1) * mPageSize <= totalCount && !isLoadingMore) {
                            loadMore();
                        }
                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    lastScrollState = newState;
                    // Once scrolling stops, check whether the no-more row is now due.
                    if (isEnableLoadMore() && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        addHasMoreWhenNeeded();
                    }
                }

            });
        }
        mDataBaseList.clear();
        // The adapter is given the same list instance that the other methods change and pass back
        // through setData.
        mAdapter = getAdapter(mDataBaseList);
        mRecyclerView.setAdapter(mAdapter);
    }

    protected abstract RecyclerListAdapter<T> getAdapter(List<T> dataBaseList);

    /**
     * The placeholder appended here is not removed on success; it stays until the next onUpdate
     * rebuilds the list.
     */
    private void setLoadingMore() {
        isLoadingMore = true;
        mDataBaseList.add(dataLoadingMoreBase);
        mAdapter.setData(mDataBaseList);
        mAdapter.notifyDataSetChanged();
    }

    private void setLoadingMoreFinished() {
        isLoadingMore = false;
    }

    private void loadMore() {
        setLoadingMore();
        // The page index moves forward here and is stepped back if the request fails.
        mPageIndex++;
        bindLifecycle(getRequestObservable(mPageIndex, mPageSize)).subscribe(new Action1<Integer>() {

            @Override
            public void call(Integer t) {
                onCountLoaded(t);
            }

            public void onCountLoaded(Integer count) {
                // Only the loading flag is cleared; rows for the new page are expected through
                // onUpdate, which also removes the placeholder.
                setLoadingMoreFinished();
                if (count != null) {
                    totalCount = count;
                    if (totalCount <= 0) {
                        showEmptyTip(false);
                    }
                }
            }
        }, new Action1<Throwable>() {

            @Override
            public void call(Throwable t) {
                onLoadError(t);
            }

            public void onLoadError(Throwable e) {
                setLoadingMoreFinished();
                // Step the page back and remove the placeholder, so the same page can be requested
                // again on a later scroll.
                mPageIndex--;
                mDataBaseList.remove(dataLoadingMoreBase);
                mAdapter.setData(mDataBaseList);
                mAdapter.notifyDataSetChanged();
                mReqConError++;
                showEmptyTip(true);
            }
        });
    }

    /**
     * Emits the total item count for the given page request; remoteData also accepts null here.
     */
    protected abstract Observable<Integer> getRequestObservable(int mPageIndex, int mPageSize);

    // 显示空状态
    protected void showEmptyTip(boolean isNetError) {
        // Every condition must hold: both loads are done, the views are bound, and there are no
        // raw rows. Otherwise the call does nothing and the list stays as it is.
        if (loadFinished && reqFinished && mVgEmptyContainer != null && mPbEmptyLoader != null && mTvEmpty != null && mRecyclerView != null && (mDataList == null || mDataList.size() == 0)) {
            mVgEmptyContainer.setVisibility(View.VISIBLE);
            mPbEmptyLoader.setVisibility(View.GONE);
            mTvEmpty.setVisibility(View.VISIBLE);
            mIvStatus.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.INVISIBLE);
            // The error layout is used for the current failure or for any connection error counted
            // since the last remoteData.
            if (isNetError || mReqConError > 0) {
                showMessage(getResources().getString(R.string.ele_f_no_connection));
                SpannableStringBuilder ssb = new SpannableStringBuilder(getActivity().getResources().getString(R.string.ele_f_network_error_1));
                SpannableString spanStr = new SpannableString(getActivity().getResources().getString(R.string.ele_f_network_error_2));
                // The second part of the message is shown at 80% size in color4.
                spanStr.setSpan(new RelativeSizeSpan(0.8f), 0, spanStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color4)), 0, spanStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append(spanStr);
                mTvEmpty.setText(ssb);
                // The text, the retry label and the icon all lead to onClick, which starts a new
                // remote request.
                mTvEmpty.setOnClickListener(this);
                mTvEmptyJump.setOnClickListener(null);
                mTvEmptyJump.setVisibility(View.GONE);

                mTvRetry.setVisibility(View.VISIBLE);
                mTvRetry.setOnClickListener(this);
                mIvStatus.setOnClickListener(this);
                mIvStatus.setImageResource(R.drawable.general_not_icon_network);
            } else {
                // The plain empty state removes the retry handlers; the jump link shows only when
                // enableEmptyJump returns true.
                mTvEmpty.setText(getResources().getString(getEmptyStringId()));
                mTvEmpty.setOnClickListener(null);
                mTvEmptyJump.setVisibility(enableEmptyJump() ? View.VISIBLE : View.GONE);
                mTvEmptyJump.setText(getResources().getString(getEmptyJumpStringId()));
                mTvEmptyJump.setOnClickListener(this);

                mTvRetry.setVisibility(View.GONE);
                mTvRetry.setOnClickListener(null);

                mIvStatus.setOnClickListener(null);
                mIvStatus.setImageResource(getEmptyDrawableId());
            }
        }
    }

    /**
     * Hook that returns false by default; override it together with goEmptyJump to show the jump
     * link in the empty state.
     */
    protected boolean enableEmptyJump() {
        return false;
    }

    // 隐藏loading，显示数据
    protected void hideLoadingShowData() {
        mVgEmptyContainer.setVisibility(View.INVISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    // 显示loading
    protected void showLoading() {
        mVgEmptyContainer.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.INVISIBLE);
        mPbEmptyLoader.setVisibility(View.VISIBLE);
        mTvEmpty.setText(R.string.ele_f_wait_for_loading);
        mTvRetry.setVisibility(View.GONE);
        mIvStatus.setVisibility(View.GONE);
        mTvEmptyJump.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        // Refresh sets the page back to 0 and asks only for the count again; local rows and
        // placeholders stay until the next onUpdate.
        mPageIndex = 0;
        remoteData();
    }

    // 静态Loader ID
    protected abstract int getStaticLoaderId();

    // 数据加载器生成
    protected abstract LoaderManager.LoaderCallbacks genLoader();

    // 初始化本地数据
    private void initLocalData() {
        // Clears the raw rows and restarts the loader under the fixed id; if genLoader returns
        // null, loadFinished stays false.
        loadFinished = false;
        mDataList.clear();
        LoaderManager.LoaderCallbacks loader = genLoader();
        if (loader != null) {
            getLoaderManager().restartLoader(getStaticLoaderId(), null, loader);
        }
    }

    protected abstract void sortDataList(List<V> mDataList);

    @Override
    public void onUpdate(List<V> mDatas) {
        if (mDatas != null) {
            loadFinished = true;
            // The subclass sorts the incoming list in place before it is stored and converted.
            sortDataList(mDatas);
            this.mDataList = mDatas;
            // Take out the previous content rows and both placeholders, so entries that are
            // neither stay ahead of the newly converted rows.
            mDataBaseList.removeAll(mDataBaseContentList);
            mDataBaseList.remove(dataHasNoMoreBase);
            mDataBaseList.remove(dataLoadingMoreBase);
            mDataBaseContentList.clear();
            for (V data : mDataList) {
                T dataBase = genBaseData(data);
                mDataBaseContentList.add(dataBase);
            }
            mDataBaseList.addAll(mDataBaseContentList);
            mAdapter.setData(mDataBaseList);
            mAdapter.notifyDataSetChanged();
            // A non-null but empty list counts as a finished local load with no rows, which can
            // trigger the empty tip.
            if (mDataList == null || mDataList.size() == 0) {
                showEmptyTip(false);
            } else {
                hideLoadingShowData();
                if (isEnableLoadMore()) {
                    addHasMoreWhenNeeded();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Any of the three retry targets shows the loading state again and repeats the remote
        // request.
        if (id == R.id.tv_empty || id == R.id.tv_retry || id == R.id.iv_status) {
            showLoading();
            BaseSlientLoadAndRefreshListFragmentV2.this.remoteData();
        } else if (id == R.id.tv_empty_jump) {
            goEmptyJump();
        }
    }

    protected void goEmptyJump() {
    }

    /**
     * 当需要的时候添加加载更多状态到列表最后一位
     */
    protected void addHasMoreWhenNeeded() {
        if (mRecyclerView != null) {
            if (mDataBaseList == null || mDataBaseList.size() == 0) {
                return;
            }
            // Requires more than three child views, and either the last child ending below the
            // list's bottom or the first visible item not being item 0. A list that fits on one
            // screen never gets the no-more row.
            if (mRecyclerView.getChildCount() > 3) {
                if ((mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1) == null || mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1).getBottom() > mRecyclerView.getHeight())
                        || ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition() != 0) {
                    // All rows are loaded when the converted count equals totalCount; with
                    // totalCount 120, all 120 rows must have arrived.
                    if (mDataBaseContentList.size() == totalCount) {
                        // Checks the last row by identity, so the footer is added at most once.
                        if (mDataBaseList.get(mDataBaseList.size() - 1) != dataHasNoMoreBase) {
                            mDataBaseList.add(dataHasNoMoreBase);
                            mAdapter.setData(mDataBaseList);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    /**
     * Converts one raw row into the row type the adapter shows.
     */
    protected abstract T genBaseData(V mData);

    protected abstract T genLoadingMoreData();

    protected abstract T genNoMoreBaseData();

}
