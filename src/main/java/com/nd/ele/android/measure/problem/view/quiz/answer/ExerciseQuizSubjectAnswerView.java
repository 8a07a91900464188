/*
 * Builds the score editor for one answered sub-question of a subjective quiz, on top of the view
 * that the base class inflates. In single-question analysis mode the score control is hidden.
 * Otherwise an unanswered or undone sub-question gets a disabled control, while an answered one
 * gets a 0-to-standard-score range, toast warnings for bad input, and a listener that writes each
 * new score back into the answer. Both non-analysis cases then show the current score with its
 * unit and theme colour.
 */
package com.nd.ele.android.measure.problem.view.quiz.answer;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;

import com.nd.ele.android.measure.problem.R;
import com.nd.ele.android.measure.problem.view.widget.AddSubView;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.patterns.config.ProblemDataConfig;
import com.nd.hy.android.problem.patterns.view.utils.ProblemThemeManager;
import com.nd.hy.android.problem.util.ui.ToastUtil;

public class ExerciseQuizSubjectAnswerView extends BaseQuizSubjectAnswerView {

    @Override
    @LayoutRes
    protected int getLayoutId() {
        return R.layout.hyee_exercise_view_subject_quiz_answer;
    }

    @Override
    public View onCreateView(Context context, ProblemContext problemContext, ProblemDataConfig config, int quizPosition, int subQuizPosition) {
        // A null from the base class means there is nothing to decorate, so null is passed on. The
        // fields read below (mSubUserAnswer, mSubQuiz, mUserAnswer, mSubUserAnswerStr) are
        // inherited and are only read after this call.
        View rootView = super.onCreateView(context, problemContext, config, quizPosition, subQuizPosition);
        if (rootView == null) {
            return null;
        }
        final AddSubView asvUserSocre = (AddSubView) rootView.findViewById(R.id.asv_score);
        if (problemContext.isSingleAnalyseType()) { //单题解析
            asvUserSocre.setVisibility(View.GONE);
        } else {
            if (mSubUserAnswer == null || isUndo(problemContext, mSubUserAnswer, mSubUserAnswerStr)) { //渲染 未作答
                asvUserSocre.setEnableAddSub(false);
            } else {                                                        //渲染 已作答
                // The expand value under this key must be a Float for this cast to succeed; it
                // becomes the upper bound of the editable score.
                asvUserSocre.setMaxNum((Float) mSubQuiz.getSerialExpand("QUIZ_STANDARD_SCORE_VALUE"));
                asvUserSocre.setMinNum(0);
                // The listener is attached only in the answered branch, so score changes are
                // written back only when a sub-answer object exists.
                asvUserSocre.setAddSubViewListener(new AddSubView.AddSubViewListener() {
                    @Override
                    public void inputOverMaxNum() {
                        ToastUtil.toast(context, R.string.hyee_correct_over_max_num);
                    }

                    @Override
                    public void inputOverMinNum() {
                        ToastUtil.toast(context, R.string.hyee_correct_over_min_num);
                    }

                    @Override
                    public void inputTypeInvalid(String str) {
                        ToastUtil.toast(context, R.string.hyee_correct_type_invalid);
                    }

                    @Override
                    public void changeNum(float num) {
                        // The new score goes straight into the sub-answer, then the parent answer
                        // is told its data changed so the edit is not held only in the widget.
                        mSubUserAnswer.setScore(num);
                        mUserAnswer.updateDataChange();
                    }
                });
            }
            // This runs for both answered and unanswered sub-questions; a missing sub-answer shows
            // 0.
            asvUserSocre.setNum(mSubUserAnswer == null ? 0f : mSubUserAnswer.getScore(), 3);
            asvUserSocre.setUnit(R.string.hyee_score_unit);
            asvUserSocre.setNumColor(ProblemThemeManager.getColorAttribute(R.attr.hy_pbm_text_color_user_answer_right));
            asvUserSocre.setNumUnitColor(ProblemThemeManager.getColorAttribute(R.attr.hy_pbm_text_color_user_answer_right));
        }
        return rootView;
    }
}
