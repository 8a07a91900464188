/*
 * Shows the result of a custom exam and lets the user retry it or open its analysis. initView
 * picks one display from the user exam data in mMeasureResultConfig: a web page when a result URL
 * exists, plain text when only result text exists, otherwise a failure tip. remoteData separately
 * fetches the ExamDetail by measure id into mExamDetail, and refreshView uses it to set the title,
 * the retry area and the analysis link. startProblem and the retry click both read mExamDetail, so
 * they rely on that fetch having succeeded. mIsStartProblemAgain ties startProblem to onDestroy
 * for analytics.
 */
package com.nd.hy.android.ele.exam.view.result;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.common.MeasureProblemType;
import com.nd.ele.android.measure.problem.common.MeasureResultConfig;
import com.nd.ele.android.measure.problem.common.MeasureType;
import com.nd.ele.android.measure.problem.provider.MeasureProblemProvider;
import com.nd.ele.android.measure.problem.utils.DataAnalysisUtil;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.data.model.UserExamData;
import com.nd.hy.android.ele.exam.helper.MeasureProblemConfigHelper;
import com.nd.hy.android.ele.exam.view.result.base.BaseResultFragment;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;
import com.nd.hy.android.problem.util.ui.FastClickUtil;

import rx.functions.Action1;

/**
 * 自定义结果页
 *
 */
public class CustomExamResultFragment extends BaseResultFragment implements View.OnClickListener {
    private TextView mTvResult;
    private WebView mWbResult;
    private TextView mTvAnalysis;
    /**
     * Set by startProblem; onDestroy reads it so the "close" analytics event is sent only when no
     * retry was started.
     */
    private boolean mIsStartProblemAgain;

    /**
     * Stores the config under "MEASURE_RESULT_CONFIG", the same key MeasureResultActivity puts in
     * its extras.
     */
    public static CustomExamResultFragment newInstance(MeasureResultConfig measureResultConfig) {
        return FragmentBuilder
                .create(new CustomExamResultFragment())
                .putSerializable("MEASURE_RESULT_CONFIG", measureResultConfig)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_fragment_custom_exam_result;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        mWbResult = findView(R.id.wv_result);
        mTvResult = findView(R.id.tv_custom_result);
        mTvAnalysis = findView(R.id.tv_exam_go_analysis);
        mTvAnalysis.setOnClickListener(this);
        // With a null user exam none of the branches runs, so no result view is made visible here.
        UserExam userExam = mMeasureResultConfig.getUserExam();
        if (userExam != null) {
            UserExamData  userExamData = userExam.getUserExamData();
            // No result data: shows the failure tip and hides the analysis link, though
            // refreshView later sets that link's visibility again from isAnalysisAllowed.
            if (userExamData == null) {
                mRlTip.setVisibility(View.VISIBLE);
                mTvAnalysis.setVisibility(View.GONE);
                mTvTipContent.setText(getText(R.string.hyee_exam_get_result_fail));
            } else if (userExamData.getResultUrl() != null && !TextUtils.isEmpty(userExamData.getResultUrl())) {
                mWbResult.setVisibility(View.VISIBLE);
                // Result text is appended to the URL with no separator, so URL "u" with text "t"
                // loads "ut".
                if (!TextUtils.isEmpty(userExamData.getResultText()))
                    loadContent(userExamData.getResultUrl() + userExamData.getResultText());
                else
                    loadContent(userExamData.getResultUrl());
            } else if (userExamData.getResultText() != null && !TextUtils.isEmpty(userExamData.getResultText())) {
                mTvResult.setVisibility(View.VISIBLE);
                mTvResult.setText(userExamData.getResultText());
            } else {
                // Neither URL nor text: the tip is shown, but unlike the null-data branch the
                // analysis link is left as it is.
                mRlTip.setVisibility(View.VISIBLE);
                mTvTipContent.setText(getText(R.string.hyee_exam_get_result_fail));
            }
        }
    }

