/*
 * afterCreate finds the views and then calls remoteData. The subclass's remoteData must set
 * mExamDetail, because setExamEntranceStatue, handleExamStatueClick and both start steps read it.
 * A retry for status 4 or 32 runs prepareExam, which leads to startExam; status 8 or 112 runs
 * startExam directly. startExam then calls startProblem, afterStartExam and finish, in that order.
 * The retry button is disabled during each request and enabled again after it, whether it succeeds
 * or fails.
 */
package com.nd.hy.android.ele.exam.view.result.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.common.MeasureResultConfig;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.data.model.body.PrepareExamBody;
import com.nd.hy.android.ele.exam.view.base.BaseFragment;
import com.nd.hy.android.ele.exam.view.widget.ExamSimpleHeader;
import com.nd.hy.android.problem.extras.view.dialog.OnConfirmClickListener;
import com.nd.hy.android.problem.extras.view.dialog.ProblemConfirmDialog;

import rx.functions.Action1;

/**
 * A measure's result page (MeasureResultActivity): the result of the config's attempt, loaded by
 * remoteData, and the retry button, whose state setExamEntranceStatue draws from the measure's
 * status; a retry prepares and starts a new session of the measure, then startProblem opens the
 * answering screen and afterStartExam follows.
 */
public abstract class BaseResultFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Restored under "MEASURE_RESULT_CONFIG". Its custom data goes into every new session that
     * prepareExam asks for.
     */
    @Restore("MEASURE_RESULT_CONFIG")
    protected MeasureResultConfig mMeasureResultConfig;
    /**
     * Never assigned in this class, so the subclass must fill it before the button is drawn or
     * clicked.
     */
    protected ExamDetail mExamDetail;

    protected ExamSimpleHeader mShHeader;
    protected View mFlRetry;
    protected TextView mTvRetry;
    protected RelativeLayout mRlLoading;
    protected RelativeLayout mRlTip;
    protected TextView mTvTipContent;

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The views are found first so that remoteData's callbacks can draw into them.
        initView();
        remoteData();
    }

    protected abstract void remoteData();

    protected abstract void startProblem();

    protected void initView() {
        mShHeader = findView(R.id.sh_header);
        mShHeader.bindBackAction(getActivity());
        mFlRetry = findView(R.id.fl_exam_result_retry);
        mTvRetry = findView(R.id.tv_exam_result_retry);
        mTvRetry.setOnClickListener(this);
        mRlLoading = findView(R.id.rl_exam_result_loading);
        mRlTip = findView(R.id.rl_exam_result_tip);
        mTvTipContent = findView(R.id.tv_tip);
    }

    /**
     * Called after the answering screen was opened from this page.
     */
    protected void afterStartExam() {
    }

    protected void showErrorTip(String message) {
        // Unlike the prepare page, the error tip here also hides the page's loading view.
        mRlLoading.setVisibility(View.GONE);
        mRlTip.setVisibility(View.VISIBLE);
        mTvTipContent.setText(message);
    }

    /**
     * The retry button by the measure's status: 4 and 32 start again while chances remain, 8
     * continues, 112 starts; anything else leaves it disabled.
     */
    protected void setExamEntranceStatue(int status) {
        // An unknown status therefore ends with blank text on a disabled button.
        String statusStr = "";
        boolean isEnabled = false;
        switch (status) {
            case 0:
                statusStr = getString(R.string.hyee_disabled);
                // Status 0 opens the disable dialog each time this method runs, and the button
                // stays disabled.
                showExamDisableDialog();
                break;
            case 4:
            case 32:
                // For example, status 4 with examChance 0 shows the finished text, and the button
                // stays disabled.
                if (mExamDetail.getExamChance() > 0) {
                    statusStr = getString(R.string.hyee_start_again);
                    isEnabled = true;
                } else {
                    statusStr = getString(R.string.hyee_finished);
                }
                break;
            case 8:
                statusStr = getString(R.string.hyee_continue);
                isEnabled = true;
                break;
            case 112:
                statusStr = getString(R.string.hyee_start);
                isEnabled = true;
                break;
            default:
                break;
        }
        mTvRetry.setText(statusStr);
        mTvRetry.setEnabled(isEnabled);
    }

    /**
     * The retry button's click: a new session for statuses 4 and 32, the current one for 8 and
     * 112.
     */
    protected void handleExamStatueClick(ExamDetail examDetail) {
        // When NetStateManager.onNet2 is false, nothing is sent and a network error message is
        // shown.
        if (!NetStateManager.onNet2()) {
            showMessage(R.string.hyee_network_error);
            return;
        }
        // The argument only picks the branch; prepareExam and startExam work on mExamDetail.
        switch (examDetail.getStatus()) {
            case 4:
            case 32:
                prepareExam();
                break;
            case 8:
            // These statuses start with the session id the detail already holds.
            case 112:
                startExam();
                break;
            default:
                showMessage(R.string.hyee_statue_error);
                break;
        }
    }

    private void prepareExam() {
        // Disabling the button blocks repeat taps while the session is requested.
        mTvRetry.setEnabled(false);
        getDataLayer().getProblemService()
                .prepareExam(mExamDetail.getExamId(), new PrepareExamBody(mMeasureResultConfig.getCustomData()))
                .compose(this.<UserExam>transformSchedulers())
                .subscribe(new Action1<UserExam>() {
                    @Override
                    public void call(UserExam userExam) {
                        // The new session id is stored before startExam reads it from mExamDetail.
                        mExamDetail.setSessionId(userExam.getSessionId());
                        startExam();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The button is enabled again on failure so the user can retry.
                        mTvRetry.setEnabled(true);
                        showMessage(throwable.getMessage());
                    }
                });
    }

    private void startExam() {
        mTvRetry.setEnabled(false);
        getDataLayer().getProblemService().startExamV2(mExamDetail.getExamId(), mExamDetail.getSessionId())
                .compose(this.<UserExam>transformSchedulers())
                .subscribe(new Action1<UserExam>() {
                    @Override
                    public void call(UserExam userExam) {
                        // The button is enabled again before the page leaves.
                        mTvRetry.setEnabled(true);
                        mExamDetail.setSessionId(userExam.getSessionId());
                        mExamDetail.setUserExamData(userExam.getUserExamData());
                        // The order matters: the answering screen opens, the subclass hook runs,
                        // and then the result page finishes, so it is off the back stack.
                        startProblem();
                        afterStartExam();
                        getActivity().finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mTvRetry.setEnabled(true);
                        showMessage(throwable.getMessage());
                    }
                });
    }

    /**
     * The measure is switched off: the user is told to ask the administrator; confirming leaves.
     */
    protected void showExamDisableDialog() {
        DialogUtils.safeShowDialogFragment(getActivity().getSupportFragmentManager(),
                new DialogUtils.IDialogBuilder<DialogFragment>() {
                    @Override
                    public DialogFragment build() {
                        ProblemConfirmDialog dialog = ProblemConfirmDialog.newInstance(false, false);
                        dialog.setOnConfirmClickListener(new OnConfirmClickListener() {
                            @Override
                            public void onClick(boolean sure) {
                                // getActivity is null once the fragment is detached, so the click
                                // then does nothing.
                                if (sure && getActivity() != null) {
                                    getActivity().finish();
                                }
                            }
                        });
                        dialog.setContent(getString(R.string.hyee_disable_ask_admin));
                        return dialog;
                    }
                }, "showExamDisableDialog");
    }
}
