/*
 * A page runs in this order: afterCreate runs initData and then initView, and onActivityCreated
 * triggers remoteData. getExamDetail is the load that fills mExamDetail, which the start steps
 * need, since prepareExam and startExamV2 write the session into it. Every load clears the
 * refresh, page and button spinners, whatever the outcome. During a start, the entrance button
 * stays disabled, and only a failure enables it again.
 */
package com.nd.hy.android.ele.exam.view.prepare;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.common.MeasureType;
import com.nd.ele.android.measure.problem.utils.NumberUtil;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.config.MeasureConfig;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.data.model.body.PrepareExamBody;
import com.nd.hy.android.ele.exam.view.base.BaseFragment;
import com.nd.hy.android.ele.exam.view.widget.ExamSimpleHeader;
import com.nd.hy.android.problem.extras.view.dialog.OnConfirmClickListener;
import com.nd.hy.android.problem.extras.view.dialog.ProblemConfirmDialog;

import rx.functions.Action1;

/**
 * The preparation page of an exam or an exercise: the measure's detail (loaded by remoteData,
 * shown by refreshView), the entrance button whose state setEntranceStatue draws, and the way in:
 * prepareExam asks the service for a session, beforeStartExam decides how to go on, startExamV2
 * starts that session and startProblem opens the answering screen.
 */
