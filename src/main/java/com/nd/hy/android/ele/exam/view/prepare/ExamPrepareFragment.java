/*
 * Drives the screen shown before an exam is taken: it fills the header, question count, scores,
 * duration, start or end time and best result from an ExamDetail, and turns the entrance button
 * into enroll, start, continue or random-start actions. Server time is synced first: afterCreate
 * registers how to query it, and remoteData runs a QueryTimeTask when it is not ready before
 * loading the detail, so that every time comparison here uses ExamServerTimeUtils.getTime rather
 * than the device clock. refreshView calls setScoreStatus and then setEnrollStatue, which either
 * shows enrollment state or hands off to setEntranceStatue. Before the begin time a CountDownTimer
 * ticks through timeout(); it is stopped in onDetach, and the time utility is released in
 * onDestroy.
 */
package com.nd.hy.android.ele.exam.view.prepare;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.common.MeasureProblemType;
import com.nd.ele.android.measure.problem.common.MeasureType;
import com.nd.ele.android.measure.problem.provider.MeasureProblemProvider;
import com.nd.ele.android.measure.problem.utils.DataAnalysisUtil;
import com.nd.ele.android.measure.problem.utils.NumberUtil;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.config.MeasureConfig;
import com.nd.hy.android.ele.exam.data.model.EnrollInfo;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.UserExamData;
import com.nd.hy.android.ele.exam.data.service.uc.UcManager;
import com.nd.ele.android.coin.certificate.main.util.DateUtil;
import com.nd.hy.android.ele.exam.extra.data.model.ExamCandidate;
import com.nd.hy.android.ele.exam.extra.data.model.ExamCandidateCreate;
import com.nd.hy.android.ele.exam.helper.MeasureProblemConfigHelper;
import com.nd.hy.android.ele.exam.problem.time.ExamServerTimeUtils;
import com.nd.hy.android.ele.exam.problem.time.GetTimeable;
import com.nd.hy.android.ele.exam.utils.ExamBusinessUtil;
import com.nd.hy.android.ele.exam.utils.TimeUtil;
import com.nd.hy.android.ele.exam.view.ranking.ExamRankingListActivity;
import com.nd.hy.android.ele.exam.view.score.ExamScoreListActivity;
import com.nd.hy.android.problem.assist.html.HtmlTextHelper;
import com.nd.hy.android.problem.extras.timer.CountDownTimer;
import com.nd.hy.android.problem.extras.timer.TimerChange;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;
import com.nd.hy.android.problem.util.ui.FastClickUtil;

import rx.functions.Action1;

public class ExamPrepareFragment extends BasePrepareFragment implements TimerChange {

    public static final String TAG = ExamPrepareFragment.class.getName();
    private LinearLayout mLlExamDuration;
    private TextView     mTvScoreStatus;
    private TextView     mTvBestScoreTitle;
    private TextView     mTvBestTime;
    private TextView     mTvExamDuration;
    private TextView     mTvEndTimeTitle;
    private TextView     mTvEndTime;
    private TextView     mTvPassStatus;
    private LinearLayout mLlEndTime;
    private LinearLayout mLlDesc;
    private TextView     mTvEnrollOpinion;
    /**
     * Null until startCountDownTimer builds one. timeout() ignores ticks while it is null, and
     * onDetach stops it and sets it back to null.
     */
    private CountDownTimer mCountDownTimer;
    private TextView mTvQuestionCount;
    private TextView mTvPassScore;
    private TextView mTvDescContent;

    /**
     * The config is stored as a serializable fragment argument under the key MEASURE_CONFIG.
     */
    public static ExamPrepareFragment newInstance(MeasureConfig measureConfig) {
        return FragmentBuilder.create(new ExamPrepareFragment())
                .putSerializable("MEASURE_CONFIG", measureConfig)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_fragment_exam_prepare;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        // 拉取时间
        ExamServerTimeUtils.init(this.getContext(), new GetTimeable() {

            @Override
            public long queryTime() {
                return getDataLayer().getProblemService().getServerDate();
            }
        });
    }

