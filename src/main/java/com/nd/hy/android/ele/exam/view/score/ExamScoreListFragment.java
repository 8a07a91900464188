/*
 * Shows a user's past attempts at one exam as a paged, pull-to-refresh list. afterCreate builds
 * the views and requests page 0. requestData fetches one page of PAGE_SIZE records and passes it
 * to updateList, which replaces or appends rows in ExamScoreListIntermediary and sets the
 * load-more footer state. mPage holds the next page index, and pull-to-refresh, the error tip and
 * the score-change event all restart from page 0 through requestRefresh. Tapping a row opens
 * either a result screen or an answer analysis, depending on the measure type.
 */
package com.nd.hy.android.ele.exam.view.score;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.common.MeasureResultConfig;
import com.nd.ele.android.measure.problem.common.MeasureType;
import com.nd.ele.android.measure.problem.provider.MeasureProblemProvider;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.data.service.uc.UcManager;
import com.nd.hy.android.ele.exam.extra.data.model.HistoryPageResult;
import com.nd.hy.android.ele.exam.helper.MeasureProblemConfigHelper;
import com.nd.hy.android.elearning.util.RecyclerViewLoadMoreUtil;
import com.nd.hy.android.ele.exam.view.base.BaseFragment;
import com.nd.hy.android.ele.exam.view.result.MeasureResultActivity;
import com.nd.hy.android.ele.exam.view.support.OnRecyclerViewItemClickListener;
import com.nd.hy.android.ele.exam.view.widget.ExamSimpleHeader;
import com.nd.hy.android.elearning.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;
import com.nd.hy.android.problem.util.ui.FastClickUtil;

import java.util.List;

import rx.functions.Action1;

/**
 * <pre>
 * 功能说明：
 * （1）展现历史答题记录
 * （2）点击具体一次答题记录可以分析该次答题
 * 使用说明：
 * 该类既可以用来显示普通考试也可以用来显示模拟测验的成绩
 * </pre>
 */
