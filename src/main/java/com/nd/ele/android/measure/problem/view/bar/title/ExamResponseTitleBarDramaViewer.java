/*
 * Routes problem-framework events to the response title bar that built it, turning each event name
 * into one or more title bar calls: first-quiz setup, page-change updates, exit and submit
 * handling, and answer logging. It keeps no state of its own. It reads and writes the title bar's
 * package-visible flags mIsFirstPrepareQuiz and mIsAutoSubmit, so the order in which events arrive
 * decides which branch runs.
 */
package com.nd.ele.android.measure.problem.view.bar.title;

import com.nd.ele.android.measure.problem.R;
import com.nd.ele.android.measure.problem.manager.ExamPaperManager;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.problem.log.ExamLogHelper;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

class ExamResponseTitleBarDramaViewer extends ExamBaseTitleBarExtra.BaseTitleBarDramaViewer{
    final ExamResponseTitleBarExtra titleBar;

    ExamResponseTitleBarDramaViewer(ExamResponseTitleBarExtra titleBar){
        // BaseTitleBarDramaViewer is an inner class of the title bar
        titleBar.super();
        this.titleBar = titleBar;
    }

    @Override
    protected void onReceiveEvent(ProblemContext problemContext, IEvent event) {
        // The base viewer handles the event first, then the exam-specific branches below run.
        super.onReceiveEvent(problemContext, event);
        switch (event.getName()) {
            case "problem.core.ON_PREPARE_QUIZ_READY":
                // Only the first ready event sets up the bar. The flag is cleared before the setup
                // call, so later ready events for other pages do nothing here.
                if (titleBar.mIsFirstPrepareQuiz) {
                    titleBar.mIsFirstPrepareQuiz = false;
                    int position = event.getData().getInt("problem.core.QUIZ_POSITION");
                    titleBar.firstPrepareQuizReady(position);
                }
                break;
            case "problem.ON_QUIZ_PAGER_CHANGE":
                int position = event.getData().getInt("problem.core.QUIZ_POSITION");
                titleBar.updateQuizPosition(titleBar.mTvAnswerCard, position);
                titleBar.updateQuizMark(position);
                titleBar.checkGuide(position);
                break;

            case "problem.ON_TRY_EXIT":
                // Back while the answer card is open only closes the card. The break skips the
                // exit decision.
                if (titleBar.isAnswerCardShowing()) {
                    titleBar.dismissAnswerCard();
                    break;
                }
                // Before the first quiz is ready, or in review mode, exit goes straight through.
                // Otherwise the user must confirm in a dialog.
                if (!titleBar.mIsFirstPrepareQuiz && !problemContext.isReviewResponseType()) {
                    titleBar.showExitDialog();
                } else {
                    titleBar.postEvent("problem.ON_EXIT");
                }
                break;
            case "ele.exam.ON_TRY_SUBMIT":
                ExamLogHelper.action("Try startSubmit. is auto startSubmit:" + titleBar.mIsAutoSubmit);
                titleBar.showSubmitDialog();
                break;
            case "ele.exam.ON_SUBMIT_READY":
                ExamLogHelper.action("Submit ready. is auto startSubmit:" + titleBar.mIsAutoSubmit);
                titleBar.dismissLoadingDialog();
                UserExam userExam = (UserExam) event.getData().getSerializable("USER_EXAM");
                // The flag is set only when the countdown reaches zero. An automatic submit waits
                // for the user to acknowledge a dialog, while a manual submit finishes at once.
                if (titleBar.mIsAutoSubmit) {
                    titleBar.showAutoSubmitDialog(R.string.hyee_auto_submit_success, userExam);
                } else {
                    titleBar.submitSuccess(userExam);
                }
                break;
            case "problem.core.ON_QUIZ_DONE":
                titleBar.updateSubjectAnswerLog(event.getData().getInt("problem.core.QUIZ_POSITION"));
                break;
            case "problem.ON_EXIT":
                titleBar.refreshMeasurePrepareFragment();
                // Logs the subject answer of the page being left, because ON_QUIZ_DONE is not part
                // of this path.
                titleBar.updateSubjectAnswerLog(titleBar.getNotifyListener().getCurrentQuizPosition());
                ExamLogHelper.action("exit");
                // Stops the ticks, so no timed save or auto submit fires after exit.
                titleBar.stopCountDownTimer();
                break;
            case "problem.ON_UPDATE_ANSWER":
                int quizPosition = event.getData().getInt("problem.core.QUIZ_POSITION");
                String quizId = ExamPaperManager.getQuizIdByIndex(quizPosition);
                ExamLogHelper.updateObjectAnswerLog(titleBar.getProblemContext(), event, quizId);
                break;
            default:
                break;
        }
    }
}
