/*
 * Shows a paged list of the users of one course, with pull-to-refresh and load-more. After the
 * views and listeners are set up, queryData reads stored users. Each resume and each pull then
 * requests the first page from the network, and load-more asks for the next LIMIT rows starting at
 * the current item count. Every load goes through getUserList, which records the reported total,
 * converts the response to view models, and updates the list, the state view and the footer on the
 * main thread. mTotal decides whether more pages exist, and isLoadSuccess decides whether a
 * loading or failure screen replaces the list.
 */
package com.nd.hy.android.course.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.course.R;
import com.nd.hy.android.elearning.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.course.intermediary.CourseUserListIntermediary;
import com.nd.hy.android.course.model.CourseUserVM;
import com.nd.hy.android.course.model.converter.CourseUserConverter;
import com.nd.hy.android.course.utils.RecyclerViewLoadMoreUtil;
import com.nd.hy.android.elearning.view.common.CommonStateView;
import com.nd.hy.android.course.view.CourseCommonHeaderView;
import com.nd.hy.android.elearning.course.data.model.CourseUser;
import com.nd.hy.android.elearning.course.data.store.CourseUserStore;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CourseUserFragment extends BaseCourseFragment {
    private static final String COURSE_ID = "course_id";
    @Restore(COURSE_ID)
    private String mCourseId;
    /**
     * Last total reported by a non-null response; it keeps its previous value, initially 0, when a
     * response is null.
     */
    private int mTotal; // 总数
    /**
     * Becomes true on the first non-null list and is never reset in this class.
     */
    private boolean isLoadSuccess = false; // 是否加载成功

    private CourseUserListIntermediary mCourseUserListIntermediary;
    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerViewHeaderFooterAdapter mRecyclerViewHeaderFooterAdapter;
    private RecyclerViewLoadMoreUtil mRvLoadMoreUtil;

    private SwipeRefreshLayout mSrlRefresh;
    private RecyclerView mRvCourseUserList;
    private CourseCommonHeaderView mCchvHead;
    private CommonStateView mCommonState;

    /**
     * Page size passed to every network request.
     */
    public static final int LIMIT = 20;

    public static CourseUserFragment newInstance(String courseId) {
        Bundle bundle = new Bundle();
        bundle.putString(COURSE_ID, courseId);
        CourseUserFragment fragment = new CourseUserFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.course_fragment_course_user_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initView creates the adapter and load-more helper before initListener registers on them
        // and setView attaches them, and the stored data is queried last.
        initView();
        initListener();
        setView();
        queryData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume requests the first page again, so returning to the screen reloads from
        // offset 0.
        requestRefresh();
    }

    private void initView() {
        FragmentActivity activity = getActivity();
        mCchvHead = (CourseCommonHeaderView) findViewCall(R.id.cchv_head);
        mSrlRefresh = (SwipeRefreshLayout) findViewCall(R.id.ele_swipe_refresh);
        mRvCourseUserList = (RecyclerView) findViewCall(R.id.ele_rv_course_user_list);
        mCommonState = (CommonStateView) findViewCall(R.id.ele_common_state);

        mLinearLayoutManager = new LinearLayoutManager(activity);
        mCourseUserListIntermediary = new CourseUserListIntermediary(activity);
        mRecyclerViewHeaderFooterAdapter = new RecyclerViewHeaderFooterAdapter(mLinearLayoutManager, mCourseUserListIntermediary);
        mRvLoadMoreUtil = new RecyclerViewLoadMoreUtil(activity, mRvCourseUserList, mRecyclerViewHeaderFooterAdapter);
    }

    private void initListener() {
        mCchvHead.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        mSrlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The full-screen loader appears only while nothing has loaded, and otherwise the
                // current list stays visible during the refresh.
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
        mCchvHead.setTitle(R.string.course_cs_course_user);
        mSrlRefresh.setProgressBackgroundColorSchemeResource(R.color.ele_cs_refresh_background);
        mSrlRefresh.setColorSchemeResources(R.color.ele_cs_refresh_color_scheme);
        mRvCourseUserList.setLayoutManager(mLinearLayoutManager);
        mRvCourseUserList.setAdapter(mRecyclerViewHeaderFooterAdapter);
    }

    /**
     * A null list is ignored completely, leaving the content, the state view and the footer as
     * they were.
     */
    private void updateView(List<CourseUserVM> list, int total, boolean isLoadMore) {
        if (list != null) {
            isLoadSuccess = true;
            if (isLoadMore) {
                mCourseUserListIntermediary.addCourseUserVM(list);
            } else {
                // 初始化 or 下拉刷新
                mCourseUserListIntermediary.setCourseUserVM(list);
                // Emptiness is checked only when the list is replaced, not when a page is
                // appended.
                if (mCourseUserListIntermediary.getItemCount() == 0) {
                    showEmpty();
                } else {
                    showContent();
                }
            }
            mRecyclerViewHeaderFooterAdapter.notifyDataSetChanged();

            // With a total of 45, two pages give 40 < 45, so the footer stays idle; a third page
            // of 5 gives 45 and shows no more data. A total of 0 with no items also ends paging.
            if (mCourseUserListIntermediary.getItemCount() >= total) {
                // 加载更多完成
                mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_NO_MORE_DATE);
            } else {
                // 还有数据
                mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE);
            }
        }
    }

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

    /**
     * 下拉刷新
     */
    private void requestRefresh() {
        // Offset 0 makes onSuccess replace the list instead of appending to it.
        requestData(0);
    }

    /**
     * 加载更多
     */
    private void requestLoadMore() {
        // The offset is the number of rows already shown, so with 40 items loaded the next request
        // starts at row 40.
        requestData(mCourseUserListIntermediary.getItemCount());
    }

    /**
     * 网络服务
     */
    private void requestData(int offest) {
        // The network path passes true, so errors can show the failure screen and the refresh
        // spinner is cleared.
        getUserList(getActivity(), CourseUserStore.get(mCourseId).network(offest, LIMIT), true, offest);
    }

    /**
     * 查询数据
     */
    private void queryData() {
        // The stored-data path always replaces the list, and its errors are only toasted and
        // printed.
        getUserList(getActivity(), CourseUserStore.get(mCourseId).query(), false, 0);
    }

    /**
     * 获取用户列表
     */
    private void getUserList(final Context context, Observable<CourseUser> courseUserObservable, final boolean isNetwork, final int offest) {
        // Work is subscribed on an io thread, but doOnNext, map and the subscriber all run on the
        // main thread after observeOn. mTotal is therefore set before onSuccess reads it.
        courseUserObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<CourseUser>() {
                    @Override
                    public void call(CourseUser courseUser) {
                        updateTotal(courseUser);
                    }

                    private void updateTotal(CourseUser courseUser) {
                        if (courseUser != null) {
                            // A null response leaves mTotal unchanged, and the null value is still
                            // passed on to the converter.
                            mTotal = courseUser.getTotal();
                        }
                    }
                })
                .map(new Func1<CourseUser, List<CourseUserVM>>() {
                    @Override
                    public List<CourseUserVM> call(CourseUser courseUser) {
                        return convert(courseUser);
                    }

                    private List<CourseUserVM> convert(CourseUser courseUser) {
                        return new CourseUserConverter().convertToList(context, courseUser);
                    }
                })
                .subscribe(new Action1<List<CourseUserVM>>() {
                    @Override
                    public void call(List<CourseUserVM> courseUserVMs) {
                        onSuccess(courseUserVMs);
                    }

                    private void onSuccess(List<CourseUserVM> list) {
                        if (isNetwork) {
                            // A non-zero offset marks a load-more page, which is appended.
                            if (offest != 0) {
                                updateView(list, mTotal, true);
                            } else {
                                updateView(list, mTotal, false);
                            }
                            // Only network loads stop the pull-to-refresh spinner.
                            mSrlRefresh.setRefreshing(false);
                        } else {
                            updateView(list, mTotal, false);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }

                    private void onError(Throwable throwable) {
                        showToast(throwable);
                        throwable.printStackTrace();
                        // The state view and footer change only for network failures.
                        if (isNetwork) {
                            // The failure screen replaces the list only if nothing has loaded yet,
                            // so a failed refresh keeps data that is already shown.
                            if (!isLoadSuccess) {
                                showLoadFail();
                            }
                            int loadState = mRvLoadMoreUtil.getLoadState();
                            // The footer switches to its load-fail state only when getLoadState
                            // returns 0.
                            if (loadState == 0) {
                                mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_LOAD_FAIL);
                            }
                            mSrlRefresh.setRefreshing(false);
                        }

                    }
                });
    }
}
