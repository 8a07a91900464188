/*
 * Builds the header bar for a quiz: its display number, total count, type name and, outside
 * response mode, a right or wrong indicator. The layout is always inflated, even when no quiz is
 * found. For a sub-question of a group quiz the number takes an "index plus sub-index" format. If
 * dataConfig does not show types for group quizzes, the bar is hidden and the view returned early.
 * Otherwise the total count is shown, and the result is drawn by setting drawable levels on the
 * background and icon.
 */
package com.nd.hy.android.problem.patterns.view.quiz;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.model.quiz.QuizType;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.patterns.R;
import com.nd.hy.android.problem.patterns.config.ProblemDataConfig;

/**
 * 题目类型视图
 */

public class QuizTypeView implements QuizView {
    @LayoutRes protected int getLayoutId() {
        return R.layout.hy_pbm_include_quiz_type;
    }


    @Override
    public View onCreateView(Context ctx, ProblemContext problemContext, ProblemDataConfig dataConfig, int quizPosition, int subQuizPosition) {
        View rootView = LayoutInflater.from(ctx).inflate(getLayoutId(), null);
        View viewQuizTypeBg = rootView.findViewById(R.id.rl_quiz_type);
        TextView tvQuizIndex = (TextView)rootView.findViewById(R.id.tv_quiz_type_index);
        TextView tvQuizTotalCount = (TextView)rootView.findViewById(R.id.tv_quiz_type_total_count);
        TextView tvQuizType = (TextView)rootView.findViewById(R.id.tv_quiz_type_name);
        ImageView ivResult = (ImageView)rootView.findViewById(R.id.iv_result);
        View viewBottomDivider = rootView.findViewById(R.id.view_quiz_type_bottom_divider);

        Quiz parentQuiz = problemContext.getQuiz(quizPosition);
        // Display number is the 0-based index plus one; index 4 shows "5".
        String quizIndexStr = String.valueOf(problemContext.getQuizIndexByPosition(quizPosition) + 1);

        // Applied to every quiz, not only group ones, before the group branch runs.
        if (dataConfig.isGroupQuizShowType()) {
            viewBottomDivider.setVisibility(View.GONE);
        }

        // A negative subQuizPosition falls to the else branch and is treated like a non-group
        // quiz.
        if (parentQuiz != null && parentQuiz.isGroup() && subQuizPosition >= 0) {
            if (!dataConfig.isGroupQuizShowType()) {
                viewQuizTypeBg.setVisibility(View.GONE);
                // Early return leaves the index, type name and result views unset.
                return rootView;
            }
            // Quiz index 2 with sub position 0 formats the arguments 3 and 1.
            quizIndexStr = ctx.getString(R.string.hy_pbm_quiz_type_quiz_index,
                (problemContext.getQuizIndexByPosition(quizPosition) + 1), (subQuizPosition + 1));
        } else {
            // The total count appears only on rows that are not sub-questions of a group.
            tvQuizTotalCount.setText(ctx.getString(R.string.hy_pbm_quiz_type_total_count_separate,
                problemContext.getQuizTotalCount()));
        }

        tvQuizIndex.setText(quizIndexStr);

        Quiz quiz = problemContext.getQuiz(quizPosition, subQuizPosition);
        if (quiz != null) {
            tvQuizType.setText(getTypeName(ctx, quiz.getQuizType()));
            // The result icon is shown only when the quiz is not in response mode.
            if (!problemContext.isResponseType(quizPosition)) {
                ivResult.setVisibility(View.VISIBLE);
                Answer userAnswer = problemContext.getUserAnswer(quizPosition, subQuizPosition);
                boolean isRight;
                // Judged with QuizType.isRight rather than Answer.checkResult, and a missing user
                // answer counts as wrong.
                if (null != userAnswer && quiz.getQuizType().isRight(quiz.getStandardAnswer(), userAnswer)) {
                    isRight = true;
                } else {
                    isRight = false;
                }
                // Level 1 marks right and 2 marks wrong on both drawables; an undone answer also
                // gets 2.
                viewQuizTypeBg.getBackground().setLevel(isRight ? 1 : 2);
                ivResult.getDrawable().setLevel(isRight ? 1 : 2);
            }
        }

        return rootView;
    }


    /**
     * 根据类型获取名称
     * @param quizType 类型
     * @return 名称
     */
    private String getTypeName(Context context, QuizType quizType) {
        // resId 0 means no fallback resource was chosen; a null quizType returns a null name.
        int resId = 0;
        String typeName;
        if (null == quizType) {
            typeName = null;
        } else {
            typeName = quizType.getTypeName();
            // A non-empty name from QuizType is used as is; only a null or empty name falls back
            // to a string resource chosen by type key.
            if (TextUtils.isEmpty(typeName)) {
                switch (quizType.getTypeKey()) {
                    case SINGLE:
                        resId = R.string.hy_pbm_quiz_type_single;
                        break;
                    case JUDGE:
                        resId = R.string.hy_pbm_quiz_type_judge;
                        break;
                    case MULTI:
                        resId = R.string.hy_pbm_quiz_type_multi;
                        break;
                    case INDETERMINATE:
                        resId = R.string.hy_pbm_quiz_type_indeterminate;
                        break;
                    case BLANK:
                        resId = R.string.hy_pbm_quiz_type_blank;
                        break;
                    case BRIEF:
                        resId = R.string.hy_pbm_quiz_type_brief;
                        break;
                    case GROUP:
                        resId = R.string.hy_pbm_quiz_type_group;
                        break;
                    default:
                        break;
                }
                // Keys outside the switch leave resId at 0, so the null or empty name from
                // getTypeName is returned unchanged.
                if (resId > 0) {
                    typeName = context.getString(resId);
                }
            }
        }
        return typeName;
    }
}
