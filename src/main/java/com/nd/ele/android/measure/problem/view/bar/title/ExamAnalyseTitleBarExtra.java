/*
 * Title bar for reviewing answered questions, with back, answer-card and an all/errors-only
 * switch. onCreate inflates the layout, registers the drama viewer and wires the controls. The
 * viewer sets up the bar on the first quiz-ready event, follows page changes and routes exit
 * attempts. Switching the analysis type rewrites the problem type on the shared ProblemContext and
 * posts a reset. For exercises, leaving may first confirm, then post a save of the correction
 * questions under a loading dialog; if that save fails, handleCommonError still posts the exit.
 */
package com.nd.ele.android.measure.problem.view.bar.title;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.R;
import com.nd.ele.android.measure.problem.common.MeasureType;
import com.nd.ele.android.measure.problem.manager.ExamAnswerRestoreManager;
import com.nd.ele.android.measure.problem.manager.ExamCacheManager;
import com.nd.ele.android.measure.problem.utils.DataAnalysisUtil;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.ele.exam.data.model.CorrectQuestion;
import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.model.ProblemErrorEntry;
import com.nd.hy.android.problem.core.theatre.DramaViewer;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.core.util.Arguments;
import com.nd.hy.android.problem.extras.view.dialog.OnConfirmClickListener;
import com.nd.hy.android.problem.extras.view.dialog.ProblemConfirmDialog;

import java.util.ArrayList;

/**
 * 描述 : 试题解析标题
 */
public class ExamAnalyseTitleBarExtra extends ExamBaseTitleBarExtra {
    TextView mTvAnswerCard;
    /**
     * Stays true until the first quiz-ready event; the exit logic also reads it, leaving at once
     * when setup never happened.
     */
    boolean mIsFirstPrepareQuiz = true;

