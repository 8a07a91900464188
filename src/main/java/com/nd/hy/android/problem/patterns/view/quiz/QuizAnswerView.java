/*
 * Builds the answer panel for one quiz or sub-quiz. onCreateView looks the quiz up in
 * ProblemContext and returns null if there is none. Brief and blank quizzes get their standard
 * answer rendered as HTML with an image lightbox. Every other type goes through one spannable
 * string: the standard answer text followed by a verdict on the user's answer, each part colored
 * from a theme attribute. The same Answer.checkResult code (0, 1 or 2) picks both the verdict text
 * and its color.
 */
package com.nd.hy.android.problem.patterns.view.quiz;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.problem.assist.html.HtmlTextHelper;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.model.quiz.QuizTypeKey;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.patterns.R;
import com.nd.hy.android.problem.patterns.config.ProblemDataConfig;
import com.nd.hy.android.problem.patterns.view.utils.ProblemThemeManager;

/**
 * 题目答案视图
 */

public class QuizAnswerView implements QuizView {
    /**
     * Layout inflated by onCreateView; a subclass may supply another, but it must hold a TextView
     * with id tv_quiz_answer for the answer text.
     */
    @LayoutRes protected int getLayoutId() {
        return R.layout.hy_pbm_include_quiz_answer;
    }


