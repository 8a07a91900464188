/*
 * Fills the answer area of one sub-quiz in a quiz group by inflating a layout the subclass
 * chooses, then setting the standard and user answers as HTML text. Answer text is built only for
 * brief and blank types: a brief answer uses its content directly, and a blank answer becomes one
 * line per blank, an order label followed by its values, ending in a line break. onCreateView
 * saves the sub-quiz, both answers and the user's answer string in protected fields, so a subclass
 * can read them after calling super. isUndo decides whether the sub-quiz counts as unanswered,
 * based on its text, its attachments and, under remote marking, its result.
 */
package com.nd.ele.android.measure.problem.view.quiz.answer;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.R;
import com.nd.ele.android.measure.problem.manager.ExamAnswerTransformManager;
import com.nd.ele.android.measure.problem.view.helper.QuizViewHelper;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.ele.exam.data.model.BlankAnswerInfo;
import com.nd.hy.android.ele.exam.data.model.UserAnswerAttachment;
import com.nd.hy.android.problem.assist.html.HtmlTextHelper;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.patterns.config.ProblemDataConfig;
import com.nd.hy.android.problem.patterns.view.quiz.QuizView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 大题组上，列表每一项的答案区域.
 *
 */
public abstract class BaseQuizSubjectAnswerView implements QuizView {

    /**
     * These fields are set by onCreateView and hold meaningful values only after it returns a
     * non-null view.
     */
    protected Quiz mSubQuiz;
    protected Answer mSubUserAnswer;
    protected Answer mUserAnswer;
    protected String mSubUserAnswerStr;

    @Override
    public View onCreateView(Context ctx, ProblemContext problemContext, ProblemDataConfig dataConfig, int quizNo, int subQuizNo) {
        mSubQuiz = problemContext.getQuiz(quizNo, subQuizNo);
        if (mSubQuiz == null) {
            return null;
        }
        // The layout from getLayoutId must contain tv_standard_answer_value and
        // tv_user_answer_value, because both lookups are used without null checks.
        View rootView = LayoutInflater.from(ctx).inflate(getLayoutId(), null);

        TextView tvStandardAnswerValue = (TextView) rootView.findViewById(R.id.tv_standard_answer_value);
        TextView tvUserAnswerValue = (TextView) rootView.findViewById(R.id.tv_user_answer_value);

        String standardStr = getStandardAnswerStr(ctx, mSubQuiz.getStandardAnswer());
        // Empty standard text shows the "none" string; non-empty text is rendered only when ctx is
        // a FragmentActivity, otherwise the view keeps its inflated text.
        if (TextUtils.isEmpty(standardStr)) {
            tvStandardAnswerValue.setText(R.string.hyee_user_answer_none);
        } else if (ctx instanceof FragmentActivity) {
            HtmlTextHelper.setHtmlTextAndImageLightBox(tvStandardAnswerValue, 0, standardStr, (FragmentActivity) ctx);
        }

        mSubUserAnswer = problemContext.getUserAnswer(quizNo, subQuizNo);
        mUserAnswer = problemContext.getUserAnswer(quizNo);

        mSubUserAnswerStr = getUserAnswerStr(ctx, mSubUserAnswer);
        // An unanswered sub-quiz is checked first and shows the undo string. Empty text that is
        // not undo means attachments exist, so the text view is hidden.
        if (mSubUserAnswer == null || isUndo(problemContext, mSubUserAnswer, mSubUserAnswerStr)) {
            tvUserAnswerValue.setText(R.string.hyee_user_answer_undo);
        } else if (TextUtils.isEmpty(mSubUserAnswerStr)) {
            tvUserAnswerValue.setVisibility(View.GONE);
        } else if (ctx instanceof FragmentActivity) {
            HtmlTextHelper.setHtmlTextAndImageLightBox(tvUserAnswerValue, 0, mSubUserAnswerStr, (FragmentActivity) ctx);
        }

        return rootView;
    }

    protected String getStandardAnswerStr(Context ctx, Answer standardAnswer) {
        String standardStr = null;
        if (standardAnswer != null) {
            // Only BRIEF and BLANK yield text; any other type returns null, which the caller shows
            // as "none".
            switch (standardAnswer.getQuizType().getTypeKey()) {
                case BRIEF:
                    standardStr = standardAnswer.getContentStr();
                    break;
                case BLANK:
                    // Blank standard answers come as trimmed JSON content and are parsed into
                    // numbered lines.
                    standardStr = getBlankStandardAnswerContent(ctx, standardAnswer.getContentTrimStr());
                    break;
                default:
                    break;
            }
        }
        return standardStr;
    }

