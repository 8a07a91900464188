/*
 * Adds a score line to the base sub-quiz answer area, or hides the standard-answer block entirely
 * in EXAM_CUSTOM measure mode. The score text and its color depend on whether the sub-quiz was
 * answered and on its result code.
 */
package com.nd.ele.android.measure.problem.view.quiz.answer;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.R;
import com.nd.ele.android.measure.problem.common.MeasureType;
import com.nd.ele.android.measure.problem.manager.ExamCacheManager;
import com.nd.ele.android.measure.problem.utils.NumberUtil;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.patterns.config.ProblemDataConfig;
import com.nd.hy.android.problem.patterns.view.utils.ProblemThemeManager;

/**
 * 大题组上，列表每一项的答案区域.
 *
 */
public class ExamQuizSubjectAnswerView extends BaseQuizSubjectAnswerView {

    @Override
    @LayoutRes
    protected int getLayoutId() {
        return R.layout.hyee_exam_view_subject_quiz_answer;
    }

    @Override
    public View onCreateView(Context ctx, ProblemContext problemContext, ProblemDataConfig dataConfig, int quizNo, int subQuizNo) {
        // The base call sets mSubUserAnswer and mSubUserAnswerStr, which are read below; it
        // returns null when the sub-quiz is missing.
        View rootView = super.onCreateView(ctx, problemContext, dataConfig, quizNo, subQuizNo);
        if (rootView == null) {
            return null;
        }
        // EXAM_CUSTOM 模式下隐藏标准答案区域
        if (ExamCacheManager.getInstance().getMeasureType() == MeasureType.EXAM_CUSTOM) {
            ((RelativeLayout) rootView.findViewById(R.id.rl_standard_answer)).setVisibility(View.GONE);
        } else {
            TextView tvUserScore = (TextView) rootView.findViewById(R.id.tv_user_score);

            // A missing answer shows "0". Any formatted score other than exactly "0" gets a "+ "
            // prefix, so a formatter output of "3" becomes "+ 3".
            String scoreStr = mSubUserAnswer == null ? "0" : NumberUtil.decimalFormatScore(mSubUserAnswer.getScore(), 2);
            scoreStr = scoreStr.equals("0") ? scoreStr : "+ " + scoreStr;

            // 已作答时按作答结果显示得分或未批改
            if (mSubUserAnswer != null && !isUndo(problemContext, mSubUserAnswer, mSubUserAnswerStr)) {
                // Results 1, 2 and 3 show the score in the right-answer color; any other result
                // shows "not corrected" in the error color.
                switch (mSubUserAnswer.getResult()) {
                    case 1:
                    case 2:
                    case 3:
                        tvUserScore.setText(ctx.getString(R.string.hyee_user_score, scoreStr));
                        tvUserScore.setTextColor(ProblemThemeManager.getColorAttribute(R.attr.hy_pbm_text_color_user_answer_right));
                        break;
                    default:
                        tvUserScore.setText(R.string.hyee_not_correct);
                        tvUserScore.setTextColor(ProblemThemeManager.getColorAttribute(R.attr.hy_pbm_text_color_user_answer_error));
                        break;
                }
            } else {
                // An unanswered sub-quiz still shows a score line, which is "0" when there is no
                // answer at all.
                tvUserScore.setText(ctx.getString(R.string.hyee_user_score, scoreStr));
                tvUserScore.setTextColor(ProblemThemeManager.getColorAttribute(R.attr.hy_pbm_text_color_user_answer_right));
            }
        }
        return rootView;
    }
}
