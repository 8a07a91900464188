/*
 * Shows a paged list of one course's exams inside a study tab, reading data from CourseExamStore.
 * On creation it first renders the store's local query; pull-to-refresh and qualifying resumes
 * request the first network page, and scrolling to the bottom requests the next page. Every result
 * passes through getExamList, which records the total, converts the data to view models and hands
 * them to updateView. updateView replaces or appends items, switches the state view and sets the
 * load-more footer. An exam-click event may enrol the user first through CourseAccessStore, then
 * opens the exam preparation screen and flags a refresh for the next resume.
 */
package com.nd.hy.android.course.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.course.R;
import com.nd.hy.android.elearning.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.course.intermediary.CourseExamListIntermediay;
import com.nd.hy.android.course.model.CourseExamVM;
import com.nd.hy.android.course.model.converter.CourseExamConverter;
import com.nd.hy.android.course.utils.CourseAnalyticsUtil;
import com.nd.hy.android.course.utils.MethodBrideUtil;
import com.nd.hy.android.course.utils.RecyclerViewLoadMoreUtil;
import com.nd.hy.android.course.utils.UCManagerUtil;
import com.nd.hy.android.elearning.view.common.CommonStateView;
import com.nd.hy.android.ele.exam.view.prepare.ExamPrepareActivity;
import com.nd.hy.android.elearning.course.data.model.CourseExam;
import com.nd.hy.android.elearning.course.data.store.CourseAccessStore;
import com.nd.hy.android.elearning.course.data.store.CourseExamStore;
import com.nd.hy.android.platform.course.core.views.common.StudyTabItem;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 课程考试列表
 */
public class CourseExamFragment extends BaseCourseFragment {

    private static final String COURSE_ID = "course_id";

    /**
     * Page size sent with every network request.
     */
    public static final int LIMIT = 20;

    /**
     * Becomes true once any non-null list has been shown; while false, refresh shows the loading
     * view and a network error shows the fail view.
     */
    private boolean isLoadSuccess = false;

    /**
     * Set by gotoExam so that the next onResume reloads the list after the user returns from an
     * exam.
     */
    @Restore
    private boolean isGoExam;

    //考试列表数据对象
    private CourseExamListIntermediay mCourseExamListIntermediay;

    private RecyclerViewLoadMoreUtil mRvLoadMoreUtil;

    /**
     * Last user the list was loaded for; null means no resume has refreshed it yet.
     */
    @Restore
    private String mUserId = null;

    @Restore(COURSE_ID)
    private String mCourseId;

    //考试列表总数
    private int mTotal;

    private LinearLayoutManager mLinearLayoutManager;

    private RecyclerViewHeaderFooterAdapter mRecyclerViewHeaderFooterAdapter;

    private SwipeRefreshLayout mSrlCourseList;

    private RecyclerView mRvCourseExamList;

    private CommonStateView mCommonState;


    /**
     * Builds the tab descriptor rather than the fragment; the fragment is created from the class,
     * with the course id as its argument.
     */
    public static StudyTabItem createTabItem(String courseId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(COURSE_ID, courseId);
        StudyTabItem courseExamFragment = new StudyTabItem();
        courseExamFragment.setArguments(bundle);
        courseExamFragment.setFragmentClazz(CourseExamFragment.class);
        courseExamFragment.setTitleResId(R.string.course_str_course_Exam);
        courseExamFragment.setAutoShow(false);
        return courseExamFragment;
    }



    @Override
    protected int getLayoutId() {
        return R.layout.course_fragment_course_exam_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Order matters: views must be found before listeners and the adapter are attached, and
        // query then fills the list from the local store.
        initView();
        initListener();
        setView();
        query();
    }

    @Override
    public void onResume() {
        super.onResume();
        String changeUserId = UCManagerUtil.getUserId();
        // Refreshes on the first resume, when the signed-in user differs from the stored one, or
        // after returning from an exam.
        if (mUserId == null || !changeUserId.equals(mUserId) || isGoExam) {
            mUserId = changeUserId;
            requestRefresh();//用户跟之前比如果发生变化,则进行刷新
            isGoExam = false;
        }
    }

    private void initView() {
        final FragmentActivity activity = getActivity();

        mSrlCourseList = (SwipeRefreshLayout) findViewCall(R.id.ele_srl_course_list);
        mRvCourseExamList = (RecyclerView) findViewCall(R.id.ele_rv_course_exam_list);
        mCommonState = (CommonStateView) findViewCall(R.id.ele_common_state);

        //创建线形布局
        mLinearLayoutManager = new LinearLayoutManager(activity);
        //创建考试列表数据对象
        mCourseExamListIntermediay = new CourseExamListIntermediay(activity);
        // The header/footer adapter wraps the intermediary, which holds the exam items, so the
        // load-more footer can be drawn below them.
        mRecyclerViewHeaderFooterAdapter = new RecyclerViewHeaderFooterAdapter(mLinearLayoutManager, mCourseExamListIntermediay);
        mRvLoadMoreUtil = new RecyclerViewLoadMoreUtil(activity, mRvCourseExamList, mRecyclerViewHeaderFooterAdapter);
    }

    private void initListener() {
        mSrlCourseList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The loading view is shown only when nothing has loaded yet, so a visible list is
                // not covered during a refresh.
                if (!isLoadSuccess) {
                    showLoading();
                }
                requestRefresh();
                // A swipe also asks for the course info to be refreshed, besides reloading the
                // exam list.
                MethodBrideUtil.refreshCourseInfo();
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
        mSrlCourseList.setProgressBackgroundColorSchemeResource(R.color.ele_cs_refresh_background);
        mSrlCourseList.setColorSchemeResources(R.color.ele_cs_refresh_color_scheme);
        mRvCourseExamList.setLayoutManager(mLinearLayoutManager);
        mRvCourseExamList.setAdapter(mRecyclerViewHeaderFooterAdapter);
    }

