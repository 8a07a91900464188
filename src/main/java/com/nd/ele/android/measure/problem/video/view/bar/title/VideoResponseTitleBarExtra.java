/*
 * Title bar for answering video questions, with back, answer-card and mark buttons. onCreate
 * inflates the layout, registers the drama viewer and wires the buttons. The viewer keeps the
 * position label and the mark toggle in step with the current quiz on quiz-ready and page-change
 * events. Marks go both to local storage and onto the quiz's Answer under USER_ANSWER_MARK, which
 * updateQuizMark reads back on each page change.
 */
package com.nd.ele.android.measure.problem.video.view.bar.title;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.R;
import com.nd.ele.android.measure.problem.manager.ExamAnswerRestoreManager;
import com.nd.ele.android.measure.problem.view.bar.title.ExamBaseTitleBarExtra;
import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.model.ProblemErrorEntry;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.theatre.DramaViewer;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.core.util.Arguments;
import com.nd.hy.android.problem.extras.view.dialog.OnConfirmClickListener;
import com.nd.hy.android.problem.extras.view.dialog.ProblemConfirmDialog;
import com.nd.hy.android.problem.util.ui.FastClickUtil;

/**
 * 视频试题做答标题栏组件
 *
 */
public class VideoResponseTitleBarExtra extends ExamBaseTitleBarExtra {

    TextView mTvAnswerCard;
    private TextView mTvMark;
    /**
     * Guards the one-time setup on the first quiz-ready event; later ready events are ignored.
     */
    protected boolean mIsFirstPrepareQuiz = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hyee_video_extra_response_title_bar);
        registerDramaViewer(mTitleBarDramaViewer);
        initView();
    }

    protected void initView() {
        TextView tvBack = (TextView) findView(R.id.tv_back);
        mTvAnswerCard = (TextView) findView(R.id.tv_card);
        mTvMark = (TextView) findView(R.id.tv_mark);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only posts the attempt; the drama viewer's ON_TRY_EXIT case decides between
                // closing the answer card and showing the exit dialog.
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
            }
        });
    }

    /**
     * 处理标记当前题
     */
    protected void handleMarkClick() {
        // Rapid repeat taps are dropped so a double tap cannot toggle the mark twice.
        if (FastClickUtil.isFastDoubleClick()) {
            return;
        }
        Answer answer = getProblemContext().getUserAnswerIfNullCreate(getNotifyListener().getCurrentQuizPosition());
        if (answer != null) {
            // The new mark is !isSelected(), read before the toggle below, and both the save and
            // the Answer get that value; toggling first would store the opposite. Example: an
            // unmarked quiz at position 3 saves true, stores true, then selects the view. The
            // returned save is subscribed with no callbacks, so its outcome is not checked here.
            ExamAnswerRestoreManager.saveLocalMarksInfo(getProblemContext(), mMeasureProblemConfig, !mTvMark.isSelected(), getNotifyListener().getCurrentQuizPosition()).subscribe();
            answer.putSerialExpand("USER_ANSWER_MARK", !mTvMark.isSelected());
            mTvMark.setSelected(mTvMark.isSelected() ? false : true);
        }
    }

    //标题栏剧情视图
    protected DramaViewer mTitleBarDramaViewer = new ExamBaseTitleBarExtra.BaseTitleBarDramaViewer() {

        @Override
        protected void onReceiveEvent(ProblemContext context, IEvent event) {
            super.onReceiveEvent(context, event);
            switch (event.getName()) {
                case "problem.core.ON_PREPARE_QUIZ_READY":
                    // Position is fixed at 0 rather than read from the event, so the first setup
                    // always shows the first quiz's mark and number.
                    if (mIsFirstPrepareQuiz) {
                        mIsFirstPrepareQuiz = false;
                        int position = 0;
                        firstPrepareQuizReady(position);
                    }
                    break;

                case "problem.ON_QUIZ_PAGER_CHANGE":
                    //修改右边编号
                    int position = event.getData().getInt("problem.core.QUIZ_POSITION");
                    // Both the number and the mark follow the new page, so a mark set on one quiz
                    // is not shown on another.
                    updateQuizPosition(mTvAnswerCard, position);
                    //设置标记
                    updateQuizMark(position);

                    break;
                case "problem.ON_TRY_EXIT":
                    // An open answer card absorbs the back action; only with it closed does the
                    // exit dialog appear.
                    if (isAnswerCardShowing()) {
                        dismissAnswerCard();
                    } else {
                        showExitDialog();
                    }
                    break;
                default:
                    break;
            }

        }
    };

    protected void updateQuizMark(int position) {
        Answer answer = getProblemContext().getUserAnswer(position);
        // Falls back to unmarked when there is no answer at this position or it has no
        // USER_ANSWER_MARK entry, since the stored value may be null.
        Boolean mark = false;
        if (answer != null) {
            mark = (Boolean) answer.getSerialExpand("USER_ANSWER_MARK");

        }
        mTvMark.setSelected(mark != null ? mark : false);

    }

    /**
     * 第一次准备完成试题群之后
     *
     * @param position 当前位置
     */
    protected void firstPrepareQuizReady(int position) {
        updateQuizMark(position);
        updateQuizPosition(mTvAnswerCard, position);
        // The card and mark buttons are revealed only once quizzes are ready.
        mTvAnswerCard.setVisibility(View.VISIBLE);
        mTvMark.setVisibility(View.VISIBLE);
    }

    //退出时的默认对话框
    protected void showExitDialog() {


        DialogUtils.safeShowDialogFragment(getActivity().getSupportFragmentManager(), new DialogUtils.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {

                ProblemConfirmDialog problemConfirmDialog = ProblemConfirmDialog.newInstance(true, true);
                problemConfirmDialog.setOnConfirmClickListener(new OnConfirmClickListener() {
                    @Override
                    public void onClick(boolean sure) {
                        // Only a confirmed dialog posts the exit event; cancelling leaves the user
                        // on the quiz.
                        if (sure) {
                            postEvent("ele.exam.ON_VIDEO_SURE_EXIT");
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
        // A null error is ignored; errors raised by ON_SHOW_QUIZ_RESULT are swallowed, and every
        // other one is forwarded as a show-error-view event carrying the entry.
        if (error != null) {
            switch (error.getErrorEventName()) {
                case "problem.ON_SHOW_QUIZ_RESULT":
                    //本错误不需要展示给用户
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