    @Override
    protected void remoteData() {
        // On a null detail nothing is refreshed; a failed request leaves the header and retry
        // area unchanged and shows its message in the tip.
        getDataLayer().getProblemService().getExamDetail(mMeasureResultConfig.getMeasureId())
                .compose(this.<ExamDetail>transformSchedulers())
                .subscribe(new Action1<ExamDetail>() {
                    @Override
                    public void call(ExamDetail examDetail) {
                        if (examDetail != null) {
                            mExamDetail = examDetail;
                            refreshView(examDetail);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showErrorTip(throwable.getMessage());
                    }
                });
    }

    /**
     * Builds the response config from mExamDetail, which stays null until remoteData has delivered
     * a detail.
     */
    @Override
    protected void startProblem() {
        MeasureProblemProvider
                .responseExam(
                        getActivity(),
                        MeasureProblemConfigHelper.createMeasureProblemConfig(
                                mExamDetail,
                                MeasureType.EXAM_CUSTOM,
                                MeasureProblemType.NORMAL_RESPONSE,
                                mMeasureResultConfig.getCustomData()));
        DataAnalysisUtil.onAnalyticsEvent(getActivity(), "ele2_exam_score", "value_ele2_exam_score_again");
        mIsStartProblemAgain = true;
    }

    @Override
    public void onDestroy() {
        if (!mIsStartProblemAgain) {
            DataAnalysisUtil.onAnalyticsEvent(getActivity(), "ele2_exam_score", "value_ele2_exam_score_close");
        }
        super.onDestroy();
    }

    @Override
    protected void afterStartExam() {
        // Only a result page opened from the score list posts the sticky close event for that
        // list.
        if (mMeasureResultConfig.isFromScore()) {
            EventBus.postEventSticky("ele.exam.CLOSE_SCORE_LIST");
        }
    }

    private void refreshView(ExamDetail examDetail) {
        mShHeader.setCenterText(examDetail.getName());
        // The retry area appears only if chances remain and the page was not opened from the score
        // list; examChance 0 hides it whatever the status.
        if (examDetail.getExamChance() > 0 && !mMeasureResultConfig.isFromScore()) {
            mFlRetry.setVisibility(View.VISIBLE);
            setExamEntranceStatue(examDetail.getStatus());
        } else {
            mFlRetry.setVisibility(View.GONE);
        }

        // Reads the field rather than the parameter; remoteData assigns both to the same object
        // just before this call.
        if (mExamDetail.isAnalysisAllowed())
        {
            mTvAnalysis.setVisibility(View.VISIBLE);
        } else {
            mTvAnalysis.setVisibility(View.GONE);
        }
    }

    private void loadContent(String url) {
        // Returning true after loading the URL in this same WebView keeps followed links inside
        // the result view rather than handing them to another app.
        mWbResult.setWebViewClient(new WebViewClient(){

            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        mWbResult.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        // Taps that FastClickUtil reports as a fast double click are dropped, so one tap cannot
        // open analysis or retry twice.
        if (!FastClickUtil.isFastDoubleClick()) {
            int vid = v.getId();
            if (vid == R.id.tv_header_left) {
                getActivity().finish();
            } else  if (vid == R.id.tv_exam_go_analysis) {
                // The analysis screen is opened only when NetStateManager reports a connection;
                // otherwise a network error message is shown.
                if (!NetStateManager.onNet2()) {
                    showMessage(R.string.hyee_network_error);
                } else {
                    MeasureProblemProvider.analyseExam(getActivity(),
                            MeasureProblemConfigHelper.createMeasureProblemConfigByUserExam(mMeasureResultConfig.getUserExam(), MeasureType.EXAM_CUSTOM));
                }
            } else if (vid == R.id.tv_exam_result_retry) {
                // Retry passes mExamDetail, so it has the same dependence on a finished fetch as
                // startProblem.
                handleExamStatueClick(mExamDetail);
            }
        }
    }
}
