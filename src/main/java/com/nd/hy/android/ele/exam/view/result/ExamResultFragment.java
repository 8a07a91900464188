/*
 * Shows a standard exam result on top of BaseStandardResultFragment, supplying the layout, the
 * pass/fail badge rule, the detail fetch and the restart. remoteData loads the ExamDetail by
 * measure id, reveals the main container, stores the detail in mExamDetail and calls refreshView
 * with it. startProblem reopens the exam as type EXAM from that stored detail. As in the custom
 * page, mIsStartProblemAgain decides in onDestroy whether the "close" analytics event is sent.
 */
package com.nd.hy.android.ele.exam.view.result;

import android.os.Bundle;
import android.view.View;

import com.nd.ele.android.measure.problem.common.MeasureProblemType;
import com.nd.ele.android.measure.problem.common.MeasureResultConfig;
import com.nd.ele.android.measure.problem.common.MeasureType;
import com.nd.ele.android.measure.problem.provider.MeasureProblemProvider;
import com.nd.ele.android.measure.problem.utils.DataAnalysisUtil;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.UserExamData;
import com.nd.hy.android.ele.exam.helper.MeasureProblemConfigHelper;
import com.nd.hy.android.ele.exam.view.result.base.BaseStandardResultFragment;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

import rx.functions.Action1;

/**
 * 考试结果页
 */

public class ExamResultFragment extends BaseStandardResultFragment implements View.OnClickListener {
    /**
     * Becomes true once startProblem runs, which suppresses the "close" event in onDestroy.
     */
    private boolean mIsStartProblemAgain;

    public static ExamResultFragment newInstance(MeasureResultConfig measureResultConfig) {
        return FragmentBuilder
                .create(new ExamResultFragment())
                .putSerializable("MEASURE_RESULT_CONFIG", measureResultConfig)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_fragment_exam_result;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
    }

    @Override
    protected void showPassStatus(ExamDetail examDetail, UserExamData userExamData) {
        mTvSubPassStatus.setVisibility(View.VISIBLE);
        // Passing is inclusive and uses the sum of objective and subjective scores: 40 + 20 = 60
        // against a passing score of 60 passes, while 59 fails.
        if ((userExamData.getObjectScore() + userExamData.getSubjectScore()) >= (examDetail.getPassingScore())) {
            mTvSubPassStatus.setText(R.string.hyee_exam_pass);
            mTvSubPassStatus.setBackgroundResource(R.drawable.hyee_test_icon_passed);
        } else {
            mTvSubPassStatus.setText(R.string.hyee_exam_fail);
            mTvSubPassStatus.setBackgroundResource(R.drawable.hyee_test_icon_failed);
        }
    }

    @Override
    protected void remoteData() {
        getDataLayer().getProblemService().getExamDetail(mMeasureResultConfig.getMeasureId())
                .compose(this.<ExamDetail>transformSchedulers())
                .subscribe(new Action1<ExamDetail>() {
                    @Override
                    public void call(ExamDetail examDetail) {
                        // The container is revealed and the loader hidden even when the detail is
                        // null; on an error neither view is changed here.
                        mLlMainContainer.setVisibility(View.VISIBLE);
                        mRlLoading.setVisibility(View.GONE);
                        if (examDetail != null) {
                            mExamDetail = examDetail;
                            refreshView(examDetail);
                        } else {
                            // A null detail leaves mExamDetail as it was and only shows a data
                            // error message.
                            showMessage(getString(R.string.hyee_data_error));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    // Only forwards the throwable's message to the error tip.
                    public void handleError(Throwable throwable) {
                        showErrorTip(throwable.getMessage());
                    }
                });
    }

    @Override
    protected void startProblem() {
        // The measure type is fixed to EXAM here, whatever type the config holds.
        MeasureProblemProvider
                .responseExam(
                        getActivity(),
                        MeasureProblemConfigHelper.createMeasureProblemConfig(
                                mExamDetail,
                                MeasureType.EXAM,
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
}
