/*
 * Shows a user's weekly or monthly study-rank page: a line chart of average hours with three
 * series, plus up to three rank-change rows (company, department, job level) that open a detailed
 * rank list when tapped. afterCreate maps the report type to pageType (1 for week, 2 for month),
 * looks up the views and shows the loading state. It then starts two local database loaders, whose
 * listeners fill the rows and the chart, and fires two remote API requests. The rank-change
 * listener and the remote error handler share mReqConError and isNetWoriErr, so an empty local
 * result turns into an error screen only after a remote request has failed. Chart layout depends
 * on pageType and on mYmaxLine, which generateValues recomputes before setAxisValue and
 * generateData run.
 */
package com.nd.hy.android.elearning.compulsory.view.task.rank;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.compulsory.R;
import com.nd.hy.android.elearning.compulsory.data.excption.BizException;
import com.nd.hy.android.elearning.compulsory.data.model.RankChangeinfo;
import com.nd.hy.android.elearning.compulsory.data.model.RankReportInfo;
import com.nd.hy.android.elearning.compulsory.view.base.BaseFragment;
import com.nd.hy.android.elearning.compulsory.view.task.rank.list.TaskRankListActivity;
import com.nd.hy.android.elearning.compulsory.view.utils.AnalyticsUtils;
import com.nd.hy.android.elearning.compulsory.view.utils.DbBasicListLoader;
import com.nd.hy.android.elearning.compulsory.view.utils.FastClickUtils;
import com.nd.hy.android.elearning.compulsory.view.utils.TimeFormat;
import com.nd.hy.android.elearning.compulsory.view.utils.UCManagerUtil;
import com.nd.hy.android.elearning.compulsory.view.widget.RankChangeRelativeLayout;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

import retrofit.RetrofitError;

import rx.functions.Action1;

/**
 * Acts as its own click listener; bindListener registers it on the three rank rows and the retry
 * text, and onClick tells them apart by view id.
 */
