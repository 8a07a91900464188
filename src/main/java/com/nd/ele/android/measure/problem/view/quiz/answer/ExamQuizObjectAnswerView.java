/*
 * Fills the answer area of an objective sub-quiz: the trimmed standard answer and the user's
 * answer, colored by correctness, plus a background and a state icon whose drawable level is 0
 * when right and 1 otherwise. Under a right-to-left default locale, both answer texts are aligned
 * right.
 */
package com.nd.ele.android.measure.problem.view.quiz.answer;

import android.content.Context;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.R;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.patterns.config.ProblemDataConfig;
import com.nd.hy.android.problem.patterns.view.quiz.QuizView;
import com.nd.hy.android.problem.patterns.view.utils.ProblemThemeManager;

import java.util.Locale;

/**
 * 小题题型,答案区域.
 *
 */
public class ExamQuizObjectAnswerView implements QuizView {

    @LayoutRes
    protected int getLayoutId() {
        return R.layout.hyee_view_object_quiz_answer;
    }

    @Override
    public View onCreateView(Context ctx, ProblemContext problemContext, ProblemDataConfig dataConfig, int quizNo, int subQuizNo) {
        Quiz quiz = problemContext.getQuiz(quizNo, subQuizNo);
        if (quiz == null) {
            return null;
        }
        View rootView = LayoutInflater.from(ctx).inflate(getLayoutId(), null);
        RelativeLayout rlAnswer = (RelativeLayout) rootView.findViewById(R.id.rl_answer);
        TextView tvStandardAnswerValue = (TextView) rootView.findViewById(R.id.tv_standard_answer_value);
        TextView tvUserAnswer = (TextView) rootView.findViewById(R.id.tv_user_answer);
        TextView tvUserAnswerValue = (TextView) rootView.findViewById(R.id.tv_user_answer_value);
        ImageView ivAnswerState = (ImageView) rootView.findViewById(R.id.iv_answer_state);

        // A missing standard answer gives null, which leaves the text view empty.
        String standardStr = getStandardAnswerStr(quiz);
        tvStandardAnswerValue.setText(standardStr);

        // 判断答案状态
        Answer userAnswer = problemContext.getUserAnswer(quizNo, subQuizNo);
        // Only a result of 1 counts as right; see isUserAnswerRight.
        boolean isRight = isUserAnswerRight(userAnswer);
        // A missing answer or empty trimmed content hides the user-answer label and shows the undo
        // text in its own color.
        if (userAnswer == null || TextUtils.isEmpty(userAnswer.getContentTrimStr())) {
            tvUserAnswer.setVisibility(View.GONE);
            tvUserAnswerValue.setText(R.string.hyee_user_answer_undo);
            tvUserAnswerValue.setTextColor(ProblemThemeManager.getColorAttribute(R.attr.hy_pbm_text_color_user_answer_undo));
        } else {
            tvUserAnswerValue.setText(userAnswer.getContentTrimStr());
            tvUserAnswerValue.setTextColor(
                    ProblemThemeManager.getColorAttribute(isRight ? R.attr.hy_pbm_text_color_user_answer_right : R.attr.hy_pbm_text_color_user_answer_error));
        }

        // Unanswered counts as not right, so it also gets level 1 on both the background and the
        // icon.
        rlAnswer.getBackground().setLevel(isRight ? 0 : 1);
        ivAnswerState.getDrawable().setLevel(isRight ? 0 : 1);

        // RTL显示
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            tvStandardAnswerValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            tvUserAnswerValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        }

        return rootView;
    }

    /**
     * 获取标准答案
     */
    protected String getStandardAnswerStr(Quiz quiz) {
        String standardStr = null;
        Answer standardAnswer = quiz.getStandardAnswer();
        if (standardAnswer != null) {
            standardStr = standardAnswer.getContentTrimStr();
        }
        return standardStr;
    }


    /**
     * 判断用户答案正确与否
     */
    protected boolean isUserAnswerRight(Answer userAnswer) {
        // A null answer or any result other than 1 is treated as wrong.
        return userAnswer != null && userAnswer.getResult() == 1;
    }
}
