/*
 * Title bar fragment for answering an exam or exercise: it turns back, submit, answer-card and
 * mark clicks into framework events or confirm dialogs. Its drama viewer feeds it events. The
 * first quiz-ready event reveals the controls, starts a server-time countdown in normal response
 * mode and begins watching photo uploads. Submitting is a chain: startSubmit posts a
 * save-then-submit or submit event, the viewer's ON_SUBMIT_READY leads to submitSuccess, either
 * directly or through the auto-submit dialog, and submitSuccess opens the result screen and posts
 * exit. Flags carry this state between calls, and handleCommonError resets them when a save or
 * submit fails.
 */
package com.nd.ele.android.measure.problem.view.bar.title;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.R;
import com.nd.ele.android.measure.problem.common.MeasureProblemType;
import com.nd.ele.android.measure.problem.common.MeasureResultConfig;
import com.nd.ele.android.measure.problem.common.MeasureType;
import com.nd.ele.android.measure.problem.exception.AnswerConflictException;
import com.nd.ele.android.measure.problem.manager.ExamAnswerRestoreManager;
import com.nd.ele.android.measure.problem.manager.ExamCacheManager;
import com.nd.ele.android.measure.problem.utils.DataAnalysisUtil;
import com.nd.ele.android.measure.problem.view.guide.ExamGuideDialog;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.ele.exam.data.config.ExamPlatform;
import com.nd.hy.android.ele.exam.data.exception.InternalServerException;
import com.nd.hy.android.ele.exam.data.model.AnswerInfo;
import com.nd.hy.android.ele.exam.data.model.Paper;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.data.model.UserExamData;
import com.nd.hy.android.ele.exam.problem.cs.CsUploadPhoto;
import com.nd.hy.android.ele.exam.problem.inject.ExamDataLayerHelper;
import com.nd.hy.android.ele.exam.problem.log.ExamLogHelper;
import com.nd.hy.android.ele.exam.problem.time.ExamServerTimeUtils;
import com.nd.hy.android.ele.exam.problem.time.GetTimeable;
import com.nd.hy.android.ele.exam.problem.view.quiz.ExamQuizViewHelper;
import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.model.ProblemErrorEntry;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.model.quiz.QuizTypeKey;
import com.nd.hy.android.problem.core.theatre.DramaViewer;
import com.nd.hy.android.problem.core.util.Arguments;
import com.nd.hy.android.problem.extras.timer.CountDownTimer;
import com.nd.hy.android.problem.extras.timer.TimerChange;
import com.nd.hy.android.problem.extras.view.dialog.OnConfirmClickListener;
import com.nd.hy.android.problem.extras.view.dialog.ProblemConfirmDialog;
import com.nd.hy.android.problem.util.ui.FastClickUtil;

/**
 * 测验答题 标题栏
 */

public class ExamResponseTitleBarExtra extends ExamBaseTitleBarExtra {

    /**
     * Package-visible so the drama viewer can test and clear it. It stays true until the first
     * quiz-ready event.
     */
    boolean 	mIsFirstPrepareQuiz = true;
    /**
     * Set when the countdown hits zero, and cleared by submitSuccess and by submit or save
     * failures. It picks the auto-submit dialog over direct success.
     */
    boolean 	mIsAutoSubmit;


    /**
     * Blocks re-entry into startSubmit. It is reset only by a failed save or submit, and
     * submitSuccess keeps it true.
     */
    private boolean mIsSubmitting;
    /**
     * Set by submitSuccess so refreshMeasurePrepareFragment refreshes whatever the problem type.
     */
    private boolean mIsSubmitSuccess;
    /**
     * True only when a positive remaining time was computed. It gates the timer text, the auto
     * submit at zero and the exam wording of the exit dialog.
     */
    private boolean mShowCountDownTimer;
    /**
     * Set on confirmed exit, so the later dismiss callback does not also log a cancel.
     */
    private boolean mIsSureExit;

