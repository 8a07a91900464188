/*
 * Shows a paged list of ratings for one course (channel 3) or training (channel 1) item. The first
 * page is requested on create, pull-to-refresh starts over, and scrolling to the last row or
 * tapping a failed footer loads the next page. fetchDataFromCloud wraps each request in an
 * observer that drops replies from before the latest refresh and forwards the rest to the shared
 * observer. That observer appends pages to itemsFromCloud, and showResultList copies them into the
 * adapter list and updates offset, mDataTotalCount and the footer state. These fields are shared
 * by the scroll listener, the refresh and the request callbacks.
 */
package com.nd.hy.android.elearning.view.rating;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingListFromCloud;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingRecordFromCloud;
import com.nd.hy.android.elearning.util.ListViewLoadMoreUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.view.base.BaseEleActivity;
import com.nd.hy.android.elearning.view.common.LoadingView;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class EleTrainingRatingFullListActivity extends BaseEleActivity {

    LoadingView mLoadingView;

    /**
     * The adapter's list; showResultList clears it and refills it from itemsFromCloud on every
     * result, passing the same instance to the adapter.
     */
    private List<EleTrainingRatingRecordFromCloud> mRatingItems = new ArrayList<EleTrainingRatingRecordFromCloud>();

    // 培训/课程评价适配器
    EleRatingAdapter mRatingAdapter;

    // 培训/课程评价列表
    ListView listView;

    // 上拉加载更多的工具类
    private ListViewLoadMoreUtil mLvLoadMoreUtil;

    // 下拉刷新控件
    private SwipeRefreshLayout mRefreshLayout;

    // 数据总数
    private int mDataTotalCount;

    //接口获取项自身的id
    String itemId;

    //接口获取评价类型，区分获取那一类培训列表
    int mChannel;

    private boolean isPageDiv;

    /**
     * Number of ratings loaded so far, set in showResultList after each page and reset to 0 on
     * refresh; used as the next request's offset.
     */
    private int offset = 0;
    /**
     * Page size for each request, also given to the load-more helper.
     */
    private int limit = 10;
    private int currentPage = 0;
    // 每次下拉刷新递增，旧请求的返回结果将被忽略
    private int mFetchGeneration = 0;
    /**
     * Pages accumulated in arrival order; cleared on refresh so the next result starts a fresh
     * list.
     */
    private List<EleTrainingRatingRecordFromCloud> itemsFromCloud = new ArrayList<EleTrainingRatingRecordFromCloud>();

    //header view
    private TextView tvCenter;
    private ImageView ivCancel;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_activity_training_rating_full_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initData must run first because the fetch reads mChannel and itemId, and initView must
        // run before any reply touches the views.
        initData();
        initView();
        // First request: offset 0, limit 10, generation 0.
        fetchDataFromCloud(offset, limit);

    }

    private void initData() {

        itemId = getIntent().getStringExtra("item_id");
        mChannel = getIntent().getIntExtra("rating_channel", -1);
    }

    private void initView() {
        tvCenter=(TextView)findViewById(R.id.tv_center);
        ivCancel=(ImageView)findViewById(R.id.iv_cancel);
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards against calling finish twice on repeated taps.
                if (!isFinishing())
                    finish();
            }
        });
        // Stays visible until the first successful page hides it, or an error with no data shows a
        // network hint in it.
        mLoadingView = (LoadingView) findViewCall(R.id.ele_rating_list_loading);

        mRefreshLayout = (SwipeRefreshLayout) findViewCall(R.id.ele_training_rating_full_list_srl);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestRatingListRefresh();
            }
        });

        listView = (ListView) findViewCall(R.id.ele_training_rating_full_list_lv);

        /*** 加载更多*/
        mLvLoadMoreUtil = new ListViewLoadMoreUtil(this, listView, limit);
        // The idle state is what lets the scroll listener start a load when the last row shows.
        mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE);
        mLvLoadMoreUtil.setBottomClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Taps on the footer only retry after a failure; in any other state they do
                // nothing.
                if (ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_FAIL == mLvLoadMoreUtil.getLoadState()) {

                    mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOADING);
                    requestRatingLoadMore();
                }
            }
        });

        // 设置滑动监听，判断是否满屏以及监听滑动到底部进行上拉加载更多
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

                // 0.判断下拉刷新是否可用:第一个可见条目是第0个，第0个条目的顶部显示出来
                if (firstVisibleItem == 0) {
                    View firstView = view.getChildAt(firstVisibleItem);
                    if (null != firstView) {
                        mRefreshLayout.setEnabled(firstView.getY() == 0);
                    }
                } else {
                    mRefreshLayout.setEnabled(false);
                }

                // -1 means no rows are laid out yet, so no footer decision is made.
                if (listView.getLastVisiblePosition() != -1) {
                    // 1.判断底部是否显示所有数据(已加载的数据数大于等于需要分页展示的所有数据)，设置为加载全部。

                    // 数据总数
                    int dataCount = mDataTotalCount;
                    // With 25 ratings in total and one footer, a last visible position of 25 gives
                    // 26 >= 26, so the footer shows that everything is loaded.
                    if ((listView.getLastVisiblePosition() + 1) >= dataCount + listView.getFooterViewsCount()) {
                        // 已加载全部
                        mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_NO_MORE_DATE);
                    } else {
                        // 2.判断底部是否显示所有条目(有分页条目的情况下,最后一个可见条目为最后一个条目)，则加载更多。
                        if (listView.getLastVisiblePosition() >= listView.getAdapter().getCount() - 1) {
                            // Only the idle state starts a request; setting LOADING first stops
                            // repeated onScroll calls from sending duplicates.
                            if (mLvLoadMoreUtil.getLoadState() == ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE) {

                                // 使加载更多控件显示
                                mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOADING);

                                // 请求加载更多,请求下一页
                                requestRatingLoadMore();
                            }

                        }
                    }
                }

            }
        });
    }

    //请求培训数据（下拉刷新）
    private void requestRatingListRefresh() {

        // Resetting offset, bumping the generation and clearing the accumulated pages makes
        // replies from older requests be dropped and the list rebuild from page one.
        offset = 0;
        mFetchGeneration++;
        itemsFromCloud.clear();
        mRefreshLayout.setRefreshing(true);
        fetchDataFromCloud(offset, limit);
    }

    //上拉加载更多
    private void requestRatingLoadMore() {
        // 下拉刷新进行中时不加载更多，刷新结果会重置底部状态
        if (mRefreshLayout.isRefreshing()) {
            return;
        }
        // When nothing has been accumulated, e.g. after a refresh cleared the list, the load
        // restarts at offset 0 with twice the page size, 20.
        if (itemsFromCloud.size() == 0){
            offset = 0;
            fetchDataFromCloud(offset, (limit + limit));
        } else {
            fetchDataFromCloud(offset, limit);
        }

    }

    private void fetchDataFromCloud(int offset, int limit) {

        // Captures the generation at send time; replies reach the shared observer only if no
        // refresh has bumped it since.
        final int generation = mFetchGeneration;
        Observer<EleTrainingRatingListFromCloud> requestObserver = new Observer<EleTrainingRatingListFromCloud>() {
            @Override
            public void onCompleted() {
                // Completion is forwarded regardless of generation; the shared onCompleted does
                // nothing.
                observer.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                if (generation == mFetchGeneration) {
                    observer.onError(e);
                }
            }

            @Override
            public void onNext(EleTrainingRatingListFromCloud ratingList) {
                if (generation == mFetchGeneration) {
                    observer.onNext(ratingList);
                }
            }
        };

        // Channel 3 asks the course service and 1 the training service for offset and limit; any
        // other channel sends no request.
        if (mChannel == 3) {
            bind(getDataLayer()
                    .getCourseService()
                    .fetchCourseRatingList(ElearningDataModule.PLATFORM.getProjectId(), itemId, offset, limit,
                            null, 1))
                    .subscribe(requestObserver);
        } else if (mChannel == 1) {
            bind(getDataLayer()
                    .getTrainService()
                    .fetchTrainingRatingList(ElearningDataModule.PLATFORM.getProjectId(), itemId, offset, limit,
                            null, 1))
                    .subscribe(requestObserver);
        }

    }

    private Observer<EleTrainingRatingListFromCloud> observer = new Observer<EleTrainingRatingListFromCloud>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            // 停止下拉刷新
            ToastUtil.toast(R.string.ele_training_rating_fetch_rating_list_failed);
            // Stops the refresh spinner whichever kind of request failed.
            mRefreshLayout.setRefreshing(false);
            // 判断是否是第一次加载
            if (mDataTotalCount > 0) {
                mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_FAIL);
            } else {
                mLoadingView.setTvHint(R.string.ele_net_note_tip1);
                mLoadingView.finishLoading();
            }
        }

        @Override
        public void onNext(EleTrainingRatingListFromCloud ratingList) {
            handleRatingList(ratingList);
        }

        public void handleRatingList(EleTrainingRatingListFromCloud items) {

            // 将获取到的评价追加到已获取列表
            if (items != null && items.getRatingItems() != null) {
                // Pages are appended in arrival order; replies from requests sent before the latest
                // refresh are ignored.
                itemsFromCloud.addAll(items.getRatingItems());
                showResultList(items);
            }

            mRefreshLayout.setRefreshing(false);
        }

    };

    private void showResultList(EleTrainingRatingListFromCloud items) {

        listView.setVisibility(View.VISIBLE);
        // The total comes from the latest response and drives the no-more-data checks here and in
        // the scroll listener.
        mDataTotalCount = items.getRatingCount();
        mRatingItems.clear();
        if (!itemsFromCloud.isEmpty())
            mRatingItems.addAll(itemsFromCloud);

        // After the first page offset is 10; with a total of 15, the second page brings it to 15,
        // and 15 >= 15 marks the footer as having no more data.
        offset = mRatingItems.size();
        if (offset >=  mDataTotalCount) {
            mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_NO_MORE_DATE);
        } else {
            mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE);
        }

        // The first successful result creates the adapter and hides the loading view; later
        // results reuse the adapter and only refresh it.
        if (mRatingAdapter == null) { // 第一次获取数据

            mRatingAdapter = new EleRatingAdapter(this, R.layout.ele_list_item_training_rating);
            mRatingAdapter.setData(mRatingItems);
            listView.setAdapter(mRatingAdapter);
            mRatingAdapter.notifyDataSetChanged();
            mLoadingView.setVisibility(View.GONE);
        } else {
            mRatingAdapter.setData(mRatingItems);
            mRatingAdapter.notifyDataSetChanged();
        }
    }

}