public abstract class BasePrepareFragment extends BaseFragment
        implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Read back under the same "MEASURE_CONFIG" key the prepare activity writes. prepareExam reads
     * its custom data, so it must be set before a session is requested.
     */
    @Restore("MEASURE_CONFIG")
    protected MeasureConfig mMeasureConfig;
    /**
     * Every service call here passes this id. Nothing in this class assigns it, so a subclass must
     * set it before remoteData runs.
     */
    protected String mMeasureId;
    protected MeasureType mMeasureType;
    /**
     * Null until the first successful getExamDetail. prepareExam and startExamV2 write into it, so
     * they require a loaded detail.
     */
    protected ExamDetail mExamDetail;

    protected ExamSimpleHeader mShHeader;
    protected SwipeRefreshLayout mSrlPrepare;
    protected RelativeLayout mRlLoading;
    protected RelativeLayout mRlTip;
    protected TextView mTvTipContent;
    protected TextView mTvRanking;
    protected TextView mTvHistoryScore;
    protected TextView mTvExamStatue;
    /**
     * The spinner by the entrance button. showStatueLoading shows it, and each load or start
     * outcome hides it.
     */
    protected View mCpbExamStatueLoading;

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initData();
        initView();
    }

    /**
     * The first load runs once the page's afterCreate (a subclass's too: the server time fetcher
     * it binds) is done.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        remoteData();
    }

    protected abstract void initData();

    protected abstract void remoteData();

    protected abstract void refreshView(ExamDetail examDetail);

    protected abstract void setEntranceStatue(int examStatue);

    protected abstract void beforeStartExam();

    protected abstract void startProblem();

    protected abstract void continueProblem();

    protected void initView() {
        mShHeader = findView(R.id.sh_header);
        mShHeader.bindBackAction(getActivity());
        mSrlPrepare = findView(R.id.srl_container);
        mSrlPrepare.setColorSchemeResources(R.color.hyee_pull_refresh_color_1, R.color.hyee_pull_refresh_color_2);
        // Pulling to refresh calls this fragment's onRefresh.
        mSrlPrepare.setOnRefreshListener(this);
        mRlLoading = findView(R.id.rl_exam_result_loading);
        mRlTip = findView(R.id.rl_tip);
        // Taps on the tip, the ranking and the history score all go to this fragment's onClick.
        mRlTip.setOnClickListener(this);
        mTvTipContent = findView(R.id.tv_tip);
        mTvRanking = findView(R.id.tv_ranking);
        mTvRanking.setOnClickListener(this);
        mTvHistoryScore = findView(R.id.tv_history_score);
        mTvHistoryScore.setOnClickListener(this);
        mTvExamStatue = findView(R.id.tv_exam_statue);
        mCpbExamStatueLoading = findView(R.id.cpb_exam_statue_loading);
    }

    /**
     * Loads the measure's detail (the user's state in it) and shows it; a failure shows the tip
     * that reloads on a click.
     */
    protected void getExamDetail() {
        getDataLayer().getProblemService().getExamDetail(mMeasureId)
                .compose(this.<ExamDetail>transformSchedulers())
                .subscribe(new Action1<ExamDetail>() {
                    @Override
                    public void call(ExamDetail examDetail) {
                        // Each outcome clears all three spinners, so whichever one started this
                        // load is stopped.
                        mSrlPrepare.setRefreshing(false);
                        mRlLoading.setVisibility(View.GONE);
                        mCpbExamStatueLoading.setVisibility(View.GONE);
                        // A null body counts as a failure with a generic message. The previous
                        // mExamDetail is kept.
                        if (examDetail == null) {
                            showErrorTip(getString(R.string.hyee_data_error));
                            return;
                        }
                        // The tip is hidden only on success, so an earlier failure stays visible
                        // until a good load.
                        mRlTip.setVisibility(View.GONE);
                        // Stored before refreshView, so the subclass can read mExamDetail while it
                        // draws.
                        mExamDetail = examDetail;
                        refreshView(examDetail);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mSrlPrepare.setRefreshing(false);
                        mRlLoading.setVisibility(View.GONE);
                        mCpbExamStatueLoading.setVisibility(View.GONE);
                        // A throwable without a message sets null text, which leaves the tip
                        // empty.
                        showErrorTip(throwable.getMessage());
                    }
                });
    }

    private void showErrorTip(String message) {
        mRlTip.setVisibility(View.VISIBLE);
        mTvTipContent.setText(message);
    }

    /**
     * Asks the service for a new session of the measure (with the config's custom data), then lets
     * beforeStartExam go on with it.
     */
    protected void prepareExam() {
        // Disables the button while the request runs, so a second tap cannot ask for a second
        // session.
        showStatueLoading();
        getDataLayer().getProblemService()
                .prepareExam(mMeasureId, new PrepareExamBody(mMeasureConfig.getCustomData()))
                .compose(this.<UserExam>transformSchedulers())
                .subscribe(new Action1<UserExam>() {
                    @Override
                    public void call(UserExam userExam) {
                        // The button stays disabled here. onStartFailed is the only place in this
                        // class that enables it again.
                        mCpbExamStatueLoading.setVisibility(View.GONE);
                        // The new session id replaces the detail's, so a startExamV2 called from
                        // beforeStartExam sends it. For example, session S comes back, then
                        // startExamV2(mMeasureId, S) runs, then startProblem.
                        mExamDetail.setSessionId(userExam.getSessionId());
                        beforeStartExam();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onStartFailed(throwable);
                    }
                });
    }

    /**
     * Starts the detail's session on the service, then opens the answering screen.
     */
    protected void startExamV2() {
        showStatueLoading();
        // Needs mExamDetail loaded and holding a session id, either from prepareExam or already on
        // the loaded detail.
        getDataLayer().getProblemService().startExamV2(mMeasureId, mExamDetail.getSessionId())
                .compose(this.<UserExam>transformSchedulers())
                .subscribe(new Action1<UserExam>() {
                    @Override
                    public void call(UserExam userExam) {
                        mCpbExamStatueLoading.setVisibility(View.GONE);
                        // The started session's id and user data overwrite the detail's, so
                        // startProblem opens with what the service returned.
                        mExamDetail.setSessionId(userExam.getSessionId());
                        mExamDetail.setUserExamData(userExam.getUserExamData());
                        startProblem();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onStartFailed(throwable);
                    }
                });
    }

    /**
     * Shared by both start steps: it undoes showStatueLoading so the user can try again, and shows
     * the error message.
     */
    private void onStartFailed(Throwable throwable) {
        mCpbExamStatueLoading.setVisibility(View.GONE);
        mTvExamStatue.setEnabled(true);
        showMessage(throwable.getMessage());
    }

    protected void showStatueLoading() {
        mCpbExamStatueLoading.setVisibility(View.VISIBLE);
        mTvExamStatue.setEnabled(false);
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
                                // The fragment may be detached by the time of the click, when
                                // getActivity returns null.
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

    /**
     * The best score, one decimal at most, with its unit in a smaller size: "85.5分".
     */
    protected CharSequence formatBestScoreSize(float score) {
        // For example, 85.5 gives "85.5", whose length 4 is where the span starts. The text
        // "85.5分" has length 5, so only the unit, at index 4, is drawn at half size.
        String number = NumberUtil.decimalFormatScore(score, 1);
        SpannableString text = new SpannableString(number + getString(R.string.hyee_score_unit));
        text.setSpan(new RelativeSizeSpan(0.5f), number.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