public class BaseSubRankFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Report period passed in through newInstance; intData maps WEEK to pageType 1 and MONTH to
     * pageType 2, which picks the 7-point or 30-point chart and is the filter for both loaders and
     * both API calls.
     */
    public enum StudyReportType {
        WEEK, MONTH
    }

    private LineChartData data;

    /**
     * Points per line: 7 for the weekly chart and 30 for the monthly one; they size the value
     * tables below and set the right edge of the viewport.
     */
    private int numberOfPoints = 7;
    private int numberOfPointsMonth = 30;
    int numberOfLines = 3;
    /**
     * Top of the y axis in chart units; starts at 70 and is replaced by ReportHelper.setMacLine's
     * result for the largest whole-hour value found in generateValues.
     */
    private int mYmaxLine = 70;

    /**
     * Value tables indexed as [line][point]; generateValues reallocates the table for the current
     * page type before filling it, so values from an earlier load do not carry over.
     */
    float[][] randomNumbersTab = new float[numberOfLines][numberOfPoints];
    float[][] randomNumbersTabMonth = new float[numberOfLines][numberOfPointsMonth];

    /**
     * Filled from the fragment arguments under the key that newInstance writes; intData switches
     * on it, so it must be non-null before afterCreate runs.
     */
    @Restore ("report_type")
    StudyReportType type;

    /**
     * 1 for week, 2 for month; stays 1 until intData runs.
     */
    int pageType = 1;

    RankChangeRelativeLayout mRlCompany;
    RankChangeRelativeLayout mRlDepartment;
    RankChangeRelativeLayout mRlLevel;
    View mSpRlCompany;
    View mSpRlDepartment;
    View mSpRlLevel;
    RelativeLayout mVgEmptyContainer;
    ProgressBar mProgressBar;
    TextView mTvEmpty;
    ImageView mIvStatus;
    TextView mTvRetry;

    /**
     * Failed rank-change requests since the last remotRankchange call, which resets it to 0; a
     * positive value tells the local loader listener that an empty cache should show the error
     * view.
     */
    private int mReqConError = 0;
    LineChartView mLineChart;
    List<RankChangeinfo> mRankChangeinfoList;
    /**
     * Whether the last rank-change failure was a network-kind BizException; it chooses the error
     * text and icon in showErr.
     */
    boolean isNetWoriErr;

    /**
     * Receives RankChangeinfo rows from the local database loader started in
     * initLocalRankchangeData, each time that loader delivers.
     */
    IUpdateListener<List<RankChangeinfo>> mRankChangeLoaderListener = new IUpdateListener<List<RankChangeinfo>>() {
        @Override
        public void onUpdate(List<RankChangeinfo> result) {
            onRankChangeLoaded(result);
        }

        public void onRankChangeLoaded(List<RankChangeinfo> rankChangeinfos) {
            // The list is stored before the view checks, so it is kept even when the fragment has
            // no activity or views yet.
            mRankChangeinfoList = rankChangeinfos;
            if (getActivity() == null || mRlCompany == null) {
                return;
            }
            // An empty cache leaves the loading view up while the remote request is pending; the
            // error view appears only once a failure has been counted.
            if (rankChangeinfos == null || rankChangeinfos.isEmpty()) {
                //如果本地没有缓存，那么也进行错误提示
                if (mReqConError > 0) {
                    showErr(isNetWoriErr);
                }
                return;
            } else {
                hideLoading();
            }

            // All three rows and their separators are hidden first, so a row whose rank type is
            // missing from this result keeps no stale data. setViewData then shows only the types
            // present; a list holding types 1 and 3 leaves the department row hidden.
            mRlCompany.setVisibility(View.GONE);
            mRlDepartment.setVisibility(View.GONE);
            mRlLevel.setVisibility(View.GONE);
            mSpRlDepartment.setVisibility(View.GONE);
            mSpRlCompany.setVisibility(View.GONE);
            mSpRlLevel.setVisibility(View.GONE);
            for (RankChangeinfo rankChangeinfo : rankChangeinfos) {
                setViewData(rankChangeinfo);
            }

        }
    };
    /**
     * Receives RankReportInfo rows for the chart from the local loader started in
     * initLocalStudyRankReportData.
     */
    IUpdateListener<List<RankReportInfo>> mStudyRankReportLoaderListener = new IUpdateListener<List<RankReportInfo>>() {
        @Override
        public void onUpdate(List<RankReportInfo> result) {

            onStudyRankReportLoaded(result);
        }

        public void onStudyRankReportLoaded(List<RankReportInfo> rankReportInfos) {
            if (mLineChart == null) {
                return;
            }
            // With no report data the chart is still drawn, with three empty lines and the current
            // axis values, so the axes and grid appear.
            if (rankReportInfos == null || rankReportInfos.size() == 0) {
                generateData(true);
                return;
            }
            // Order matters: generateValues fills the tables, mYmaxLine and the axis labels; reset
            // applies the new mYmaxLine to the viewport; generateData then builds the lines from
            // the tables.
            generateValues(rankReportInfos);
            reset();
            generateData(false);
        }
    };

    public BaseSubRankFragment() {
    }

    private ValueShape shape = ValueShape.CIRCLE;
    private boolean hasAxes = true;
    private boolean hasLines = true;
    private boolean hasPoints = false;
    private boolean isFilled = false;
    private boolean hasLabels = false;
    private boolean isCubic = false;
    private boolean hasLabelForSelected = false;
    private boolean pointsHaveDifferentColor;
    /**
     * Axis labels rebuilt by setAxisValue and handed to the axes in generateData.
     */
    List<AxisValue> mXaxisValues = new ArrayList<>();
    List<AxisValue> mYaxisValues = new ArrayList<>();

    public static BaseSubRankFragment newInstance(StudyReportType type) {
        BaseSubRankFragment fragment = new BaseSubRankFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("report_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_f_fra_task_rank_sub_page;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // intData must come first because resetViewport in initView, both loaders and both
        // requests read pageType. The local loaders start before the remote requests, so cached
        // data can show while the network calls run.
        intData();
        initView();
        bindListener();
        showLoading();
        initLocalRankchangeData();
        initLocalStudyRankReportData();
        remoteStudyRankReport();
        remotRankchange();
    }


    /**
     * Puts the empty container into its loading state: spinner on, loading text set, status icon
     * and retry hidden.
     */
    private void showLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
        mTvEmpty.setText(R.string.ele_f_wait_for_loading);
        mIvStatus.setVisibility(View.GONE);
        mTvRetry.setVisibility(View.GONE);

    }

    /**
     * Hides the whole empty/loading container after 300 ms, using a Handler on the calling
     * thread's looper. The checks cover the fragment being detached, or its views not set, by the
     * time the runnable runs.
     */
    private void hideLoading() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || mVgEmptyContainer == null) {
                    return;
                }
                mVgEmptyContainer.setVisibility(View.GONE);
            }
        }, 300);

    }

    /**
     * After 350 ms, 50 ms after a hideLoading posted at the same moment, replaces the loading
     * content with an error message. The message is a title line plus a subtitle drawn at 0.86 of
     * the text size in color4. Network errors use the network text and icon, other errors the
     * load-fail text and icon, and the retry text is shown so a tap reaches onClick.
     */
    protected void showErr(final boolean isNetWoriErr) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || mProgressBar == null) {
                    return;
                }
                mProgressBar.setVisibility(View.INVISIBLE);
                SpannableStringBuilder builder;
                if (isNetWoriErr) {
                    builder = new SpannableStringBuilder(getActivity().getResources().getString(R.string.ele_f_net_work_err));
                    builder.append("\n");
                    SpannableString subTitle = new SpannableString(getActivity().getResources().getString(R.string.ele_f_seems_to_be_in_strange_place));
                    subTitle.setSpan(new RelativeSizeSpan(0.86f), 0, subTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    subTitle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color4)), 0, subTitle.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    builder.append(subTitle);
                    mIvStatus.setImageResource(R.drawable.general_not_icon_network);
                } else {
                    builder = new SpannableStringBuilder(getActivity().getResources().getString(R.string.ele_f_load_fail));
                    builder.append("\n");
                    SpannableString subTitle = new SpannableString(getActivity().getResources().getString(R.string.ele_f_network_error_2));
                    subTitle.setSpan(new RelativeSizeSpan(0.86f), 0, subTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    subTitle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color4)), 0, subTitle.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    builder.append(subTitle);
                    mIvStatus.setImageResource(R.drawable.general_not_icon_loading);
                }
                mTvEmpty.setText(builder);
                mIvStatus.setVisibility(View.VISIBLE);
                mTvRetry.setVisibility(View.VISIBLE);
            }
        }, 350);

    }

    /**
     * WEEK and MONTH are the only constants, so any non-null type sets pageType; switching on a
     * null enum throws NullPointerException.
     */
    protected void intData() {
        switch (type) {
            case WEEK:
                pageType = 1;
                break;
            case MONTH:
                pageType = 2;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that FastClickUtils reports as a fast double click are dropped. Row taps need the
        // RankChangeinfo that setViewData stored as the view's tag; a row that was never filled
        // has no tag, so the tap does nothing.
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }
        RankChangeinfo rankChangeinfo = (RankChangeinfo) v.getTag();
        int id = v.getId();
        if (id == R.id.rl_company || id == R.id.rl_department || id == R.id.rl_level) {
            if (rankChangeinfo == null || getActivity() == null) {
                return;
            }
            // Opens the all-task rank list with the tapped row's RankChangeinfo, then logs an
            // analytics event whose label names the tapped row.
            Intent intent = new Intent(getActivity(), TaskRankListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_single_task_rank", false);
            bundle.putSerializable("all_task_rank_change_info", rankChangeinfo);
            intent.putExtras(bundle);
            startActivity(intent);

            int rId = v.getId();
            if (rId == R.id.rl_company) {
                AnalyticsUtils.eventRankDetail(getActivity(), getString(R.string.ele_f_rank_detail_company));
            } else if (rId == R.id.rl_department) {
                AnalyticsUtils.eventRankDetail(getActivity(), getString(R.string.ele_f_rank_detail_dept));
            } else {
                AnalyticsUtils.eventRankDetail(getActivity(), getString(R.string.ele_f_rank_detail_level));
            }
        } else if (id == R.id.tv_retry) {
            showLoading();
            remoteStudyRankReport();
            remotRankchange();
        }


    }

    /**
     * Looks up every view once; the fields are null before this, which the null checks in the
     * listeners and the delayed runnables test for.
     */
    protected void initView() {
        mSpRlDepartment = getViewWithoutButterKnife(R.id.sp_rl_department);
        mSpRlCompany = getViewWithoutButterKnife(R.id.sp_rl_company);
        mSpRlLevel = getViewWithoutButterKnife(R.id.sp_rl_level);

        mVgEmptyContainer = (RelativeLayout) getViewWithoutButterKnife(R.id.vg_empty_container);
        mTvEmpty = (TextView) getViewWithoutButterKnife(R.id.tv_empty);
        mProgressBar = (ProgressBar) getViewWithoutButterKnife(R.id.pb_empty_loader);
        mIvStatus = (ImageView) getViewWithoutButterKnife(R.id.iv_status);
        mTvRetry = (TextView) getViewWithoutButterKnife(R.id.tv_retry);

        mRlCompany = (RankChangeRelativeLayout) getViewWithoutButterKnife(R.id.rl_company);
        mRlDepartment = (RankChangeRelativeLayout) getViewWithoutButterKnife(R.id.rl_department);
        mRlLevel = (RankChangeRelativeLayout) getViewWithoutButterKnife(R.id.rl_level);

        mLineChart = (LineChartView) getViewWithoutButterKnife(R.id.line_chart);
        // The chart is non-interactive and does not compute its own viewport, so the viewport set
        // in resetViewport is the one displayed.
        mLineChart.setViewportCalculationEnabled(false);
        mLineChart.setInteractive(false);
        mLineChart.setZoomEnabled(false);
        resetViewport();
    }

    protected void bindListener() {
        mRlCompany.setOnClickListener(this);
        mRlDepartment.setOnClickListener(this);
        mRlLevel.setOnClickListener(this);
        mTvRetry.setOnClickListener(this);
    }

    /**
     * Rank type 1 fills the company row, 2 the department row and 3 the job-level row, each with
     * its own name string and number color; any other type is ignored. The row keeps the info as
     * its tag for onClick.
     */
    protected void setViewData(RankChangeinfo rankChangeinfo) {
        switch (rankChangeinfo.getRankType()) {
            case 1:
                mRlCompany.setVisibility(View.VISIBLE);
                mSpRlCompany.setVisibility(View.VISIBLE);
                mRlCompany.setTvName(getString(R.string.ele_f_all_company));
                setCommonDate(mRlCompany, rankChangeinfo);
                mRlCompany.setTvRankNumColor(getResources().getColor(R.color.color20));
                mRlCompany.setTvChangeNumColor(getResources().getColor(R.color.color20));
                mRlCompany.setTag(rankChangeinfo);
                break;
            case 2:
                mRlDepartment.setVisibility(View.VISIBLE);
                mSpRlDepartment.setVisibility(View.VISIBLE);
                mRlDepartment.setTvName(getString(R.string.ele_f_all_department));
                setCommonDate(mRlDepartment, rankChangeinfo);
                mRlDepartment.setTvRankNumColor(getResources().getColor(R.color.color16));
                mRlDepartment.setTvChangeNumColor(getResources().getColor(R.color.color16));
                mRlDepartment.setTag(rankChangeinfo);
                break;
            case 3:
                mRlLevel.setVisibility(View.VISIBLE);
                mSpRlLevel.setVisibility(View.VISIBLE);
                mRlLevel.setTvName(getString(R.string.ele_f_job_level));
                setCommonDate(mRlLevel, rankChangeinfo);
                mRlLevel.setTvRankNumColor(getResources().getColor(R.color.color14));
                mRlLevel.setTvChangeNumColor(getResources().getColor(R.color.color14));
                mRlLevel.setTag(rankChangeinfo);
                break;
            default:
                break;
        }
    }

    /**
     * Writes the fields every row shares: the people count formatted into ele_f_num_people, the
     * rank number and the change. A change of 3 shows 3 with the up arrow and up text; 0 shows a
     * dash and the keep text with no arrow; -2 is negated to show 2 with the down arrow and down
     * text.
     */
    protected void setCommonDate(RankChangeRelativeLayout rlCompany, RankChangeinfo rankChangeinfo) {
        rlCompany.setTvNum(String.format(getString(R.string.ele_f_num_people), rankChangeinfo.getUserTotal()));
        rlCompany.setTvRankNum(rankChangeinfo.getRankNum() + "");
        if (rankChangeinfo.getUpOrDown() > 0) {
            rlCompany.setTvChangeNum(rankChangeinfo.getUpOrDown() + "");
            rlCompany.setIvImageResource(R.drawable.elearning_task_icon_arrow1);
            rlCompany.setIvImageVisibility(View.VISIBLE);
            rlCompany.setTvChangeValue(getString(R.string.ele_f_up));
        } else if (rankChangeinfo.getUpOrDown() == 0) {
            rlCompany.setTvChangeNum("—");
            rlCompany.setTvChangeValue(getString(R.string.ele_f_keep));
            rlCompany.setIvImageVisibility(View.GONE);
        } else {
            rlCompany.setTvChangeNum((rankChangeinfo.getUpOrDown() * -1) + "");
            rlCompany.setIvImageResource(R.drawable.elearning_task_icon_arrow2);
            rlCompany.setIvImageVisibility(View.VISIBLE);
            rlCompany.setTvChangeValue(getString(R.string.ele_f_down));
        }
    }

    /**
     * Queries cached RankChangeinfo rows for the current user and page type. restartLoader
     * replaces any loader already registered under the same id, and results arrive in
     * mRankChangeLoaderListener.
     */
    protected void initLocalRankchangeData() {
        ProviderCriteria providerCriteria = new ProviderCriteria().addEq("userId", UCManagerUtil.INSTANCE.getUserId());
        providerCriteria.addEq("rank_change_type", pageType);
        @SuppressWarnings("unchecked") DbBasicListLoader<RankChangeinfo> loader = new DbBasicListLoader<>(RankChangeinfo.class,
                mRankChangeLoaderListener, providerCriteria);
        getLoaderManager().restartLoader(genLoaderId(), null, loader);
    }

    /**
     * The failure count is cleared before each request, so an earlier failure cannot make the
     * listener show an error after a retry.
     */
    protected void remotRankchange() {
        mReqConError = 0;
        bindLifecycle(getDataLayer().getApiService().getRankChange(pageType))
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer result) {
                        onRankChangeCountReceived(result);
                    }

                    // Only a result of 0, meaning no rank data, is acted on: the loading view is
                    // hidden and all rows and separators are hidden. Other values leave display to
                    // the local loader listener.
                    public void onRankChangeCountReceived(Integer integer) {
                        if (integer == 0) {
                            //表示没有数据
                            hideLoading();
                            if (getActivity() == null || mRlCompany == null) {
                                return;
                            }
                            mRlCompany.setVisibility(View.GONE);
                            mRlDepartment.setVisibility(View.GONE);
                            mRlLevel.setVisibility(View.GONE);
                            mSpRlDepartment.setVisibility(View.GONE);
                            mSpRlCompany.setVisibility(View.GONE);
                            mSpRlLevel.setVisibility(View.GONE);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable result) {
                        onRankChangeError(result);
                    }

                    // Logs and shows the message, counts the failure, and records whether it was a
                    // network-kind BizException; any other throwable counts as a non-network
                    // failure. The error view is shown only once onResume has run.
                    public void onRankChangeError(Throwable throwable) {
                        Ln.e(throwable.getMessage());
                        showMessage(throwable.getMessage());
                        mReqConError++;
                        if (throwable instanceof BizException) {
                            BizException bizException = (BizException) throwable;
                            if (bizException.getErrorKind() == RetrofitError.Kind.NETWORK) {
                                isNetWoriErr = true;
                            } else {
                                isNetWoriErr = false;

                            }
                        } else {
                            isNetWoriErr = false;
                        }
                        if (iSonResume) {
                            showErr(isNetWoriErr);
                        }
                    }
                });

    }

    private void reset() {
        resetViewport();
    }

    /**
     * Same pattern as initLocalRankchangeData, but filtered on ReportType and delivering to
     * mStudyRankReportLoaderListener.
     */
    public void initLocalStudyRankReportData() {
        ProviderCriteria providerCriteria = new ProviderCriteria().addEq("userId", UCManagerUtil.INSTANCE.getUserId());
        providerCriteria.addEq("ReportType", pageType);
        DbBasicListLoader<RankReportInfo> loader = new DbBasicListLoader<>(RankReportInfo.class, mStudyRankReportLoaderListener, providerCriteria);
        getLoaderManager().restartLoader(genLoaderId(), null, loader);
    }

    /**
     * Requests the chart report for the current page type, with the subscription bound to the
     * fragment lifecycle through bindLifecycle.
     */
    protected void remoteStudyRankReport() {
        bindLifecycle(getDataLayer().getApiService().getStudyRankReport(pageType))
                .subscribe(new Action1<List<RankReportInfo>>() {
                    @Override
                    public void call(List<RankReportInfo> result) {
                        onStudyRankReportReceived(result);
                    }

                    public void onStudyRankReportReceived(List<RankReportInfo> rankReportInfos) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable result) {
                        onStudyRankReportError(result);
                    }

                    public void onStudyRankReportError(Throwable throwable) {
                    }
                });
    }


    /**
     * Fixes the visible area to 0..mYmaxLine vertically and from 0 to a right edge. Week gives 7 -
     * 1 + 0.5 = 6.5, so the last of points 0..6 sits half a unit from the edge; month gives 30 + 2
     * = 32. Maximum and current viewport are set to the same value because automatic calculation
     * is off.
     */
    private void resetViewport() {
        Viewport v = new Viewport(mLineChart.getMaximumViewport());
        v.bottom = 0;
        v.top = mYmaxLine;
        v.left = 0;
        if (pageType == 1) {
            v.right = (float) (numberOfPoints - 1 + 0.5);
        } else {
            v.right = numberOfPointsMonth + 2;
        }
        mLineChart.setMaximumViewport(v);
        mLineChart.setCurrentViewport(v);
    }

    /**
     * Copies avgHours into the table for the current page type and tracks the largest value
     * truncated to int; values 2.7 and 4.9 give maxYdate 4. That maximum sets mYmaxLine, and
     * setAxisValue then builds labels from the same list.
     */
    private void generateValues(List<RankReportInfo> rankReportInfos) {
        int maxYdate = 0;
        if (pageType == 1) {
            randomNumbersTab = new float[numberOfLines][numberOfPoints];

            // Reads rankReportInfos.get(i) for i from 0 to numberOfLines-1; rows beyond the list
            // end, or with a null entry, stay 0. Shorter or null item lists leave the rest of the
            // row at 0.
            for (int i = 0; i < numberOfLines && i < rankReportInfos.size(); ++i) {
                RankReportInfo rankReportInfo = rankReportInfos.get(i);
                List<RankReportInfo.RankReportItem> rankReportItems = rankReportInfo == null ? null : rankReportInfo.getListRankReport();
                if (rankReportItems != null) {
                    for (int j = 0; j < numberOfPoints; ++j) {
                        if (rankReportItems.size() > j) {
                            RankReportInfo.RankReportItem rankReportItem = rankReportItems.get(j);
                            if (rankReportItem != null) {
                                randomNumbersTab[i][j] = rankReportItem.getAvgHours();
                                if ((int) randomNumbersTab[i][j] > maxYdate) {
                                    maxYdate = (int) randomNumbersTab[i][j];
                                }
                            }
                        }
                    }
                }
            }
        } else {
            randomNumbersTabMonth = new float[numberOfLines][numberOfPointsMonth];
            for (int i = 0; i < numberOfLines && i < rankReportInfos.size(); ++i) {
                RankReportInfo rankReportInfo = rankReportInfos.get(i);
                List<RankReportInfo.RankReportItem> rankReportItems = rankReportInfo == null ? null : rankReportInfo.getListRankReport();
                if (rankReportItems != null) {
                    for (int j = 0; j < numberOfPointsMonth; ++j) {
                        if (rankReportItems.size() > j) {
                            RankReportInfo.RankReportItem rankReportItem = rankReportItems.get(j);
                            if (rankReportItem != null) {
                                randomNumbersTabMonth[i][j] = rankReportItem.getAvgHours();
                                if ((int) randomNumbersTabMonth[i][j] > maxYdate) {
                                    maxYdate = (int) randomNumbersTabMonth[i][j];
                                }
                            }
                        }
                    }
                }
            }
        }
        // Must precede setAxisValue, which creates one y label per integer up to mYmaxLine.
        mYmaxLine = ReportHelper.setMacLine(maxYdate);
        setAxisValue(rankReportInfos);
    }

    /**
     * X labels come only from the dates of the first report's items, formatted by
     * TimeFormat.formatToMd; a position with no item gets an empty label. The weekly page puts one
     * label per item at x 0..6.
     */
    private synchronized void setAxisValue(List<RankReportInfo> rankReportInfos) {
        mXaxisValues.clear();
        mYaxisValues.clear();
        List<RankReportInfo.RankReportItem> rankReportItemList = null;
        if (rankReportInfos != null && rankReportInfos.size() > 0) {
            RankReportInfo rankReportInfo = rankReportInfos.get(0);
            if (rankReportInfo != null && rankReportInfo.getListRankReport() != null) {
                rankReportItemList = rankReportInfo.getListRankReport();
            }
        }
        if (pageType == 1) {
            for (int i = 0; i < numberOfPoints; ++i) {
                String label = "";
                if (rankReportItemList != null && rankReportItemList.size() > i) {
                    RankReportInfo.RankReportItem rankReportItem = rankReportItemList.get(i);
                    String dateValue = rankReportItem.getDate();
                    label = TimeFormat.formatToMd(dateValue);
                }
                mXaxisValues.add(new AxisValue(i).setLabel(label));
            }
        } else {
            // month page: one label every five days
            for (int i = 0; i < numberOfPoints; ++i) {
                String label = "";
                int temp = 0;
                // Label i uses the item at index 5*i, or the last item, 5*i - 1, when the list has
                // exactly 5*i items; the axis value moves to that index. A 30-item list gives
                // labels at 0, 5, 10, 15, 20, 25, and at 29 for i = 6. A list shorter than 5*i
                // gives an empty label at x 0.
                if (rankReportItemList != null && !rankReportItemList.isEmpty() && rankReportItemList.size() >= 5 * i) {
                    RankReportInfo.RankReportItem rankReportItem;
                    if (rankReportItemList.size() == 5 * i) {
                        rankReportItem = rankReportItemList.get(5 * i - 1);
                        temp = 5 * i - 1;
                    } else {
                        temp = 5 * i;
                        rankReportItem = rankReportItemList.get(5 * i);
                    }
                    String dateValue = rankReportItem.getDate();
                    label = TimeFormat.formatToMd(dateValue);
                }
                mXaxisValues.add(new AxisValue(temp).setLabel(label));
            }
        }
        // Y labels run from 0 through mYmaxLine inclusive, so a top of 70 yields 71 labels.
        for (int i = 0; i <= mYmaxLine; ++i) {
            mYaxisValues.add(new AxisValue(i).setLabel("" + i));
        }
    }

    /**
     * 生成统计图线
     */
    private void generateData(boolean isFirst) {
        //三条线
        List<Line> lines = new ArrayList<>();
        for (int i = 0; i < numberOfLines; ++i) {
            List<PointValue> values = new ArrayList<>();
            if (!isFirst) {
                if (pageType == 1) {
                    for (int j = 0; j < numberOfPoints; ++j) {
                        values.add(new PointValue(j, randomNumbersTab[i][j]));
                    }
                } else {
                    for (int j = 0; j < numberOfPointsMonth; ++j) {
                        values.add(new PointValue(j, randomNumbersTabMonth[i][j]));
                    }
                }
            }

            Line line = new Line(values);
            int pointColor = 0;
            // Series colors by index: color6 for the first, color12 for the second, color3 for the
            // rest.
            if (i == 0) {
                pointColor = getResources().getColor(R.color.color6);
            } else if (i == 1) {
                pointColor = getResources().getColor(R.color.color12);
            } else {
                pointColor = getResources().getColor(R.color.color3);
            }
            line.setColor(pointColor);
            line.setShape(shape);
            line.setCubic(isCubic);
            line.setFilled(isFilled);
            line.setHasLabels(hasLabels);
            line.setHasLabelsOnlyForSelected(hasLabelForSelected);
            line.setHasLines(hasLines);
            line.setHasPoints(hasPoints);
            if (pointsHaveDifferentColor) {
                line.setPointColor(pointColor);
            }

            lines.add(line);
        }

        data = new LineChartData(lines);

        // hasAxes is true, so both axes get grid lines, color1 text and the label lists from
        // setAxisValue, and the x axis also draws a separation line.
        if (hasAxes) {
            Axis axisX = new Axis().setHasLines(true);
            Axis axisY = new Axis().setHasLines(true);

            axisX.setHasSeparationLine(true);

            axisY.setValues(mYaxisValues);
            axisX.setValues(mXaxisValues);
            axisX.setTextColor(getResources().getColor(R.color.color1));
            axisY.setTextColor(getResources().getColor(R.color.color1));

            data.setAxisXBottom(axisX);
            data.setAxisYLeft(axisY);
        } else {
            data.setAxisXBottom((Axis) null);
            data.setAxisYLeft(null);
        }

        data.setBaseValue(Float.NEGATIVE_INFINITY);
        // Setting new data replaces whatever the chart showed before.
        mLineChart.setLineChartData(data);

    }

    /**
     * Set true in onResume and never cleared here. The rank-change error handler checks it before
     * showing the error view, so a failure before the first resume is only logged, shown as a
     * message and counted.
     */
    boolean iSonResume = false;

    @Override
    public void onResume() {
        iSonResume = true;
        super.onResume();
    }


}
