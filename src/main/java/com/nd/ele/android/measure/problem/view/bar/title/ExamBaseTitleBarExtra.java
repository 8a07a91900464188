/*
 * Drives the title bar of the measure problem screen: it keeps the MeasureProblemConfig across
 * state saves, formats the current/total quiz label, and shows or hides the answer-card popup
 * anchored on a TextView. An inner DramaViewer receives problem events, finishing media playback
 * on a pager change and passing error entries to handleError. handleError shows a confirm dialog
 * for one server error code and hands every other error to the subclass through handleCommonError.
 * The loading dialog field is shared between showLoadingDialog and dismissLoadingDialog.
 */
package com.nd.ele.android.measure.problem.view.bar.title;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.R;
import com.nd.ele.android.measure.problem.common.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.manager.ExamCacheManager;
import com.nd.ele.android.measure.problem.view.card.ExamCardPpwHelper;
import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.ele.exam.data.exception.InternalServerException;
import com.nd.hy.android.ele.exam.media.helper.MediaPlayHelper;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.model.ProblemErrorEntry;
import com.nd.hy.android.problem.core.theatre.DramaViewer;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.extras.model.AnswerCardInfo;
import com.nd.hy.android.problem.extras.view.dialog.OnConfirmClickListener;
import com.nd.hy.android.problem.extras.view.dialog.ProblemConfirmDialog;
import com.nd.hy.android.problem.extras.view.dialog.ProblemLoadingDialog;
import com.nd.hy.android.problem.patterns.view.widget.ProblemExtra;

import java.util.List;

public abstract class ExamBaseTitleBarExtra extends ProblemExtra {

    /**
     * Restored in onCreate and read by showAnswerCard for the measure type, so it must be non-null
     * before the answer card is first shown.
     */
    protected MeasureProblemConfig mMeasureProblemConfig;

    /**
     * Assigned inside the showLoadingDialog builder; dismissLoadingDialog acts only on the most
     * recently built instance.
     */
    protected ProblemLoadingDialog mLoadingDialog;