    @Override
    protected void initData() {
        mMeasureId = mMeasureConfig.getMeasureId();
        mMeasureType = mMeasureConfig.getMeasureType();
        // A null type falls back to EXAM here. refreshView later overwrites mMeasureType from the
        // detail's subType.
        if (mMeasureType == null) {
            mMeasureType = MeasureType.EXAM;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        mTvBestScoreTitle = findView(R.id.tv_best_score_title);
        mTvScoreStatus = findView(R.id.tv_score_status);
        mTvBestTime = findView(R.id.tv_best_time);
        mTvPassStatus = findView(R.id.tv_exam_pass_status);
        mTvEnrollOpinion = findView(R.id.tv_enroll_opinion);
        mTvQuestionCount = findView(R.id.tv_question_count);
        mTvPassScore = findView(R.id.tv_pass_score);
        mLlExamDuration = findView(R.id.ll_exam_duration);
        mTvExamDuration = findView(R.id.tv_exam_duration);
        mTvEndTimeTitle = findView(R.id.tv_exam_end_time_title);
        mTvEndTime = findView(R.id.tv_exam_end_time);
        mLlEndTime = findView(R.id.ll_exam_end_time);
        mLlDesc = findView(R.id.ll_exam_description);
        mTvDescContent = findView(R.id.tv_description_content);
    }

    @Override
    protected void refreshView(ExamDetail examDetail) {
        mShHeader.setCenterText(examDetail.getName());
        // 考试信息
        mTvQuestionCount.setText(getString(R.string.hyee_question_count, examDetail.getQuestionCount()));
        // The total score is formatted by NumberUtil with 1 as its second argument. The pass score
        // is appended on the same line after three spaces.
        String passStatus = getString(R.string.hyee_total_score, NumberUtil.decimalFormatScore(examDetail.getTotalScore(), 1));
        passStatus += "   " + getString(R.string.hyee_pass_score, examDetail.getPassingScore());
        mTvPassScore.setText(passStatus);

        //考试描述
        if (!TextUtils.isEmpty(examDetail.getDescription())) {
            mLlDesc.setVisibility(View.VISIBLE);
            HtmlTextHelper.setHtmlTextAndImageLightBox(mTvDescContent, 0, examDetail.getDescription(), getActivity());
        } else {
            mLlDesc.setVisibility(View.GONE);
        }

        // This must run before setScoreStatus, which branches on mMeasureType. Subtype 1 becomes
        // EXAM_CUSTOM, and custom exams hide the ranking entry.
        mMeasureType = transformMeasureType(examDetail.getSubType());
        mTvRanking.setVisibility(mMeasureType == MeasureType.EXAM_CUSTOM ? View.GONE : View.VISIBLE);
        mTvHistoryScore.setVisibility(examDetail.isHistoryAble() ? View.VISIBLE : View.GONE);
        // 考试时长
        if (examDetail.getDuration() <= 0) {
            mLlExamDuration.setVisibility(View.GONE);
        } else {
            mLlExamDuration.setVisibility(View.VISIBLE);
            // The duration is divided by 60 before display, matching setScoreStatus, which
            // compares it with elapsed seconds; for example, 5400 is shown as 90.
            mTvExamDuration.setText(getString(R.string.hyee_duration, examDetail.getDuration() / 60));
        }
        // Status 1 is the waiting state, so the begin time is shown with the start label. Any
        // other status shows the end time only when one is present.
        if (examDetail.getStatus() == 1) {
            mLlEndTime.setVisibility(View.VISIBLE);
            mTvEndTimeTitle.setText(R.string.hyee_exam_start_time_label);
            mTvEndTime.setText(TimeUtil.isoToDateString(examDetail.getBeginTime()));
        } else {
            if (TextUtils.isEmpty(examDetail.getEndTime())) {
                mLlEndTime.setVisibility(View.GONE);
            } else {
                mLlEndTime.setVisibility(View.VISIBLE);
                mTvEndTimeTitle.setText(R.string.hyee_exam_end_time_label);
                mTvEndTime.setText(TimeUtil.isoToDateString(examDetail.getEndTime()));
            }
        }
        // Score text is drawn first. setEnrollStatue then sets the button, which may start the
        // countdown.
        setScoreStatus(examDetail);
        setEnrollStatue(examDetail);
    }

    @Override
    protected void remoteData() {
        // Without a synced server clock, the detail is loaded only after the query returns a
        // positive time. A result of zero or below, or a failure, shows the sync-failure tip
        // instead.
        if (!ExamServerTimeUtils.isTimerReady()) {// 是否已经从服务器拉取时间
            new ExamServerTimeUtils.QueryTimeTask(new ExamServerTimeUtils.QueryTimeTask.QueryTimeCallback() {
                @Override
                public void onDoSuccess(Long result) {
                    if (result > 0) {
                        getExamDetail();
                    } else {
                        showMessage(R.string.hyee_str_tips_synctime_fails);
                    }
                }

                @Override
                public void onDoFail(Throwable e) {
                    showMessage(R.string.hyee_str_tips_synctime_fails);
                    e.printStackTrace();

                    //时间戳失败需要设置考试状态
                    setEnrollStatue(mExamDetail);
                }
            }).execute();
        } else {
            getExamDetail();
        }
    }

    private MeasureType transformMeasureType(int subType) {
        return subType == 1 ? MeasureType.EXAM_CUSTOM : MeasureType.EXAM;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh re-enters remoteData, so a failed time sync is retried on the next
        // refresh.
        remoteData();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stopping and clearing the timer here means later ticks fall through the null check in
        // timeout() and do not write to the status view.
        if (mCountDownTimer != null) {
            mCountDownTimer.stop();
            mCountDownTimer = null;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        ExamServerTimeUtils.onDestroy();
    }

    @Override
    public void timeout(long sec, String formatTime) {
        // Ticks only update the button text while a timer exists. When the count reaches zero,
        // startCountDownTimer runs again; by then the begin time has normally passed, so it
        // reloads the detail.
        if (mCountDownTimer != null) {
            mTvExamStatue.setText(getString(R.string.hyee_waiting_second, ExamBusinessUtil.formatRemainTime(getActivity(), sec)));
            if (sec <= 0) {
                startCountDownTimer();//重新计算
            }
        }
    }

    @Override
    public void setSubmitEnable() {

    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped before any action runs.
        if (FastClickUtil.isFastDoubleClick()) {
            return;
        }
        int i = v.getId();
        if (i == R.id.tv_header_left) {
            getActivity().finish();

        } else if (i == R.id.tv_exam_statue) {
            handleExamStatueClick(mExamDetail);

        } else if (i == R.id.tv_ranking) {
            ExamRankingListActivity.launch(getActivity(), mMeasureId, mMeasureType);

        } else if (i == R.id.tv_history_score) {
            ExamScoreListActivity.launch(getActivity(), mExamDetail, mMeasureType, mMeasureConfig.getCustomData());

        } else if (i == R.id.rl_tip) {
            // The retry tip swaps back to the loading view and reloads the detail directly,
            // without re-checking the server time.
            mRlLoading.setVisibility(View.VISIBLE);
            mRlTip.setVisibility(View.GONE);
            getExamDetail();
        }
    }

    /**
     * 考试前自定义前置处理
     */
    @Override
    protected void beforeStartExam() {
        // The base class's hook for work before an exam starts is routed straight to startExamV2.
        startExamV2();
    }

    @Override
    protected void startProblem() {
        // A non-empty session id marks an earlier attempt, so the "ele2_exam_again" analytics
        // event is logged before the normal response is launched.
        if (!TextUtils.isEmpty(mExamDetail.getSessionId())) {
            DataAnalysisUtil.onAnalyticsEvent(getActivity(), "ele2_exam_again");
        }
        MeasureProblemProvider.responseExam(getActivity(), MeasureProblemConfigHelper
                .createMeasureProblemConfig(mExamDetail, mMeasureType, MeasureProblemType.NORMAL_RESPONSE,
                        mMeasureConfig.getCustomData()));
    }

    @Override
    protected void continueProblem() {
        // Both times are in milliseconds. A negative finish time or a non-positive server time is
        // treated as a status error. A finish time of 0 skips the deadline check below.
        long finishTime = DateUtil.formatLong(mExamDetail.getUserExamData().getFinishTime());
        long currentTime = ExamServerTimeUtils.getTime();
        if (finishTime < 0 || currentTime <= 0) {
            showMessage(getString(R.string.hyee_statue_error));
            return;
        }
        // Example: with a finish time of 1000 and a server time of 1500, the attempt has expired,
        // so the button is redrawn as status 64 (finished) instead of resuming.
        if (finishTime != 0 && currentTime >= finishTime) {
            showMessage(getString(R.string.hyee_finished_current));
            mCpbExamStatueLoading.setVisibility(View.GONE);
            setEntranceStatue(64);
            return;
        }

        MeasureProblemProvider.responseExam(getActivity(), MeasureProblemConfigHelper
                .createMeasureProblemConfig(mExamDetail, mMeasureType, MeasureProblemType.CONTINUE_RESPONSE,
                        mMeasureConfig.getCustomData()));
    }

    @Override
    protected void showStatueLoading() {
        super.showStatueLoading();
        // The countdown is paused while the status spinner shows, so ticks do not overwrite the
        // button during loading.
        if (mCountDownTimer != null) {
            mCountDownTimer.pause();
        }
    }

    @Override
    protected void setEntranceStatue(int examStatue) {
        // A future begin time overrides every status: the countdown starts, the button stays
        // disabled, and the switch below is skipped.
        long startTime = DateUtil.formatLong(mExamDetail.getBeginTime());
        long currentTime = ExamServerTimeUtils.getTime();
        //若未开始，则开启倒计时
        if (startTime > currentTime) {
            startCountDownTimer();
            mTvExamStatue.setEnabled(false);
            return;
        }

        //默认不显示剩余时间
        if (mCountDownTimer != null) {
            mCountDownTimer.stop();
        }

        // Statuses not matched below leave this text empty and the button disabled.
        String examStatueString = "";
        boolean isEnable = false;
        //"statue":1~~等待
        switch (examStatue) {
            case 1:
                // Status 1 leaves the button text to the timer ticks, which is why the text is not
                // set below when the status is 1.
                startCountDownTimer();
                break;
            case 4:
                //"statue":4~~开始考试
                examStatueString = getString(R.string.hyee_start);
                // Start and restart are enabled only while exam chances remain. At zero chances,
                // the label falls back to the finished text.
                if (mExamDetail.getExamChance() > 0) {
                    examStatueString += getString(R.string.hyee_exam_chance_remain, mExamDetail.getExamChance());
                    isEnable = true;
                } else {
                    examStatueString = getString(R.string.hyee_finished);
                }
                break;
            case 8:
                //"statue":8~~继续答题
                examStatueString = getString(R.string.hyee_continue);
                isEnable = true;
                break;
            case 32:
                //"statue":32~~重新开始
                examStatueString = getString(R.string.hyee_start_again);
                if (mExamDetail.getExamChance() > 0) {
                    examStatueString += getString(R.string.hyee_exam_chance_remain_again, mExamDetail.getExamChance());
                    isEnable = true;
                } else {
                    examStatueString = getString(R.string.hyee_finished);
                }
                break;
            case 64:
            case 96:
                //"statue":64/96~~答案解析
                examStatueString = getString(R.string.hyee_finished);
                break;
            case 80:
            case 16:
                //"statue":80/16~~等待判卷
                examStatueString = getString(R.string.hyee_submit_no_mark);
                break;

            case 101:
                examStatueString = getString(R.string.hyee_statue_time_out);
                break;

            case 0:
                examStatueString = getString(R.string.hyee_disabled);
                // Status 0 also shows the disabled dialog in addition to setting the label.
                showExamDisableDialog();
                break;
            case 112:
                examStatueString = getString(R.string.hyee_start);
                isEnable = true;
                break;
            default:
                break;
        }
        if (examStatue != 1) {
            mTvExamStatue.setText(examStatueString);
        }
        // The listener is attached for every status, and the enabled flag decides whether taps
        // arrive.
        mTvExamStatue.setOnClickListener(this);
        mTvExamStatue.setEnabled(isEnable);
    }

    /**
     * Custom exams never show a best score. Otherwise a best attempt counts only once it has a
     * mark time; without one, the label reflects the exam status, dimmed to 0.5 alpha for waiting,
     * marking, ended and timed-out states.
     */
    private void setScoreStatus(ExamDetail examDetail) {
        UserExamData maxUserExamData = examDetail.getMaxUserExamData();
        if (mMeasureType == MeasureType.EXAM_CUSTOM) {
            mTvBestScoreTitle.setVisibility(View.GONE);
            mTvBestTime.setVisibility(View.GONE);
            mTvScoreStatus.setText(getString(R.string.hyee_exam_status_uncounted));
            mTvScoreStatus.setAlpha(1.0f);
        } else {
            if (maxUserExamData != null && !TextUtils.isEmpty(maxUserExamData.getMarkTime())) {
                mTvBestScoreTitle.setVisibility(View.VISIBLE);
                mTvBestTime.setVisibility(View.VISIBLE);
                /********* 分数 *************/
                float finalScore = 0;
                // Paper type 1 counts objective score only, 2 counts subjective only, and 3 falls
                // through to add both. For example, type 3 with 40 objective and 35 subjective
                // gives 75. Any other type uses the stored total score.
                switch (maxUserExamData.getPaperQuestionType()) {
                    case 1:
                        finalScore += maxUserExamData.getObjectScore();
                        break;
                    case 3:
                        finalScore += maxUserExamData.getObjectScore();
                        //无 break，继续累加主观题分数
                    case 2:
                        finalScore += maxUserExamData.getSubjectScore();
                        break;
                    default:
                        finalScore = maxUserExamData.getScore();
                        break;
                }
                mTvScoreStatus.setText(formatBestScoreSize(finalScore));

                /************* 耗时 **********/
                long spendSecond = (DateUtil.formatLong(maxUserExamData.getSubmitTime())
                        - DateUtil.formatLong(maxUserExamData.getStartTime())) / 1000;
                // Time spent is capped at the exam duration when one is set. For example, submit
                // minus start of 3,700,000 ms gives 3700 s, which is shown as 3600 for a 3600 s
                // exam.
                if (examDetail.getDuration() > 0 && spendSecond > examDetail.getDuration()) {
                    spendSecond = examDetail.getDuration();
                }
                mTvBestTime.setText(ExamBusinessUtil.formatRemainTime(getActivity(), spendSecond));

                mTvPassStatus.setVisibility(View.VISIBLE);
                // Passing uses greater-or-equal, so a score equal to the passing score is shown as
                // passed.
                if (finalScore >= examDetail.getPassingScore()) {
                    mTvPassStatus.setText(R.string.hyee_exam_pass);
                    mTvPassStatus.setBackgroundResource(R.drawable.hyee_test_icon_passed);
                } else {
                    mTvPassStatus.setText(R.string.hyee_exam_fail);
                    mTvPassStatus.setBackgroundResource(R.drawable.hyee_test_icon_failed);
                }
            } else {
                mTvBestScoreTitle.setVisibility(View.GONE);
                mTvBestTime.setVisibility(View.GONE);
                int examStatus = examDetail.getStatus();
                switch (examStatus) {
                    case 4:
                    case 112:
                        mTvScoreStatus.setText(getString(R.string.hyee_exam_status_joining));
                        mTvScoreStatus.setAlpha(1.0f);
                        break;
                    case 1:
                        mTvScoreStatus.setText(getString(R.string.hyee_exam_status_waiting));
                        mTvScoreStatus.setAlpha(0.5f);
                        break;
                    case 80:
                    case 16:
                        mTvScoreStatus.setText(getString(R.string.hyee_exam_status_wait_for_mark));
                        mTvScoreStatus.setAlpha(0.5f);
                        break;
                    case 8:
                        mTvScoreStatus.setText(getString(R.string.hyee_exam_status_joining));
                        mTvScoreStatus.setAlpha(1.0f);
                        break;
                    case 64:
                        mTvScoreStatus.setText(getString(R.string.hyee_exam_status_end));
                        mTvScoreStatus.setAlpha(0.5f);
                        break;
                    case 101:
                        mTvScoreStatus.setText(R.string.hyee_statue_time_out);
                        mTvScoreStatus.setAlpha(0.5f);
                        break;
                    // Statuses not listed leave the previous label and alpha unchanged.
                    default:

                        break;
                }
            }
        }
    }

    private void handleExamStatueClick(ExamDetail examDetail) {
        // Every button action needs the network, so the check comes before enrollment or start.
        if (!NetStateManager.onNet2()) {
            showMessage(R.string.hyee_network_error);
            return;
        }

        //该考试需要报名，且未报名
        if (examDetail.getEnrollType() != 0 && examDetail.getUserEnrollInfo() == null) {
            //需要报名
            enrollExam();
            return;
        }

        // Only statuses 4, 32, 8 and 112 lead into an exam; any other status reaching a click
        // shows the status-error tip.
        switch (examDetail.getStatus()) {
            //开始重新开始
            case 4:
            case 32:
                prepareExam();
                break;
            //继续答题
            case 8:
                continueProblem();
                break;
            //随机考试
            case 112:
                startExamV2();
                break;
            default:
                showMessage(R.string.hyee_statue_error);
                break;
        }
    }

    /**
     * 设置报名状态
     */
    private void setEnrollStatue(ExamDetail examDetail) {
        // The enroll type picks the path. 0 means no enrollment, so it goes straight to
        // setEntranceStatue. 4 requires existing approved enroll info. Any other value shows the
        // user's own enrollment state.
        int examStatue = examDetail.getStatus();
        //该无需报名
        if (examDetail.getEnrollType() == 0) {
            setEntranceStatue(examStatue);
            return;
        }

        //需要报名
        if (examDetail.getEnrollType() == 4) {
            //需要先报名并且已经审核通过
            if (examDetail.getUserEnrollInfo() == null) {
                mTvExamStatue.setText(getString(R.string.hyee_exam_status_cannot_join));
                mTvExamStatue.setEnabled(false);
            } else {
                setEntranceStatue(examStatue);
            }
            return;
        }

        //需要报名
        EnrollInfo userEnrollInfo = examDetail.getUserEnrollInfo();
        // The rejection opinion is hidden first, so it does not stay visible after the enrollment
        // state changes on a redraw.
        mTvEnrollOpinion.setVisibility(View.GONE);

        if (userEnrollInfo == null) {
            //需报名
            mTvExamStatue.setText(getString(R.string.hyee_exam_status_enroll));
            mTvExamStatue.setOnClickListener(this);
            mTvExamStatue.setEnabled(true);

        } else {
            // User enroll type 0 is pending review and 2 is rejected, both disabled. 1, 4 and 8
            // count as approved and reach setEntranceStatue. Any other value leaves the button as
            // it was.
            switch (userEnrollInfo.getUserEnrollType()) {
                case 0:
                    //待审核
                    mTvExamStatue.setText(getString(R.string.hyee_exam_status_waiting_check));
                    mTvExamStatue.setEnabled(false);
                    break;

                case 2:
                    //不通过
                    mTvExamStatue.setText(getString(R.string.hyee_exam_status_enroll_rejected));
                    mTvExamStatue.setEnabled(false);
                    // The review opinion is shown, as HTML, only when it is non-empty.
                    if (!TextUtils.isEmpty(userEnrollInfo.getOpinion())) {
                        mTvEnrollOpinion.setVisibility(View.VISIBLE);
                        HtmlTextHelper.setHtmlTextAndImageLightBox(mTvEnrollOpinion, 0, userEnrollInfo.getOpinion(), getActivity());
                    }
                    break;

                case 1:
                case 4:
                case 8:
                    //已经审核通过
                    setEntranceStatue(examStatue);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 报名
     */
    private void enrollExam() {
        if (!NetStateManager.onNet2()) {
            showMessage(R.string.hyee_network_error);
            return;
        }
        // Pull-to-refresh is blocked while the request runs, so a reload cannot race the
        // enrollment update. Both the success and error paths turn it back on.
        mSrlPrepare.setEnabled(false);
        // The status spinner also pauses any running countdown while the request is in flight.
        showStatueLoading();

        ExamCandidateCreate examCandidateCreate = new ExamCandidateCreate();
        // The user id string is parsed to a long, so an id that is not numeric throws before the
        // request is sent.
        examCandidateCreate.setUserId(Long.parseLong(UcManager.getUserId()));
        getExamDataLayer().getExamService().enrollExam(mMeasureId, examCandidateCreate)
                .compose(this.<ExamCandidate>transformSchedulers())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // A successful reply is copied into a new EnrollInfo on mExamDetail, so
                        // the redraw below reflects the new enrollment without reloading. A null
                        // reply keeps the old state and shows the data-error tip.
                        ExamCandidate examCandidate = (ExamCandidate) o;
                        if (examCandidate != null) {
                            EnrollInfo enrollInfo = new EnrollInfo();
                            enrollInfo.setCreateTime(examCandidate.getCreateTime());
                            enrollInfo.setOpinion(examCandidate.getOpinion());
                            enrollInfo.setUserEnrollType(examCandidate.getUserEnrollType());

                            mExamDetail.setUserEnrollInfo(enrollInfo);
                        } else {
                            showMessage(getString(R.string.hyee_data_error));
                        }
                        mSrlPrepare.setEnabled(true);
                        mCpbExamStatueLoading.setVisibility(View.GONE);
                        setEnrollStatue(mExamDetail);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On error the spinner is hidden, refresh is re-enabled and the
                        // button is redrawn.
                        mSrlPrepare.setEnabled(true);
                        mCpbExamStatueLoading.setVisibility(View.GONE);
                        setEnrollStatue(mExamDetail);
                        showMessage(throwable.getMessage());
                    }
                });

    }

    /**
     * 启动倒计时器
     */
    private void startCountDownTimer() {
        // Both times are converted from milliseconds to whole seconds, and nothing happens unless
        // both are positive.
        long startMillTime = DateUtil.formatLong(mExamDetail.getBeginTime());
        long currentTimeMillis = ExamServerTimeUtils.getTime();
        long startTime   = startMillTime / 1000;
        long currentTime = currentTimeMillis / 1000;
        long diff        = startTime - currentTime;

        if (startTime > 0 && currentTime > 0) {
            //时间已过，需要重新拉去考试详情
            if (diff <= 0) {
                showStatueLoading();
                getExamDetail();
            }

            // 86400 is the number of seconds in a day. For example, a diff of 90,000 s is about
            // 1.04 days, so a countdown runs, while 700,000 s is about 8.1 days, so only the date
            // is shown. A non-positive diff is also below 7 but starts no timer.
            float intervalDay = diff / (float) 86400;
            if (intervalDay <= 7) {
                //时间小于7天，还是需要倒计时
                if (diff > 0) {
                    // A new timer is built on every call, and timeout() restarts from here when
                    // the count hits zero. Any previous timer is stopped before it is replaced.
                    if (mCountDownTimer != null) {
                        mCountDownTimer.stop();
                    }
                    mCountDownTimer = new CountDownTimer(this);
                    // The timer counts down diff seconds and reports through timeout().
                    mCountDownTimer.start(diff, 0);
                }
            } else {
                //时间大于7天，是具体时间+待开始字眼
                String startString = TimeUtil.isoToDateString(mExamDetail.getBeginTime()) + getString(R.string.hyee_simple_start);
                mTvExamStatue.setText(startString);
            }
        }

    }
}