    /**
     * Local read with isNetwork false: it replaces the list but leaves the swipe spinner and the
     * load-fail handling untouched.
     */
    private void query() {
        getExamList(getActivity(), CourseExamStore.get(mCourseId, UCManagerUtil.getUserId()).query(), false, 0);
    }


    /**
     * 下拉刷新
     */
    private void requestRefresh() {
        requestData(0);
    }

    /**
     * 上拉加载
     */
    private void requestLoadMore() {
        // The offset is the number of items already shown: with 20 loaded, the next request asks
        // for offset 20, limit 20.
        requestData(mCourseExamListIntermediay.getItemCount());
    }

    private void requestData(int offset) {
        getExamList(getActivity(), CourseExamStore.get(mCourseId, UCManagerUtil.getUserId()).network(offset, LIMIT), true, offset);
    }

    //获取考试列表
    private void getExamList(final Context context, Observable<CourseExam> observable, final boolean isNetwork, final int offest) {
        // Work runs on the io scheduler and results arrive on the main thread. The doOnNext stores
        // the total before map and subscribe run, so updateView compares against the total from
        // the same response.
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1() {
                    @Override
                    public void call(Object o) {
                        updateTotalFromExam((CourseExam) o);
                    }

                    private void updateTotalFromExam(CourseExam data) {
                        if (data != null) {
                            // A null response keeps the previous total.
                            mTotal = data.getTotal();
                        }
                    }
                })
                .map(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return convertExamToVMList((CourseExam) o);
                    }

                    private List<CourseExamVM> convertExamToVMList(CourseExam data) {
                        // Conversion needs the context passed into getExamList.
                        return new CourseExamConverter().convertToList(context, data);
                    }
                })
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        updateExamList((List<CourseExamVM>) o);
                    }

                    private void updateExamList(List<CourseExamVM> data) {
                        // A network response at offset 0 replaces the list, and any other offset
                        // appends to it; either way the swipe spinner is stopped.
                        if (isNetwork) {
                            if (offest != 0) {
                                updateView(data, mTotal, true);
                            } else {
                                updateView(data, mTotal, false);
                            }
                            mSrlCourseList.setRefreshing(false);
                        } else {
                            updateView(data, mTotal, false);
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        handleLoadError((Throwable) o);
                    }

                    // Every error shows a toast, but state changes happen only for network
                    // requests. The fail view appears only when nothing has loaded yet. A footer
                    // stuck in the loading state switches to load-fail.
                    private void handleLoadError(Throwable throwable) {
                        showToast(throwable);
                        throwable.printStackTrace();
                        if (isNetwork) {
                            if (!isLoadSuccess) {
                                showLoadFail();
                            }
                            if (mRvLoadMoreUtil.getLoadState() == RecyclerViewLoadMoreUtil.BOTTOM_STATE_LOADING) {
                                mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_LOAD_FAIL);
                            }
                            mSrlCourseList.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * A null list is ignored entirely: isLoadSuccess, the items, the state view and the footer all
     * stay as they were.
     */
    private void updateView(List<CourseExamVM> courseExamVMs, final int total, boolean isLoadMore) {
        if (courseExamVMs != null) {
            isLoadSuccess = true;
            if (isLoadMore) {
                mCourseExamListIntermediay.addCourseExamItems(courseExamVMs);
            } else {
                mCourseExamListIntermediay.setCourseExamItems(courseExamVMs);
                // The empty or content view is chosen only on replace; appending never changes it.
                if (mCourseExamListIntermediay.getItemCount() == 0) {
                    showEmpty();
                } else {
                    showContent();
                }
            }
            mRecyclerViewHeaderFooterAdapter.notifyDataSetChanged();
            // With a total of 45, two pages (40 items) leave the footer idle so more can load, and
            // a third page (45 items) hides it. An empty list with a total of 0 also hides it.
            if (mCourseExamListIntermediay.getItemCount() >= total) {
                mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_HIND);
            } else {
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
     * Receives the click event published under this name. Null items and items with enableClick
     * false are ignored.
     */
    @ReceiveEvents(name = "exam_item_clicked")
    public void onExamItemClicked(final CourseExamVM courseExamVM) {
        if (courseExamVM == null || !courseExamVM.enableClick) {
            return;
        }

        // 需要自动报名
        if (courseExamVM.isNeedAutoAccess) {
            // Items marked for auto access must be enrolled before the exam can open.
            requestAccess(courseExamVM);
        } else {
            gotoExam(courseExamVM.id);
        }
    }

    /**
     * Enrols the user in mCourseId over the network and opens the exam only when enrolment
     * succeeds. On failure it shows a toast, skipped if the fragment is no longer attached to an
     * activity.
     */
    private void requestAccess(final CourseExamVM courseExamVM) {

        Log.d("onExamItemClicked", "自动报名 -->");

        CourseAccessStore.get(mCourseId).network()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        onAccessSuccess(s);
                    }

                    private void onAccessSuccess(String s) {
                        gotoExam(courseExamVM.id);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onAccessError(throwable);
                    }

                    private void onAccessError(Throwable throwable) {
                        FragmentActivity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        showToast(activity.getResources().getString(R.string.course_exam_auto_access_error));
                    }
                });


    }

    /**
     * Records an analytics event and starts the exam preparation screen. It sets isGoExam
     * afterwards so that onResume reloads the list when the user comes back.
     */
    private void gotoExam(String examId) {
        CourseAnalyticsUtil.ele2CourseToexam();
        ExamPrepareActivity.launch(getActivity(),examId);
        isGoExam = true;
    }

}