    /**
     * Null until showAnswerCard first runs and replaced on every call, so the dismiss and showing
     * checks only see the latest popup helper.
     */
    protected ExamCardPpwHelper mAnswerCard;// 答题卡展示相关的PopupWindow

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is read without a null check, so callers must pass a non-null bundle holding
        // the config under the same key that onSaveInstanceState writes.
        mMeasureProblemConfig = (MeasureProblemConfig) savedInstanceState.getSerializable("MEASURE_PROBLEM_CONFIG");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("MEASURE_PROBLEM_CONFIG", mMeasureProblemConfig);
    }

    /**
     * Inner class, so its event handling can call the enclosing extra's handleError.
     */
    public class BaseTitleBarDramaViewer extends DramaViewer {

        protected BaseTitleBarDramaViewer() {
        }

        @Override
        protected void onReceiveEvent(ProblemContext problemContext, IEvent event) {
            // Events are matched by name string; any other event is ignored.
            switch (event.getName()) {
                case "problem.ON_QUIZ_PAGER_CHANGE":
                    // Stops any playing media so audio started on one quiz does not continue on
                    // the next page.
                    MediaPlayHelper.getInstance().finish();
                    break;
                case "problem.core.ON_ERROR":
                    // The error entry travels in the event's data bundle; a missing entry arrives
                    // as null, which handleError ignores.
                    handleError((ProblemErrorEntry) event.getData().getSerializable("problem.core.PROBLEM_ERROR_ENTRY"));
                    break;
                default:
                    break;
            }
        }
    }

    public void updateQuizPosition(TextView tvAnswerCard, int position) {
        // The position is zero-based, so position 2 with 10 quizzes formats the label with 3 and
        // 10.
        int curIndex = position + 1;
        int totalCount = getProblemContext().getCurrentQuizCount();
        SpannableString spanString = new SpannableString(getString(R.string.hyee_quiz_current_position, curIndex, totalCount));
        // Colors from index 0 for as many characters as the current index has digits (index 12
        // colors 2 characters), which relies on the string resource starting with that number.
        spanString.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.hyee_quiz_cur_position)), 0,
                String.valueOf(curIndex).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAnswerCard.setText(spanString);
    }

    @Override
    public void onPause() {
        super.onPause();
        MediaPlayHelper.getInstance().pause();
    }

    protected void showAnswerCard(TextView tvAnswerCard) {
        // Nothing is shown once the activity is gone or finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        List<AnswerCardInfo> answerCardInfo = ExamCacheManager.getInstance().getAnswerCardInfoList();
        // Each call builds a new helper from the answer-card list currently held in
        // ExamCacheManager and the saved measure type.
        mAnswerCard = new ExamCardPpwHelper(getActivity(), getNotifyListener(), getProblemContext(), answerCardInfo,
                mMeasureProblemConfig.getMeasureType());
        mAnswerCard.show(tvAnswerCard, R.style.HyPbmAnimFromRight);
    }

    public void dismissAnswerCard() {
        // Returns quietly if the card was never shown or the activity is going away.
        if (getActivity() == null || getActivity().isFinishing() || mAnswerCard == null) {
            return;
        }
        mAnswerCard.getAnswerCardPopupWindow().dismiss();
    }

    public boolean isAnswerCardShowing() {
        // False when there is no live activity, no popup helper yet, or the popup is hidden.
        return getActivity() != null && !getActivity().isFinishing() && mAnswerCard != null
               && mAnswerCard.getAnswerCardPopupWindow().isShowing();
    }

    /**
     * Receives every error except the one server code that handleError turns into the disable
     * dialog.
     */
    protected abstract void handleCommonError(ProblemErrorEntry errorEntry);

    /**
     * Entries that are null or carry no throwable are dropped without any dialog.
     */
    protected void handleError(ProblemErrorEntry errorEntry) {
        if (errorEntry == null) {
            return;
        }

        Throwable throwable = errorEntry.getThrowable();

        if (throwable == null) {
            return;
        }

        if (throwable instanceof InternalServerException) {
            InternalServerException serverException = (InternalServerException) throwable;
            // Only this code shows the disable dialog; other server codes and non-server
            // throwables go to handleCommonError.
            switch (serverException.getCode()) {
                case "WAF/AUXO_EXAM_NEEDJOINING_DISABLED":
                    showDisableDialog();
                    break;
                default:
                    handleCommonError(errorEntry);
                    break;
            }
        } else {
            handleCommonError(errorEntry);
        }
    }

    protected void showLoadingDialog(final int contentResId, final boolean canCancel) {
        DialogUtils.safeShowDialogFragment(getActivity().getSupportFragmentManager(),
                new DialogUtils.IDialogBuilder<DialogFragment>() {
                    @Override
                    public DialogFragment build() {
                        // Kept in the field so dismissLoadingDialog can later close this instance.
                        mLoadingDialog = ProblemLoadingDialog.newInstance();
                        mLoadingDialog.setContent(getActivity().getString(contentResId));
                        mLoadingDialog.setProgressBar(true);
                        mLoadingDialog.setCanCancel(canCancel);
                        return mLoadingDialog;
                    }
                }, "showLoadingDialog");
    }

    protected void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            // Allowing state loss lets the dismiss go through even after the activity has saved
            // its state.
            mLoadingDialog.dismissAllowingStateLoss();
        }
    }

    protected void showDisableDialog() {
        DialogUtils.safeShowDialogFragment(getActivity().getSupportFragmentManager(),
                new DialogUtils.IDialogBuilder<DialogFragment>() {
                    @Override
                    public DialogFragment build() {
                        ProblemConfirmDialog problemConfirmDialog = ProblemConfirmDialog.newInstance(false, false);
                        problemConfirmDialog.setOnConfirmClickListener(new OnConfirmClickListener() {
                            @Override
                            public void onClick(boolean sure) {
                                // Only a confirming click posts the exit event; declining just
                                // closes the dialog.
                                if (sure) {
                                    postEvent("problem.ON_EXIT");
                                }
                            }
                        });
                        problemConfirmDialog.setContent(getString(R.string.hyee_disable_ask_admin));
                        return problemConfirmDialog;
                    }
                }, "showDisableDialog");
    }
}