    private TextView mTvTimer;
    private TextView mTvSubmit;
    TextView 		 mTvAnswerCard;
    private TextView mTvMark;

    private CountDownTimer mCountDownTimer;
    /**
     * Remaining seconds until the user's finish time, or Long.MAX_VALUE when that time has already
     * passed.
     */
    private long 		   mTotalDuration;
    /**
     * Created when the first quiz is ready, so it is still null if the bar is destroyed before
     * that.
     */
    private CsUploadPhoto  mCsUploadPhoto;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hyee_extra_response_title_bar);
        registerDramaViewer(mTitleBarDramaViewer);
        initView();
    }

    /**
     * As a field initializer this runs during construction, so the viewer already exists when
     * onCreate registers it.
     */
    protected DramaViewer mTitleBarDramaViewer = new ExamResponseTitleBarDramaViewer(this);

   @Override
    public void onResume() {
        super.onResume();
        if (MeasureType.isExam(mMeasureProblemConfig.getMeasureType())) {
            DataAnalysisUtil.onAnalyticsEvent(getActivity(), "ele2_exam_enter");
        }
    }

    protected void initView() {
        TextView tvBack = findView(R.id.tv_back);
        mTvTimer = findView(R.id.tv_timer);
        mTvSubmit = findView(R.id.tv_submit);
        mTvAnswerCard = findView(R.id.tv_card);
        mTvMark = findView(R.id.tv_mark);

        mTvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSubmitDialog();
            }
        });

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back does not exit here. The viewer decides between closing the card, asking for
                // confirmation and exiting.
                postEvent("problem.ON_TRY_EXIT");
            }
        });

        mTvAnswerCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAnswerCard(mTvAnswerCard);
            }
        });

        mTvMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleMarkClick();
                if (MeasureType.isExam(mMeasureProblemConfig.getMeasureType())) {
                    DataAnalysisUtil.onAnalyticsEvent(getActivity(), "ele2_exam_flag");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCsUploadPhoto != null) {
            mCsUploadPhoto.unwatchUploadTask();
        }
    }

    /**
     * Called once by the viewer. The mark state and position label are filled in for the first
     * page before the controls become visible.
     */
    protected void firstPrepareQuizReady(int position) {
        updateQuizMark(position);
        updateQuizPosition(mTvAnswerCard, position);
        mTvSubmit.setVisibility(View.VISIBLE);
        mTvAnswerCard.setVisibility(View.VISIBLE);
        mTvMark.setVisibility(View.VISIBLE);
        // Only normal response mode counts down; other modes show no timer and do no timed saves.
        if (getProblemContext().isNormalResponseType()) {
            checkCountDownTimer();
        }

        mCsUploadPhoto = CsUploadPhoto.create(getProblemContext(), getNotifyListener());
        mCsUploadPhoto.watchUploadTask(ExamCacheManager.getInstance().getUploadSession());

        checkGuide(position);
    }

    /**
     * Example: finish time 1,000,600,000 ms and server time 1,000,000,000 ms give 600 s; a gap of
     * 599,999 ms truncates to 599 s. A zero or negative result becomes Long.MAX_VALUE, so the
     * timer still ticks for periodic saves. The text stays hidden and auto submit never fires,
     * because mShowCountDownTimer stays false.
     */
    private void initCountDownTimer() {
        long serverTime = ExamServerTimeUtils.getTime();
        long examFinishTime = mMeasureProblemConfig.getUserFinishTime();
        mTotalDuration = (examFinishTime - serverTime) / 1000L;

        Ln.d("serverTime: %1$d; userFinishTime: %2$d; totalDuration: %3$d", serverTime, examFinishTime,
                mTotalDuration);

        if (mTotalDuration > 0) {
            mShowCountDownTimer = true;
            mTvTimer.setVisibility(View.VISIBLE);
        } else {
            mTotalDuration = Long.MAX_VALUE;
        }

        startCountDownTimer();
    }

    /**
     * With synced server time the timer starts at once. Otherwise the time source is set to query
     * the problem service, and an async query starts the timer only on a positive date. A failed
     * query is only printed, leaving no countdown.
     */
    private void checkCountDownTimer() {
        if (ExamServerTimeUtils.isTimerReady()) {
            initCountDownTimer();
        } else {
            ExamServerTimeUtils.init(getActivity().getApplicationContext(), new GetTimeable() {
                @Override
                public long queryTime() {
                    return ExamDataLayerHelper.INSTANCE.getProblemService().getServerDate();
                }
            });

            new ExamServerTimeUtils.QueryTimeTask(new ExamServerTimeUtils.QueryTimeTask.QueryTimeCallback() {
                @Override
                public void onDoSuccess(Long date) {
                    if (date > 0) {
                        initCountDownTimer();
                    }
                }

                @Override
                public void onDoFail(Throwable throwable) {
                    throwable.printStackTrace();
                }
            }).execute();
        }
    }

    /**
     * The timer object is created once and reused. Each call restarts it from the current
     * mTotalDuration.
     */
    protected void startCountDownTimer() {
        if (mCountDownTimer == null) {
            mCountDownTimer = new CountDownTimer(new TimerChange() {
                @Override
                public void timeout(long second, String secondStr) {
                    // Ticks can arrive after the activity is gone, and then nothing is touched.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    if (mShowCountDownTimer) {
                        mTvTimer.setText(secondStr);
                        // At zero the submit is automatic. mIsSubmitting stops later ticks from
                        // submitting twice.
                        if (second <= 0) {
                            mIsAutoSubmit = true;
                            startSubmit();
                        }
                    }
                    // Runs on every tick, even when no timer is shown, so answers are still saved
                    // on schedule.
                    saveRemoteUserAnswer(second);
                }

                @Override
                public void setSubmitEnable() {

                }
            });
        }
        mCountDownTimer.start(mTotalDuration, 0);
    }

    /**
     * A fast double click is ignored. The local store and the answer both receive the negation of
     * the current selection before the view flips, so all three end up holding the same new value.
     */
    protected void handleMarkClick() {
        if (!FastClickUtil.isFastDoubleClick()) {
            Answer userAnswer = getProblemContext().getUserAnswerIfNullCreate(getNotifyListener().getCurrentQuizPosition());
            if (userAnswer != null) {
                ExamAnswerRestoreManager.saveLocalMarksInfo(getProblemContext(), mMeasureProblemConfig,
                        !mTvMark.isSelected(), getNotifyListener().getCurrentQuizPosition()).subscribe();
                userAnswer.putSerialExpand("USER_ANSWER_MARK", !mTvMark.isSelected());
                mTvMark.setSelected(!mTvMark.isSelected());
            }
        }
    }

    /**
     * A missing answer or a missing mark entry both show as unmarked.
     */
    protected void updateQuizMark(int position) {
        Answer userAnswer = getProblemContext().getUserAnswer(position);
        Boolean isMark = false;
        if (userAnswer != null) {
            isMark = (Boolean) userAnswer.getSerialExpand("USER_ANSWER_MARK");
        }
        mTvMark.setSelected(isMark != null ? isMark.booleanValue() : false);
    }

    /**
     * The guide dialog appears only for quiz types other than single choice and judge, when
     * ExamGuideDialog.isFirstExam is true and the position is in response mode.
     */
    protected void checkGuide(int quizPosition) {
        Quiz quiz = getProblemContext().getQuiz(quizPosition);
        if (quiz != null) {
            QuizTypeKey typeKey = quiz.getQuizType().getTypeKey();
            if ((typeKey != QuizTypeKey.SINGLE) && (typeKey != QuizTypeKey.JUDGE)
                    && ExamGuideDialog.isFirstExam(getActivity()) && getProblemContext().isResponseType(quizPosition)) {
                DialogUtils.safeShowDialogFragment(getActivity().getSupportFragmentManager(), new DialogUtils.IDialogBuilder<DialogFragment>() {
                    @Override
                    public DialogFragment build() {
                        return new ExamGuideDialog();
                    }
                }, ExamGuideDialog.TAG);
            }
        }
    }

    /**
     * Only quizzes with an answer that contain subject items are logged; the rest are skipped
     * silently.
     */
    final void updateSubjectAnswerLog(int quizPosition) {
        Answer userAnswer = getProblemContext().getUserAnswer(quizPosition);
        if(userAnswer != null && ExamQuizViewHelper.isContainSubject(getProblemContext(), quizPosition)){
            AnswerInfo answerInfo = ExamAnswerRestoreManager.restoreAnswerInfo(userAnswer, quizPosition);
            ExamLogHelper.answerLog(quizPosition, answerInfo);
        }
    }

    /**
     * The refresh event is posted after a successful submit, or for normal and single-analyse
     * response types; otherwise nothing is posted.
     */
    final void refreshMeasurePrepareFragment() {
        MeasureProblemType problemType = mMeasureProblemConfig.getMeasureProblemType();
        if (mIsSubmitSuccess || problemType == MeasureProblemType.NORMAL_RESPONSE ||
                problemType == MeasureProblemType.SINGLE_RESPONSE_ANALYSE) {
            EventBus.postEventSticky("ele.exam.MEASURE_PREPARE_FRAGMENT_REFRESH");
        }
    }

    /**
     * Example: 10 quizzes with 7 done gives undoCount 3. The colour span starts where "%1$d" sits
     * in the unformatted template and covers the 1 character of "3". The offset holds only if the
     * placeholder is where the number lands in the formatted text.
     */
    protected void showSubmitDialog() {
        int totalCount = getProblemContext().getQuizTotalCount();
        int undoCount = totalCount - getProblemContext().getDoneCount();
        SpannableString content;
        if (undoCount > 0) {
            String srcStr = getActivity().getString(R.string.hyee_submit_done, undoCount);
            content = new SpannableString(srcStr);
            int startPosition = getActivity().getString(R.string.hyee_submit_done).indexOf("%1$d");
            content.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.hyee_undo_count)), startPosition,
                    startPosition + String.valueOf(undoCount).length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            content = new SpannableString(getActivity().getString(R.string.hyee_submit_all_done));
        }

        // A final copy is needed because the anonymous builder captures it.
        final SpannableString contentText = content;
        DialogUtils.safeShowDialogFragment(getActivity().getSupportFragmentManager(), new DialogUtils.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                ProblemConfirmDialog customDialog = ProblemConfirmDialog.newInstance(true, true);
                customDialog.setOnConfirmClickListener(new OnConfirmClickListener() {
                    @Override
                    public void onClick(boolean sure) {
                        if (sure) {
                            startSubmit();
                            if (MeasureType.isExam(mMeasureProblemConfig.getMeasureType())) {
                                DataAnalysisUtil.onAnalyticsEvent(getActivity(), "ele2_exam_done");
                            }
                        }
                    }
                });
                customDialog.setTitle(getActivity().getString(R.string.hyee_submit));
                customDialog.setContent(contentText);
                customDialog.setCancelStr(getActivity().getString(R.string.hyee_continue_response));
                customDialog.setSureStr(getActivity().getString(R.string.hyee_submit));
                return customDialog;
            }
        }, "showSubmitDialog");
    }


    /**
     * A second call while a submit is in flight only logs. If any answers are still unsent, they
     * are saved first through the save-then-submit event; otherwise submit is posted directly.
     */
    protected void startSubmit() {
        ExamLogHelper.action("startSubmit start. is auto startSubmit:" + mIsAutoSubmit);
        if (mIsSubmitting) {
            return;
        }

        mIsSubmitting = true;
        showLoadingDialog(R.string.hyee_loading_submit, false);

        int submitCount = ExamAnswerRestoreManager.getNeedSubmittedUserAnswerSize(getProblemContext());
        if (submitCount > 0) {
            postEvent("ele.exam.ON_SAVE_ANSWER_BY_SUBMIT");
        } else {
            postEvent("ele.exam.ON_SUBMIT");
        }
    }

    /**
     * The loading dialog appears only when answers must be saved first. The current position
     * travels with the save event. Without pending answers, exit is posted directly.
     */
    protected void startExit() {
        ExamLogHelper.action("startSubmit start. is auto startSubmit:" + mIsAutoSubmit);

        int submitCount = ExamAnswerRestoreManager.getNeedSubmittedUserAnswerSize(getProblemContext());
        if (submitCount > 0) {
            showLoadingDialog(R.string.hyee_loading_save_answer, true);
            postEvent(FlowEvent.create("ele.exam.ON_SAVE_ANSWER_BY_EXIT",
                    Arguments.create().putInt("problem.core.QUIZ_POSITION", getNotifyListener().getCurrentQuizPosition()).get()));
        } else {
            postEvent("problem.ON_EXIT");
        }
    }

    /**
     * mIsSubmitting stays true after success to block any further submit. A null userExam is
     * allowed, as from the repeat-submit dialog: the result screen is then skipped but exit is
     * still posted.
     */
    protected void submitSuccess(UserExam userExam) {
        mIsAutoSubmit = false;
        mIsSubmitting = true;
        mIsSubmitSuccess = true;

        startMeasureResultActivity(userExam);
        postEvent("problem.ON_EXIT");
    }

    /**
     * Missing exam or exam data only logs, and no result screen opens. Otherwise a paper built
     * from the config's parts is attached to the exam data before the result config is packed into
     * the intent.
     */
    private void startMeasureResultActivity(UserExam userExam) {
        if (userExam == null) {
            Ln.e("userExam is null");
            return;
        }

        UserExamData userExamData = userExam.getUserExamData();
        if (userExamData == null) {
            Ln.e("userExamData is null");
            return;
        }

        Paper paper = new Paper();
        paper.setPaperParts(mMeasureProblemConfig.getPaperParts());
        userExamData.setPaper(paper);

        MeasureResultConfig resultConfig = new MeasureResultConfig.Builder()
                .setMeasureId(mMeasureProblemConfig.getExamId())
                .setMeasureType(mMeasureProblemConfig.getMeasureType())
                .setCustomData(mMeasureProblemConfig.getCustomData())
                .setUserExam(userExam)
                .setFromScore(false)
                .build();

        Intent intent = new Intent(getActivity(), mMeasureProblemConfig.getMeasureResultActivityClass());
        Bundle bundle = new Bundle();
        bundle.putSerializable("MEASURE_RESULT_CONFIG", resultConfig);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    /**
     * setCancelable(false) keeps the dialog from being dismissed without a choice. Pressing sure
     * completes the submit with the given exam.
     */
    protected void showAutoSubmitDialog(final int resId, final UserExam userExam) {
        ExamLogHelper.action("show auto startSubmit dialog");
        DialogUtils.safeShowDialogFragment(getActivity().getSupportFragmentManager(), new DialogUtils.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                ProblemConfirmDialog customDialog = ProblemConfirmDialog.newInstance(true, false);
                customDialog.setOnConfirmClickListener(new OnConfirmClickListener() {
                    @Override
                    public void onClick(boolean sure) {
                        if (sure) {
                            submitSuccess(userExam);
                            ExamLogHelper.action("auto startSubmit press sure");
                        }
                    }

                    @Override
                    public boolean onBack() {
                        super.onBack();
                        return true;
                    }
                });
                customDialog.setTitle(getActivity().getString(R.string.hyee_auto_submit));
                customDialog.setContent(getActivity().getString(resId));
                customDialog.setCancelable(false);
                return customDialog;
            }
        }, "showAutoSubmitDialog");
    }

    /**
     * Example with interval 60 and total 600: saves are attempted at 540, 480 … 60, never at the
     * starting 600 or at 0, and only when at least the platform's subject threshold of answers is
     * pending.
     */
    protected void saveRemoteUserAnswer(long second) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        int intervalTime = ExamPlatform.getInstance().getSubmitAnswerIntervalTime();
        if (((second % intervalTime) == 0) && (second <= (mTotalDuration - intervalTime))
                && (second >= intervalTime)) {
            int submitCount = ExamAnswerRestoreManager.getNeedSubmittedUserAnswerSize(getProblemContext());
            if (submitCount >= ExamPlatform.getInstance().getSubmitAnswerIntervalSubjects()) {
                postEvent("ele.exam.ON_SAVE_ANSWER_BY_TIME");
            }
        }
    }

    /**
     * Nulling the field means a later startCountDownTimer builds a new timer.
     */
    protected void stopCountDownTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.stop();
            mCountDownTimer = null;
        }
    }

    protected void showExitDialog() {
        DialogUtils.safeShowDialogFragment(getActivity().getSupportFragmentManager(), new DialogUtils.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                ProblemConfirmDialog customDialog = ProblemConfirmDialog.newInstance(true, true);
                customDialog.setOnConfirmClickListener(new OnConfirmClickListener() {
                    @Override
                    public void onClick(boolean sure) {
                        if (sure) {
                            startExit();
                            if (MeasureType.isExam(mMeasureProblemConfig.getMeasureType())) {
                                DataAnalysisUtil.onAnalyticsEvent(getActivity(), "ele2_exam_exit",
                                        "value_ele2_exam_exit_sure");
                            }
                            mIsSureExit = true;
                        }
                    }

                    @Override
                    public void onDismiss() {
                        super.onDismiss();
                        if (!mIsSureExit && MeasureType.isExam(mMeasureProblemConfig.getMeasureType())) {
                            DataAnalysisUtil.onAnalyticsEvent(getActivity(), "ele2_exam_exit",
                                    "value_ele2_exam_exit_cancel");
                        }
                    }
                });
                customDialog.setTitle(getActivity().getString(R.string.hyee_exit));
                // Exam wording is used only when a countdown is shown and the measure is not an
                // exercise; otherwise exercise wording.
                customDialog.setContent(getActivity().getString(mShowCountDownTimer
                        && !MeasureType.isExercise(mMeasureProblemConfig.getMeasureType())
                        ? R.string.hyee_exam_exit_tip : R.string.hyee_exercise_exit_tip));
                return customDialog;
            }
        }, "showExitDialog");
    }

    protected void showNetErrorDialog() {
        DialogUtils.safeShowDialogFragment(getActivity().getSupportFragmentManager(), new DialogUtils.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                ProblemConfirmDialog customDialog = ProblemConfirmDialog.newInstance(false, false);
                customDialog.setContent(getActivity().getString(R.string.hyee_network_error));
                return customDialog;
            }
        }, "showNetErrorDialog");
    }

    /**
     * The two server codes mean the exam was already submitted or marked. They take priority over
     * the failing event and lead to the repeat-submit dialog. A null throwable leads to nothing.
     */
    @Override
    protected void handleCommonError(ProblemErrorEntry errorEntry) {
        Throwable throwable = errorEntry.getThrowable();
        if (throwable != null) {
            if (throwable instanceof InternalServerException) {
                InternalServerException serverException = (InternalServerException) throwable;
                switch (serverException.getCode()) {
                case "WAF/AUXO_EXAM_NEEDJOINING_SUBMIT":
                case "WAF/AUXO_EXAM_NEEDJOINING_MARKED":
                    showRepeatSubmitDialog();
                    return;
                default:
                    break;
                }
            }

            switch (errorEntry.getErrorEventName()) {
            // A start failure offers the conflict choice when answers clash; any other start
            // failure shows the error view.
            case "problem.core.ON_START":
                if (throwable instanceof AnswerConflictException) {
                    showAnswerConflictDialog();
                } else {
                    postEvent(FlowEvent.create("problem.ON_SHOW_ERROR_VIEW",
                            Arguments.create().putSerializable("problem.core.PROBLEM_ERROR_ENTRY", errorEntry).get()));
                }
                break;
            // Clearing both flags lets the user retry. The message or network dialog depends on
            // whether NetStateManager.onNet2 reports a connection.
            case "ele.exam.ON_SUBMIT":
                dismissLoadingDialog();
                mIsAutoSubmit = false;
                mIsSubmitting = false;
                if (NetStateManager.onNet2()) {
                    showMessage(getString(R.string.hyee_submit_fail));
                } else {
                    showNetErrorDialog();
                }
                break;
            // A failed save on exit still exits, after hiding the loading dialog.
            case "ele.exam.ON_SAVE_ANSWER_BY_EXIT":
                dismissLoadingDialog();
                postEvent("problem.ON_EXIT");
                break;
            case "ele.exam.ON_SAVE_ANSWER_BY_SUBMIT":
                dismissLoadingDialog();
                mIsAutoSubmit = false;
                mIsSubmitting = false;
                if (NetStateManager.onNet2()) {
                    showMessage(getString(R.string.hyee_submit_fail));
                } else {
                    showNetErrorDialog();
                }
                break;
                default:
                           postEvent(FlowEvent.create("problem.ON_SHOW_ERROR_VIEW",
                           Arguments.create().putSerializable("problem.core.PROBLEM_ERROR_ENTRY", errorEntry).get()));
                break;
            }
        }
    }

    /**
     * Either button restarts the flow with ON_START, carrying the answer source picked by the
     * user.
     */
    protected void showAnswerConflictDialog() {
        DialogUtils.safeShowDialogFragment(getActivity().getSupportFragmentManager(), new DialogUtils.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                ProblemConfirmDialog customDialog = ProblemConfirmDialog.newInstance(true, true);
                customDialog.setOnConfirmClickListener(new OnConfirmClickListener() {
                    @Override
                    public void onClick(boolean sure) {
                        int answerObtainType;
                        // 2: use the remote answers, 1: keep the local answers
                        if (sure) {
                            answerObtainType = 2;
                        } else {
                            answerObtainType = 1;
                        }
                        postEvent(FlowEvent.create("problem.core.ON_START",
                                Arguments.create().putInt("ANSWER_OBTAIN_TYPE", answerObtainType).get()));
                    }

                    @Override
                    public boolean onBack(){
                        super.onBack();
                        return true;
                    }
                });
                customDialog.setTitle(getActivity().getString(R.string.hyee_tip));
                customDialog.setContent(getActivity().getString(R.string.hyee_answer_conflict));
                customDialog.setSureStr(getActivity().getString(R.string.hyee_answer_remote));
                customDialog.setCancelStr(getActivity().getString(R.string.hyee_answer_local));
                return customDialog;
            }
        }, "showAnswerConflictDialog");
    }

    /**
     * Passing null to submitSuccess skips the result screen and only exits, marking the submit as
     * done.
     */
    protected void showRepeatSubmitDialog() {
        DialogUtils.safeShowDialogFragment(getActivity().getSupportFragmentManager(), new DialogUtils.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                ProblemConfirmDialog customDialog = ProblemConfirmDialog.newInstance(true, false);
                customDialog.setOnConfirmClickListener(new OnConfirmClickListener() {
                    @Override
                    public void onClick(boolean sure) {
                        if (sure) {
                            submitSuccess(null);
                            ExamLogHelper.action("repeat startSubmit success");
                        }
                    }

                    @Override
                    public boolean onBack() {
                        super.onBack();
                        return true;
                    }
                });
                customDialog.setTitle(getActivity().getString(R.string.hyee_submit));
                customDialog.setContent(getActivity().getString(R.string.hyee_repeat_submit));
                customDialog.setCancelable(false);
                return customDialog;
            }
        }, "showRepeatSubmitDialog");
    }

}