    @Override
    public View onCreateView(Context ctx, ProblemContext problemContext, ProblemDataConfig dataConfig, int quizPosition, int subQuizPosition) {
        // Inflated with a null parent, so the root's layout params only take effect once the
        // caller attaches the view.
        View rootView = LayoutInflater.from(ctx).inflate(getLayoutId(), null);
        TextView tvAnswer = (TextView)rootView.findViewById(R.id.tv_quiz_answer);

        Quiz quiz = problemContext.getQuiz(quizPosition, subQuizPosition);
        if (quiz == null) {
            // The inflated view is dropped, so the caller receives null when no quiz exists at
            // this position.
            rootView = null;
        } else {
            if (isSubjectQuiz(quiz.getQuizType().getTypeKey())) {
                // The cast requires ctx to be a FragmentActivity; any other Context throws
                // ClassCastException here.
                HtmlTextHelper.setHtmlTextAndImageLightBox(tvAnswer, 0,
                    getSubjectStandardAnswerContent(ctx, quiz), (FragmentActivity) ctx);
            } else {
                String standardAnswerStr = getObjectStandardAnswerContent(ctx, quiz);
                Answer userAnswer = problemContext.getUserAnswer(quizPosition, subQuizPosition);
                String userAnswerStr = getObjectUserAnswerContent(ctx, quiz, userAnswer);
                // Both parts share one string, and the standard part's length is the boundary
                // between the two color spans. With a 7-char standard part and a 5-char verdict,
                // the first span covers [0,7) and the second [7,12).
                SpannableString answerResultStr = new SpannableString(standardAnswerStr + userAnswerStr);
                answerResultStr.setSpan(new ForegroundColorSpan(
                    ProblemThemeManager.getColorAttribute(R.attr.hy_pbm_text_color_standard_answer)),
                    0, standardAnswerStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // A missing user answer counts as result 0, so the verdict part takes the undone
                // color even though its text is empty.
                answerResultStr.setSpan(getSubjectUserAnswerSpan(quiz, userAnswer),
                    standardAnswerStr.length(), answerResultStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvAnswer.setText(answerResultStr);
            }
        }
        return rootView;
    }


    /**
     * 获取选择类标准答案
     * @return 标准答案
     */
    protected String getObjectStandardAnswerContent(Context context, Quiz quiz) {
        // Stays empty when there is no standard answer or the type is not single, judge, multi or
        // indeterminate; the format string still receives an argument.
        String standardAnswerStr = "";
        Answer standardAnswer = quiz.getStandardAnswer();
        if (null != standardAnswer) {
            switch (quiz.getQuizType().getTypeKey()) {
                case SINGLE:
                case JUDGE:
                case MULTI:
                case INDETERMINATE:
                    standardAnswerStr = standardAnswer.getContentStr();
                    break;
                default:
                    break;
            }
        }
        return context.getString(R.string.hy_pbm_explain_standard_answer_format, standardAnswerStr);
    }


    /**
     * Standard answer for subjective types, returned as markup for HtmlTextHelper: brief uses the
     * content string as is, blank is assembled blank by blank.
     */
    protected String getSubjectStandardAnswerContent(Context context, Quiz quiz) {
        String standardAnswerStr = "";
        Answer standardAnswer = quiz.getStandardAnswer();
        if (null != standardAnswer) {
            switch (quiz.getQuizType().getTypeKey()) {
                case BRIEF:
                    standardAnswerStr = standardAnswer.getContentStr();
                    break;
                case BLANK:
                    standardAnswerStr = getBlankStandardAnswerContent(context, standardAnswer);
                    break;
                default:
                    break;
            }
        }
        return context.getString(R.string.hy_pbm_explain_standard_answer_format, standardAnswerStr);
    }


    /**
     * Emits one <p> paragraph per sub-answer, each prefixed by the order label formatted with a
     * 1-based index. Two sub-answers A and B give "<p>label(1)A</p><p>label(2)B</p>". A null
     * answer or zero sub-answers yields an empty string.
     */
    protected String getBlankStandardAnswerContent(Context context, Answer standardAnswer) {
        StringBuilder blankStandardAnswerStr = new StringBuilder();
        if (null != standardAnswer && standardAnswer.getSubAnswerCount() > 0) {
            for (int i = 0; i < standardAnswer.getSubAnswerCount(); i++) {
                blankStandardAnswerStr.append("<p>")
                    .append(context.getString(R.string.hy_pbm_blank_standard_answer_order, (i + 1)))
                    .append(standardAnswer.getSubAnswer(i).getContentStr())
                    .append("</p>");
            }
        }
        return blankStandardAnswerStr.toString();
    }


    /**
     * Verdict text for the user's answer; empty when there is no user answer or the type is not a
     * choice type.
     */
    protected String getObjectUserAnswerContent(Context context, Quiz quiz, Answer userAnswer) {
        String userAnswerStr = "";

        if (null == userAnswer) {
            userAnswerStr = "";
        } else {
            switch (quiz.getQuizType().getTypeKey()) {
                case SINGLE:
                case JUDGE:
                case MULTI:
                case INDETERMINATE:
                    // Only the wrong case quotes the user's trimmed content; result codes other
                    // than 0, 1 and 2 leave the text empty.
                    switch (userAnswer.checkResult(quiz.getStandardAnswer())) {
                        case 0: // undone
                            userAnswerStr = context.getString(R.string.hy_pbm_explain_user_answer_undo);
                            break;
                        case 1: // right
                            userAnswerStr = context.getString(R.string.hy_pbm_explain_user_answer_right);
                            break;
                        case 2: // wrong
                            userAnswerStr = context.getString(R.string.hy_pbm_explain_user_answer_error,
                                userAnswer.getContentTrimStr());
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
        return userAnswerStr;
    }


    /**
     * Color for the verdict part. A null user answer is treated as result 0. Any result other than
     * 0, 1 or 2 returns null.
     */
    private ForegroundColorSpan getSubjectUserAnswerSpan(Quiz quiz, Answer userAnswer) {
        int result = 0;
        if (null != userAnswer) {
            result = userAnswer.checkResult(quiz.getStandardAnswer());
        }

        ForegroundColorSpan userAnswerSpan = null;
        switch (result) {
            case 0: // undone
                userAnswerSpan = new ForegroundColorSpan(
                    ProblemThemeManager.getColorAttribute(R.attr.hy_pbm_text_color_user_answer_undo));
                break;
            case 1: // right
                userAnswerSpan = new ForegroundColorSpan(
                    ProblemThemeManager.getColorAttribute(R.attr.hy_pbm_text_color_user_answer_right));
                break;
            case 2: // wrong
                userAnswerSpan = new ForegroundColorSpan(
                    ProblemThemeManager.getColorAttribute(R.attr.hy_pbm_text_color_user_answer_error));
                break;
            default:
                break;
        }
        return userAnswerSpan;
    }


    /**
     * Only these two types take the HTML path in onCreateView.
     */
    private boolean isSubjectQuiz(QuizTypeKey quizTypeKey) {
        return quizTypeKey == QuizTypeKey.BRIEF || quizTypeKey == QuizTypeKey.BLANK;
    }
}