    private RadioGroup mRgAnalyse;
    /**
     * Tracks the current analysis type so repeated checks of the same radio button cause no reset.
     */
    private boolean mIsAllAnalyse = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hyee_extra_analyse_title_bar);
        registerDramaViewer(mAnalyseTitleBarDramaViewer);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only exam measure types log the analysis analytics event, once per resume.
        if (MeasureType.isExam(mMeasureProblemConfig.getMeasureType())) {
            DataAnalysisUtil.onAnalyticsEvent(getActivity(), "ele2_exam_analyze");
        }
    }

    protected void initView() {
        TextView tvBack = (TextView) findView(R.id.tv_back);
        mRgAnalyse = (RadioGroup) findView(R.id.rg_analyse_change);
        mTvAnswerCard = (TextView) findView(R.id.tv_card);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postEvent("problem.ON_TRY_EXIT");
            }
        });

        mTvAnswerCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAnswerCard(mTvAnswerCard);
            }
        });

        mRgAnalyse.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                changeAnalyseType(checkedId);
            }
        });
    }

    /**
     * 修改试题解析类型
     *
     * @param checkedId 需要选择的类型
     */
    protected void changeAnalyseType(int checkedId) {
        // Acts only when the choice differs from mIsAllAnalyse: checking the all button while
        // already showing all is a no-op, so no needless reset is posted.
        if (checkedId == R.id.rb_all_analyse && !mIsAllAnalyse) {
            changeAnalyseType(true);
        } else if (checkedId == R.id.rb_error_analyse && mIsAllAnalyse) {
            changeAnalyseType(false);
        }
    }

    /**
     * 修改试题解析类型
     */
    protected void changeAnalyseType(boolean isAllAnalyse) {
        mIsAllAnalyse = isAllAnalyse;
        // 17 is passed for all-analysis and 16 for errors-only. The type is set on the context
        // before the reset event is posted, so reset handlers read the new type. The position
        // label goes back to 0 alongside the reset.
        getProblemContext().setProblemType(isAllAnalyse ? 17 : 16);
        updateQuizPosition(mTvAnswerCard, 0);
        postEvent("problem.ON_RESET_PROBLEM");
    }

    //标题栏剧情视图
    protected DramaViewer mAnalyseTitleBarDramaViewer = new ExamBaseTitleBarExtra.BaseTitleBarDramaViewer() {

        @Override
        protected void onReceiveEvent(ProblemContext context, IEvent event) {
            super.onReceiveEvent(context, event);
            switch (event.getName()) {
                case "problem.core.ON_PREPARE_QUIZ_READY":
                    if (mIsFirstPrepareQuiz) {
                        mIsFirstPrepareQuiz = false;
                        // Unlike page changes, which also read it, this first position comes from
                        // the ready event, so review can open on a quiz other than the first.
                        int position = event.getData().getInt("problem.core.QUIZ_POSITION");
                        firstPrepareQuizReady(position);
                    }
                    break;

                case "problem.ON_QUIZ_PAGER_CHANGE":
                    //修改右边编号
                    int position = event.getData().getInt("problem.core.QUIZ_POSITION");
                    updateQuizPosition(mTvAnswerCard, position);

                    break;
                case "problem.ON_TRY_EXIT":
                    if (isAnswerCardShowing()) {
                        dismissAnswerCard();
                    } else {
                        // Exits at once when quizzes never became ready or the measure is not an
                        // exercise; only an exercise with pending correction questions gets the
                        // confirm dialog. Example: an exercise with an empty or null correction
                        // list also exits directly.
                        if (mIsFirstPrepareQuiz || !MeasureType.isExercise(mMeasureProblemConfig.getMeasureType())) {
                            postEvent("problem.ON_EXIT");
                        } else {
                            ArrayList<CorrectQuestion> correctQuestionList = ExamAnswerRestoreManager.getCorrectQuestionList(context, mMeasureProblemConfig);
                            if (correctQuestionList != null && !correctQuestionList.isEmpty()) {
                                showExitDialog(correctQuestionList);
                            } else {
                                postEvent("problem.ON_EXIT");
                            }
                        }
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * 第一次准备完成试题群之后
     *
     * @param position 当前位置
     */
    protected void firstPrepareQuizReady(int position) {
        updateQuizPosition(mTvAnswerCard, position);
        mTvAnswerCard.setVisibility(View.VISIBLE);
        // The switch appears only if isShowAnalyseSwitch allows it, so papers with no wrong
        // answers keep a single view.
        if (isShowAnalyseSwitch()) {
            mRgAnalyse.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 是否展示切换试题解析类型
     */
    private boolean isShowAnalyseSwitch() {
        // True only when the context lists at least one error quiz index and the cached measure
        // type is not EXAM_CUSTOM; a null list counts as none.
        return getProblemContext().getErrorQuizIndexes() != null && !getProblemContext().getErrorQuizIndexes().isEmpty() && ExamCacheManager.getInstance().getMeasureType() != MeasureType.EXAM_CUSTOM;
    }

    /**
     * 开始退出，发送保存矫正题事件，并显示LoadingDialog
     *
     * @param correctQuestionList 需要提交的矫正题
     */
    protected void startExit(ArrayList<CorrectQuestion> correctQuestionList) {

        // The loading dialog stays up while the save runs; this method itself does not post the
        // exit.
        showLoadingDialog(R.string.hyee_loading_save_correct, true);

        postEvent(FlowEvent.create("ele.exam.ON_SAVE_CORRECT_BY_EXIT", Arguments.create()
                .putSerializable("CORRECT_QUESTION_LIST", correctQuestionList)
                .get()));
    }

    //退出时的默认对话框
    protected void showExitDialog(final ArrayList<CorrectQuestion> correctQuestionList) {

        DialogUtils.safeShowDialogFragment(getActivity().getSupportFragmentManager(), new DialogUtils.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {

                ProblemConfirmDialog problemConfirmDialog = ProblemConfirmDialog.newInstance(true, true);
                problemConfirmDialog.setOnConfirmClickListener(new OnConfirmClickListener() {
                    @Override
                    public void onClick(boolean sure) {
                        if (sure) {
                            // The save is started before the sticky score-change event, which is
                            // posted only for exercises; a cancelled dialog does neither.
                            startExit(correctQuestionList);
                            if (MeasureType.isExercise(mMeasureProblemConfig.getMeasureType())) {
                                EventBus.postEventSticky("ele.exam.EXERCISE_CHANGE_SUBJECT_USER_SCORE");
                            }
                        }
                    }

                });
                problemConfirmDialog.setTitle(getActivity().getString(R.string.hyee_exit));
                problemConfirmDialog.setContent(getActivity().getString(R.string.hyee_exercise_exit_tip));
                return problemConfirmDialog;
            }
        }, "showExitDialog");

    }

    @Override
    protected void handleCommonError(ProblemErrorEntry error) {
        // The error must be non-null since its throwable is read directly; an entry without a
        // throwable is ignored.
        Throwable throwable = error.getThrowable();
        if (throwable != null) {
            switch (error.getErrorEventName()) {
                case "ele.exam.ON_SAVE_CORRECT_BY_EXIT":
                    // A failed correction save on exit still exits, so that error does not keep
                    // the user on the screen; other errors open the error view.
                    postEvent("problem.ON_EXIT");
                    break;
                default:
                    postEvent(FlowEvent.create("problem.ON_SHOW_ERROR_VIEW", Arguments.create()
                            .putSerializable("problem.core.PROBLEM_ERROR_ENTRY", error)
                            .get()));

                    break;
            }
        }
    }
}
