/*
 * Shows an exercise result with the exam layout, but without any pass/fail badge. remoteData
 * fetches the ExamDetail, fills the view through refreshView and is also marked with
 * @ReceiveEvents for the subject-score change event. startProblem restarts with the config's own
 * measure type, and for EXERCISE_BRUSH it switches the problem type. setExamEntranceStatue turns
 * the numeric exam status into the retry button's label and enabled state.
 */
package com.nd.hy.android.ele.exam.view.result;

import android.view.View;

import com.nd.ele.android.measure.problem.common.MeasureProblemType;
import com.nd.ele.android.measure.problem.common.MeasureResultConfig;
import com.nd.ele.android.measure.problem.common.MeasureType;
import com.nd.ele.android.measure.problem.provider.MeasureProblemProvider;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.UserExamData;
import com.nd.hy.android.ele.exam.helper.MeasureProblemConfigHelper;
import com.nd.hy.android.ele.exam.view.result.base.BaseStandardResultFragment;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

import rx.functions.Action1;

/**
 * 练习结果页
 */
public class ExerciseResultFragment extends BaseStandardResultFragment implements View.OnClickListener {

    public static ExerciseResultFragment newInstance(MeasureResultConfig measureResultConfig) {
        return FragmentBuilder
                .create(new ExerciseResultFragment())
                .putSerializable("MEASURE_RESULT_CONFIG", measureResultConfig)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_fragment_exam_result;
    }

    @ReceiveEvents(name = {"ele.exam.EXERCISE_CHANGE_SUBJECT_USER_SCORE"})
    @Override
    protected void remoteData() {
        // Removes the sticky copy of the score change event before reloading the detail.
        EventBus.clearStickyEvents("ele.exam.EXERCISE_CHANGE_SUBJECT_USER_SCORE");
        getDataLayer().getProblemService().getExamDetail(mMeasureResultConfig.getMeasureId())
                .compose(this.<ExamDetail>transformSchedulers())
                .subscribe(new Action1<ExamDetail>() {
                    @Override
                    public void call(ExamDetail examDetail) {
                        // The container is revealed and the loader hidden even for a null detail;
                        // only the error path leaves them unchanged.
                        mLlMainContainer.setVisibility(View.VISIBLE);
                        mRlLoading.setVisibility(View.GONE);
                        if (examDetail != null) {
                            mExamDetail = examDetail;
                            refreshView(examDetail);
                        } else {
                            showMessage(getString(R.string.hyee_data_error));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                        showErrorTip(throwable.getMessage());
                    }
                });
    }

    /**
     * Left empty so that exercises never show a pass or fail badge.
     */
    @Override
    protected void showPassStatus(ExamDetail examDetail, UserExamData userExamData) {
    }

    @Override
    protected void startProblem() {
        // Taken from the config, so one fragment serves both EXERCISE and EXERCISE_BRUSH.
        MeasureType measureType = mMeasureResultConfig.getMeasureType();
        MeasureProblemProvider
                .responseExam(
                        getActivity(),
                        MeasureProblemConfigHelper.createMeasureProblemConfig(
                                mExamDetail,
                                measureType,
                                getMeasureProblemType(measureType, MeasureProblemType.NORMAL_RESPONSE),
                                mMeasureResultConfig.getCustomData()));
    }

    @Override
    protected void setExamScore(ExamDetail examDetail) {
        super.setExamScore(examDetail);
        // Runs after super.setExamScore, so both pass-status views end up hidden whatever the base
        // class set.
        mTvPassStatus.setVisibility(View.GONE);
        mTvSubPassStatus.setVisibility(View.GONE);
    }

    /**
     * Returns the given type unless the measure is EXERCISE_BRUSH: EXERCISE keeps NORMAL_RESPONSE,
     * while EXERCISE_BRUSH yields SINGLE_RESPONSE_ANALYSE.
     */
    private MeasureProblemType getMeasureProblemType(MeasureType measureType, MeasureProblemType problemType) {
        switch (measureType) {
            case EXERCISE_BRUSH:
                problemType = MeasureProblemType.SINGLE_RESPONSE_ANALYSE;
                break;
            default:
                break;
        }
        return problemType;
    }

    @Override
    protected void setExamEntranceStatue(int status) {
        // An unmatched status keeps an empty label and a disabled button.
        String statusStr = "";
        boolean isEnabled = false;
        // Only 8, 16, 32 and 112 enable the button; 0 also opens the disabled dialog, while 64,
        // 80, 96 and 101 show a label with the button disabled.
        switch (status) {
            case 0:
                statusStr = getString(R.string.hyee_disabled);
                showExamDisableDialog();
                break;
            case 8:
                statusStr = getString(R.string.hyee_continue_exercise);
                isEnabled = true;
                break;
            case 16:
            case 32:
                statusStr = getString(R.string.hyee_start_again);
                isEnabled = true;
                break;
            case 64:
            case 80:
            case 96:
                statusStr = getString(R.string.hyee_finished);
                break;
            case 101:
                statusStr = getString(R.string.hyee_statue_time_out);
                break;
            case 112:
                statusStr = getString(R.string.hyee_start);
                isEnabled = true;
                break;
            default:
                break;
        }
        mTvRetry.setText(statusStr);
        // The listener is set on every call, but the enabled flag set next decides whether a tap
        // reaches onClick.
        mTvRetry.setOnClickListener(this);
        mTvRetry.setEnabled(isEnabled);
    }
}