public class ExamScoreListFragment extends BaseFragment implements View.OnClickListener,
        OnRecyclerViewItemClickListener<UserExam> {

    /**
     * Copied from mExamDetail in afterCreate; every history request and the result screen use it
     * as the measure id.
     */
    private String mExamId;

    @Restore("EXAM_DETAIL")
    private ExamDetail mExamDetail;

    private ExamSimpleHeader mHeader;

    private SwipeRefreshLayout mSrlContainer;
    private RecyclerView mRvHistoryList;
    private RelativeLayout mRlLoading;
    private RelativeLayout mRlTip;
    private TextView mTvTipContent;

    private LinearLayoutManager mVerLayoutManager;


    /**
     * Index of the next page for load-more; it only advances after a page arrives and more records
     * remain.
     */
    private int mPage = 0;
    private final int PAGE_SIZE = 20;
    private RecyclerViewHeaderFooterAdapter mAdapter;
    private ExamScoreListIntermediary mHistoryIntermediary;
    private RecyclerViewLoadMoreUtil mRvLoadMoreUtil;

    @Restore("MEASURE_TYPE")
    private MeasureType mMeasureType;

    @Restore("CUSTOM_DATA")
    private String mCustomData;

    public static ExamScoreListFragment newInstance(ExamDetail examDetail, MeasureType measureType, String customData) {
        ExamScoreListFragment fragment = new ExamScoreListFragment();
        return FragmentBuilder.create(fragment)
                .putSerializable("EXAM_DETAIL", examDetail)
                .putSerializable("MEASURE_TYPE", measureType)
                .putSerializable("CUSTOM_DATA", customData)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_fragment_exam_history_list;
    }

    /**
     * EXAM_DETAIL must be present in the arguments, since its exam id is read before any request
     * is made.
     */
    @Override
    protected void afterCreate(Bundle bundle) {
        // 获取考试的Id
        mExamId = mExamDetail.getExamId();
        initView();
        requestData(0);
    }

    private void initView() {
        mHeader = (ExamSimpleHeader) findView(R.id.sh_header);
        mSrlContainer = (SwipeRefreshLayout) findView(R.id.srl_history_list);

        mRvHistoryList = (RecyclerView) findView(R.id.rv_history_list);

        mRlLoading = (RelativeLayout) findView(R.id.rl_exam_result_loading);
        mRlTip = (RelativeLayout) findView(R.id.rl_exam_result_tip);
        mTvTipContent = (TextView) findView(R.id.tv_tip);
        mRlTip.setOnClickListener(this);

        mSrlContainer.setColorSchemeResources(R.color.hyee_pull_refresh_color_1, R.color.hyee_pull_refresh_color_2);
        // A pull restarts from page 0 rather than reloading mPage, so the list is rebuilt from
        // scratch.
        mSrlContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestRefresh();
            }
        });

        mHeader.bindBackAction(getActivity());
        mHeader.setCenterText(R.string.hyee_history_title);

        mVerLayoutManager = new LinearLayoutManager(getActivity());

        mHistoryIntermediary = new ExamScoreListIntermediary(getActivity(), mExamDetail);
        mHistoryIntermediary.setOnItemClickListener(this);

        mAdapter = new RecyclerViewHeaderFooterAdapter(mVerLayoutManager, mHistoryIntermediary);
        // The load-more helper wraps the header/footer adapter and calls requestLoadMore when the
        // footer is reached, so it must be built after mAdapter.
        mRvLoadMoreUtil = new RecyclerViewLoadMoreUtil(getActivity(), mRvHistoryList, mAdapter);
        mRvLoadMoreUtil.setOnLoadMoreListener(new RecyclerViewLoadMoreUtil.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestLoadMore();
            }
        });
        mRvHistoryList.setLayoutManager(mVerLayoutManager);
        mRvHistoryList.setAdapter(mAdapter);
    }

    /**
     * 显示错误信息
     *
     * @param tipMsg 错误信息
     */
    private void showErrorTip(String tipMsg) {
        mSrlContainer.setVisibility(View.GONE);
        mRlLoading.setVisibility(View.GONE);
        mRlTip.setVisibility(View.VISIBLE);
        mTvTipContent.setText(tipMsg);
        mTvTipContent.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hyee_ic_error, 0, 0);
    }

    /**
     * 请求数据
     *
     * @param page 页码
     */
    private void requestData(final int page) {

        // Pull-to-refresh is disabled while a request is in flight so a second pull cannot start
        // an overlapping page-0 request; both callbacks enable it again.
        mSrlContainer.setEnabled(false);
        getExamDataLayer().getExamService()
                .getExamsHistory(mExamId, UcManager.getUserId(), page, PAGE_SIZE)
                .compose(transformSchedulers())
                .subscribe(new Action1<HistoryPageResult>() {

                    @Override
                    public void call(HistoryPageResult pageResult) {
                        ExamScoreListFragment.this.mSrlContainer.setRefreshing(false);
                        ExamScoreListFragment.this.mSrlContainer.setEnabled(true);
                        updateList(page, pageResult);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ExamScoreListFragment.this.mSrlContainer.setRefreshing(false);
                        ExamScoreListFragment.this.mSrlContainer.setEnabled(true);
                        // A first-page failure replaces the whole list with the tappable error
                        // tip, while a later-page failure keeps the loaded rows and only marks the
                        // footer as failed.
                        if (page == 0) {
                            showErrorTip(throwable.getMessage());
                        } else {
                            // The footer is switched to failed only when it is still showing
                            // loading, leaving other footer states untouched.
                            if (mRvLoadMoreUtil.getLoadState() == RecyclerViewLoadMoreUtil.BOTTOM_STATE_LOADING) {
                                mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_LOAD_FAIL);
                            }
                        }
                    }
                });
    }

    /**
     * 更新列表
     *
     * @param page       页码
     * @param pageResult 分页结果
     */
    private void updateList(int page, HistoryPageResult pageResult) {
        // A null result changes nothing, so the loading view stays as it was.
        if (pageResult != null) {
            mSrlContainer.setVisibility(View.VISIBLE);
            mRlLoading.setVisibility(View.GONE);
            List<UserExam> examList = pageResult.getUserExamList();
            if (examList != null) {
                // Page 0 replaces the rows, which also drops stale rows after a refresh; any other
                // page appends.
                if (page == 0) {
                    mHistoryIntermediary.setHistoryList(examList);
                } else {
                    mHistoryIntermediary.addHistoryList(examList);
                }
                mAdapter.notifyDataSetChanged();
                // Compares rows held so far with the server's total. With a total of 45: page 0
                // gives 20 rows, so the footer goes idle and mPage becomes 1; page 1 gives 40 rows
                // and mPage becomes 2; page 2 gives 45, which is not below 45, so no more is
                // loaded.
                if (mHistoryIntermediary.getItemCount() >= pageResult.getCount()) {
                    mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_NO_MORE_DATE);
                }else{
                    mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE);
                    // Set from the page just loaded rather than incremented, so a refresh resets
                    // it to 1.
                    mPage = page + 1;
                }
            }
        }
    }

    /**
     * 请求更多满一页的数据
     */
    private void requestLoadMore() {
        requestData(mPage);
    }

    /**
     * 请求刷新数据
     */
    @ReceiveEvents(name = "ele.exam.EXERCISE_CHANGE_SUBJECT_USER_SCORE")
    private void requestRefresh() {
        // Runs both on pull, on the tip tap and when the score-change event arrives; the sticky
        // event is cleared so it is not delivered again.
        EventBus.clearStickyEvents("ele.exam.EXERCISE_CHANGE_SUBJECT_USER_SCORE");// 清除该粘性事件
        mSrlContainer.setRefreshing(true);
        requestData(0);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are ignored so the screen is not finished twice and duplicate
        // refreshes are not started.
        if (!FastClickUtil.isFastDoubleClick()) {
            int vid = v.getId();
            if (vid == R.id.tv_header_left) {
                getActivity().finish();
            } else if (vid == R.id.rl_exam_result_tip) {
                // The loading view is shown again before retrying, because showErrorTip hid it and
                // the list container.
                mRlLoading.setVisibility(View.VISIBLE);
                mRlTip.setVisibility(View.GONE);
                requestRefresh();
            }
        }
    }

    @Override
    public void onItemClick(int position, UserExam userExam) {
        // Custom exams open the result screen marked as coming from the score list, with the
        // custom data passed along.
        if (mMeasureType == MeasureType.EXAM_CUSTOM) {
            MeasureResultConfig measureResultConfig = new MeasureResultConfig.Builder()
                    .setMeasureId(mExamId)
                    .setMeasureType(mMeasureType)
                    .setCustomData(mCustomData)
                    .setUserExam(userExam)
                    .setFromScore(true)
                    .build();
            MeasureResultActivity.launch(getContext(), measureResultConfig);
        } else {
            // Every other type goes straight to answer analysis, built from the tapped attempt and
            // the measure type.
            MeasureProblemProvider.analyseExam(getContext(),
                    MeasureProblemConfigHelper.createMeasureProblemConfigByUserExam(userExam, mMeasureType));
        }
    }

    /**
     * Another screen posts this sticky event to close the score list; it is cleared first so it
     * does not close a later instance.
     */
    @ReceiveEvents(name = "ele.exam.CLOSE_SCORE_LIST")
    private void finishSelf(){
        EventBus.clearStickyEvents("ele.exam.CLOSE_SCORE_LIST");
        getActivity().finish();
    }
}
