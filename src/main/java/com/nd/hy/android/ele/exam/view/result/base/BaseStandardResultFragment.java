/*
 * Fills a scored attempt's result page from an ExamDetail. refreshView sets the header title,
 * hands scoring to setExamScore, and shows the retry area only while chances remain and the
 * config's isFromScore() is false. setExamScore writes the objective, subjective and total scores.
 * It calls the subclass's showPassStatus only once no subjective part awaits marking. onClick
 * routes retry taps to handleExamStatueClick and tip taps to a reload through remoteData, and
 * initView must run first to bind the views they use.
 */
package com.nd.hy.android.ele.exam.view.result.base;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.utils.NumberUtil;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.UserExamData;
import com.nd.hy.android.problem.util.ui.FastClickUtil;

/**
 * The result page of a scored measure: the attempt's score (objective and subjective parts, or
 * "waiting for marking" while a subjective part is unmarked), whether it passed (showPassStatus)
 * and the retry button.
 */
public abstract class BaseStandardResultFragment extends BaseResultFragment {

    protected LinearLayout mLlMainContainer;
    protected TextView mTvScore;
    protected TextView mTvObjectScore;
    protected TextView mTvSubjectScore;
    protected TextView mTvPassStatus;
    protected TextView mTvSubPassStatus;

    /**
     * setExamScore reaches this only on the final-score branch, after mTvPassStatus is hidden and
     * with mTvSubPassStatus left untouched, so the subclass decides what both labels show.
     */
    protected abstract void showPassStatus(ExamDetail examDetail, UserExamData userExamData);

    @Override
    protected void initView() {
        super.initView();
        mLlMainContainer = findView(R.id.ll_main_container);
        mTvScore = findView(R.id.tv_score);
        mTvObjectScore = findView(R.id.tv_object_score);
        mTvSubjectScore = findView(R.id.tv_subject_score);
        mTvPassStatus = findView(R.id.tv_exam_pass_status);
        mTvSubPassStatus = findView(R.id.tv_sub_pass_status);
        mRlTip.setOnClickListener(this);
    }

    protected void refreshView(ExamDetail examDetail) {
        mShHeader.setCenterText(examDetail.getName());
        setExamScore(examDetail);
        // Both conditions must hold. With examChance 0, or with isFromScore() true, the retry area
        // is hidden and setExamEntranceStatue is never called.
        if (examDetail.getExamChance() > 0 && !mMeasureResultConfig.isFromScore()) {
            mFlRetry.setVisibility(View.VISIBLE);
            setExamEntranceStatue(examDetail.getStatus());
        } else {
            mFlRetry.setVisibility(View.GONE);
        }
    }

    /**
     * The score of the config's attempt, else of the detail's latest one.
     */
    protected void setExamScore(ExamDetail examDetail) {
        // A non-null user exam in the config wins even when its getUserExamData() is null; that
        // case takes the empty branch and does not fall back to the detail's data.
        UserExamData userExamData = mMeasureResultConfig.getUserExam() != null
                ? mMeasureResultConfig.getUserExam().getUserExamData() : examDetail.getUserExamData();
        // Only the total and both pass labels are reset here; the objective and subjective texts
        // keep whatever they showed before.
        if (userExamData == null) {
            mTvScore.setText("");
            mTvPassStatus.setVisibility(View.GONE);
            mTvSubPassStatus.setVisibility(View.GONE);
            return;
        }
        mTvObjectScore.setText(NumberUtil.decimalFormatScore(userExamData.getObjectScore(), 1));
        // Unmarked branch: a paper type other than 1 with no mark time, e.g. type 2 and markTime
        // null, shows the objective score as the total.
        if (userExamData.getPaperQuestionType() != 1 && userExamData.getMarkTime() == null) {
            // a subjective part not marked yet: no final score
            mTvScore.setText(NumberUtil.decimalFormatScore(userExamData.getObjectScore(), 1));
            mTvSubjectScore.setText(R.string.hyee_exam_status_wait_for_mark);
            mTvPassStatus.setVisibility(View.VISIBLE);
            mTvPassStatus.setText(R.string.hyee_submit_no_mark);
            mTvSubPassStatus.setVisibility(View.GONE);
        } else {
            // The total is summed before formatting, e.g. objective 60 and subjective 25 show 85.
            mTvScore.setText(NumberUtil.decimalFormatScore(userExamData.getObjectScore() + userExamData.getSubjectScore(), 1));
            mTvSubjectScore.setText(NumberUtil.decimalFormatScore(userExamData.getSubjectScore(), 1));
            mTvPassStatus.setVisibility(View.GONE);
            showPassStatus(examDetail, userExamData);
        }
    }

    @Override
    public void onClick(View v) {
        // A second tap inside FastClickUtil's window is dropped, so a retry or reload is not
        // started twice.
        if (FastClickUtil.isFastDoubleClick()) {
            return;
        }
        int vid = v.getId();
        if (vid == R.id.tv_exam_result_retry) {
            handleExamStatueClick(mExamDetail);
        } else if (vid == R.id.rl_exam_result_tip) {
            mRlTip.setVisibility(View.GONE);
            mRlLoading.setVisibility(View.VISIBLE);
            remoteData();
        }
    }
}
