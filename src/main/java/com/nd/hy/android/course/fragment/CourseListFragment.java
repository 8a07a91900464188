/*
 * Shows a paged course list with pull-to-refresh and load-more. afterCreate builds a RecyclerView
 * whose header/footer adapter wraps a CourseListIntermediary holding the items, attaches a
 * load-more helper, then subscribes to the cached query and a first network page. A network
 * request at offset 0 replaces the list; load-more uses the current item count as the offset and
 * appends. After each update, the footer state is chosen by comparing the item count with the
 * reported total. The restored isLoadSuccess flag decides whether loading and failure views may
 * cover the list.
 */
package com.nd.hy.android.course.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.course.R;
import com.nd.hy.android.elearning.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.course.intermediary.CourseListIntermediary;
import com.nd.hy.android.course.utils.RecyclerViewLoadMoreUtil;
import com.nd.hy.android.elearning.view.common.CommonStateView;
import com.nd.hy.android.elearning.course.data.model.CourseQuery;
import com.nd.hy.android.elearning.course.data.model.CourseQueryItem;
import com.nd.hy.android.elearning.course.data.store.CourseQueryStore;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * <p>Title：CourseListFragment</p>
 * <p>Description：课程列表Fragment</p>
 *
 */
public class CourseListFragment extends BaseCourseFragment {

    /**
     * Becomes true once any result with a non-null item list arrives; after that, refresh no
     * longer shows the loading view and network failures no longer show the failure view.
     */
    @Restore
    private boolean isLoadSuccess;

    /**
     * Page size for each network request.
     */
    public static final int LIMIT = 20;
    private SwipeRefreshLayout mSrlCourseList;
    private RecyclerView mRvCourseList;
    private LinearLayoutManager mRankLayoutManager;
    private CommonStateView mCommonState;
    private RecyclerViewHeaderFooterAdapter mRecyclerViewHeaderFooterAdapter;
    private CourseListIntermediary mCourseListIntermediary;
    private RecyclerViewLoadMoreUtil mRvLoadMoreUtil;

    @Override
    protected int getLayoutId() {
        return R.layout.course_fragment_course_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initListener();
        setView();
        query();
        requestRefresh();
    }

    private void initView() {
        FragmentActivity activity = getActivity();
        mSrlCourseList = findViewCall(R.id.ele_srl_course_list);
        mRvCourseList = findViewCall(R.id.ele_rv_course_list);
        mCommonState = findViewCall(R.id.ele_common_state);
        mRankLayoutManager = new LinearLayoutManager(activity);
        mCourseListIntermediary = new CourseListIntermediary(activity);
        // The adapter draws through the intermediary, and the load-more helper watches the
        // RecyclerView and this adapter.
        mRecyclerViewHeaderFooterAdapter = new RecyclerViewHeaderFooterAdapter(mRankLayoutManager,
                mCourseListIntermediary);
        mRvLoadMoreUtil = new RecyclerViewLoadMoreUtil(activity, mRvCourseList, mRecyclerViewHeaderFooterAdapter);
    }

    private void initListener() {
        mSrlCourseList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The full loading view is shown on pull-to-refresh only while no load has
                // succeeded yet.
                if (!isLoadSuccess) {
                    showLoading();
                }
                requestRefresh();
            }
        });
        mRvLoadMoreUtil.setOnLoadMoreListener(new RecyclerViewLoadMoreUtil.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestLoadMore();
            }
        });

    }

    private void setView() {
        mRvCourseList.setLayoutManager(mRankLayoutManager);
        mRvCourseList.setAdapter(mRecyclerViewHeaderFooterAdapter);
    }

    private void query() {
        // Cached result at offset 0 with isNetwork false, so it replaces the list.
        observableCourse(CourseQueryStore.get().query(), false, 0);
    }

    private void requestRefresh() {
        requestData(0);
    }

    private void requestLoadMore() {
        // The offset is the number of items already held; with 20 items and LIMIT 20, the request
        // asks for the next page starting at 20.
        int offset = mCourseListIntermediary.getItemCount();
        requestData(offset);
    }

    private void requestData(int offset) {
        observableCourse(CourseQueryStore.get().network(offset, LIMIT), true, offset);
    }

    /**
     * A null query or a null item list changes nothing. Appending never switches between the empty
     * and content views; replacing shows the empty view when the new list has no items.
     */
    private void updateCourseQuery(CourseQuery courseQuery, boolean isLoadMore) {
        if (null != courseQuery) {
            List<CourseQueryItem> courseQueryItems = courseQuery.getItems();
            if (null != courseQueryItems) {
                isLoadSuccess = true;
                if (isLoadMore) {
                    mCourseListIntermediary.addCourseList(courseQueryItems);
                } else {
                    mCourseListIntermediary.setCourseList(courseQueryItems);
                    if (mCourseListIntermediary.getItemCount() == 0) {
                        showEmpty();
                    } else {
                        showContent();
                    }
                }

                mRecyclerViewHeaderFooterAdapter.notifyDataSetChanged();

                // 已加载全部数据时与仍有更多数据时设置不同的底部状态
                if (mCourseListIntermediary.getItemCount() >= courseQuery.getTotal()) {
                    mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_NO_MORE_DATE);
                } else {
                    mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE);
                }
            }
        }
    }

    private void observableCourse(Observable<CourseQuery> obsevable, final boolean isNetwork, final int offset) {
        obsevable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<CourseQuery>() {
                            @Override
                            public void call(CourseQuery courseQuery) {
                                handleCourseQuery(courseQuery);
                            }

                            public void handleCourseQuery(CourseQuery courseQuery) {
                                // Network pages with a nonzero offset append and stop the spinner;
                                // a cached result always replaces and leaves the spinner alone.
                                if (isNetwork) {
                                    if (offset != 0) {
                                        updateCourseQuery(courseQuery, true);
                                    } else {
                                        updateCourseQuery(courseQuery, false);
                                    }
                                    mSrlCourseList.setRefreshing(false);
                                } else {
                                    updateCourseQuery(courseQuery, false);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                handleCourseQueryError(throwable);
                            }

                            public void handleCourseQueryError(Throwable throwable) {
                                // Cache errors are ignored. A network error shows the failure view
                                // only if nothing ever loaded, and turns a loading footer into a
                                // failed one.
                                if (isNetwork) {
                                    if (!isLoadSuccess) {
                                        showLoadFail();
                                    }

                                    // 请求失败时更新底部加载状态
                                    if (mRvLoadMoreUtil.getLoadState() == RecyclerViewLoadMoreUtil.BOTTOM_STATE_LOADING) {
                                        mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_LOAD_FAIL);
                                    }

                                    mSrlCourseList.setRefreshing(false);
                                }
                            }
                        });
    }

    /**
     * These helpers switch the shared state view between loading, empty, failure and content.
     */
    private void showLoading() {
        mCommonState.showLoading();
    }

    private void showEmpty() {
        mCommonState.showEmpty();
    }

    private void showLoadFail() {
        mCommonState.showLoadFail();
    }

    private void showContent() {
        mCommonState.showContent();
    }
}