    protected String getUserAnswerStr(Context ctx, Answer userAnswer) {
        String answerStr = null;
        if (userAnswer != null) {
            // Blank user answers are built from their sub-answers, not from the answer's own
            // content.
            switch (userAnswer.getQuizType().getTypeKey()) {
                case BRIEF:
                    answerStr = userAnswer.getContentStr();
                    break;
                case BLANK:
                    answerStr = getBlankUserAnswerContent(ctx, userAnswer);
                    break;
                default:
                    break;
            }
        }
        return answerStr;
    }

    /**
     * 获取有序列表的答案
     *
     * @return 有序列表的HTML字符串
     */
    protected String getBlankStandardAnswerContent(Context ctx, String blankAnswerJson) {
        StringBuilder blankAnswerStr = new StringBuilder();
        try {
            // An IOException is only printed, so the result keeps whatever lines were appended
            // before the failure, possibly none.
            List<BlankAnswerInfo> objTokenInfos = ObjectMapperUtils.getMapperInstance().readValue(blankAnswerJson, ObjectMapperUtils.constructParametricType(
                    ArrayList.class, BlankAnswerInfo.class));
            if (objTokenInfos != null) {
                for (BlankAnswerInfo blankAnswerInfo : objTokenInfos) {
                    StringBuilder order = new StringBuilder();
                    StringBuilder value = new StringBuilder();

                    List<Integer> indexList = blankAnswerInfo.getIndexList();
                    // A null index list counts as size 0 and leaves the order label empty.
                    int indexSize = indexList == null ? 0 : blankAnswerInfo.getIndexSize();
                    // For example, indexes [1, 3] give "1、3", and values ["a", "b"] give "a、b"; no
                    // values give the "none" string.
                    if (indexSize == 1) {// 一项索引
                        order.append(indexList.get(0));
                    } else if (indexSize > 1) {
                        for (int j = 0; j < indexSize; j++) {
                            if (j > 0) {
                                order.append("、");
                            }
                            order.append(indexList.get(j));
                        }
                    }
                    List<String> valueList = blankAnswerInfo.getValueList();
                    if (valueList != null) {
                        for (int j = 0; j < valueList.size(); j++) {
                            if (j > 0) {
                                value.append("、");
                            }
                            value.append(valueList.get(j));
                        }
                    }

                    if (TextUtils.isEmpty(value)) {
                        value.append(ctx.getString(R.string.hyee_user_answer_none));
                    }

                    // Each entry becomes the formatted order label, then its values, then <br/>.
                    blankAnswerStr.append(ctx.getString(R.string.hyee_blank_answer_order, order));
                    blankAnswerStr.append(value);
                    blankAnswerStr.append("<br/>");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return blankAnswerStr.toString();
    }

    protected String getBlankUserAnswerContent(Context ctx, Answer userAnswer) {
        StringBuilder blankAnswerStr = new StringBuilder();

        boolean isAnswerDone = false;

        // Each sub-answer becomes a line numbered j + 1, and an empty one shows "none".
        if (userAnswer != null && userAnswer.getSubAnswerCount() > 0) {
            for (int j = 0; j < userAnswer.getSubAnswerCount(); j++) {
                Answer subAnswer = userAnswer.getSubAnswer(j);
                String answerStr = subAnswer.getContentStr();

                if (!TextUtils.isEmpty(answerStr)) {
                    isAnswerDone = true;
                } else {
                    answerStr = ctx.getString(R.string.hyee_user_answer_none);
                }

                blankAnswerStr.append(ctx.getString(R.string.hyee_blank_answer_order, j + 1));
                blankAnswerStr.append(answerStr);
                blankAnswerStr.append("<br/>");
            }
        }

        // If every sub-answer is empty, the result is null rather than a list of "none" lines. For
        // example, three blank sub-answers return null, which the caller treats as no text.
        return isAnswerDone ? blankAnswerStr.toString() : null;
    }

    /**
     * 是否是未作答.
     */
    protected boolean isUndo(ProblemContext problemContext, Answer userAnswer, String userAnswerStr) {
        boolean isUndo = true;
        if (userAnswer != null) {
            List<UserAnswerAttachment> userAnswerAttachments = ExamAnswerTransformManager.getUserAnswerAttachmentList(userAnswer);
            // Unanswered means no text and no attachments.
            isUndo = TextUtils.isEmpty(userAnswerStr) && (userAnswerAttachments == null || userAnswerAttachments.isEmpty());
            // 远程批卷需对作答结果作判断
            if (QuizViewHelper.isRemoteMarkAnswer(problemContext)) {
                // Under remote marking, a result of 0 also counts as unanswered, even when text or
                // attachments exist.
                isUndo = isUndo || userAnswer.getResult() == 0;
            }
        }
        return isUndo;
    }

    @LayoutRes
    protected abstract int getLayoutId();
}
