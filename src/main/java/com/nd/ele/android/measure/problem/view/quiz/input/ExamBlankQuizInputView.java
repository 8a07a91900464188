/*
 * Builds the fill-in-the-blank answer area for one exam quiz as a vertical list with one inflated
 * row per blank. Each row has a 1-based order label, an EditText prefilled from the matching
 * sub-answer, and a remaining-character counter. Sub-answers missing from the user's answer are
 * created as rows are built, so each row is bound to a sub-answer object. In answering mode
 * outside review, an ExamBlankTextWatcher writes edits back into that sub-answer, keeps the
 * counter in step and caps input at MAX_INPUT_LENGTH characters; otherwise the fields are
 * disabled.
 */
package com.nd.ele.android.measure.problem.view.quiz.input;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.R;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.BlankQuizType;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.NotifyListener;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.patterns.config.ProblemDataConfig;
import com.nd.hy.android.problem.patterns.view.quiz.input.BlankQuizInputView;
import com.nd.hy.android.problem.patterns.view.quiz.input.NoSelectionActionMode;
import com.nd.hy.android.problem.util.ui.ToastUtil;

/**
 * @desc 填空输入域考试realize
 */

public class ExamBlankQuizInputView extends BlankQuizInputView {

    /**
     * Shared cap for prefilled text, the counter and typed input, counted in Java chars.
     */
    public static final int MAX_INPUT_LENGTH = 500; // 最大输入长度

    /**
     * Set to the context of the most recent onCreateView call that found both a quiz and an
     * answer.
     */
    protected Context mContext;

    @Override
    @LayoutRes
    protected int getInputItemLayoutId() {
        // Row layout inflated once per blank; it must contain tv_blank_order, tv_blank_content and
        // tv_input_length, which onCreateView casts without checks.
        return R.layout.hyee_list_item_blank_input;
    }

    @Override
    public View onCreateView(Context context, ProblemContext problemContext, ProblemDataConfig dataConfig, int quizPosition, int subQuizPosition) {
        Quiz quiz = problemContext.getQuiz(quizPosition, subQuizPosition);
        Answer userAnswer = problemContext.getUserAnswerIfNullCreate(quizPosition,
                subQuizPosition);

        LinearLayout blankInputLinearLayout = null;

        // If either the quiz or the answer is null, no view is built and null is returned.
        if (quiz != null && userAnswer != null) {
            mContext = context;
            blankInputLinearLayout = new LinearLayout(context, null);
            blankInputLinearLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParam.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.hy_pbm_padding_bottom);

            blankInputLinearLayout.setLayoutParams(layoutParam);

            NotifyListener notifyListener;
            // Edits are reported to the hosting context only if it implements NotifyListener;
            // otherwise a no-op listener receives the watcher's calls.
            if (context instanceof NotifyListener) {
                notifyListener = (NotifyListener) context;
            } else {
                notifyListener = new NotifyListener.NoneNotifyListener();
            }
            blankInputLinearLayout.removeAllViews();
            // The cast assumes the quiz type is a BlankQuizType, and the blank count it reports
            // sets how many rows are built.
            BlankQuizType blankQuizType = ((BlankQuizType) quiz.getQuizType());
            for (int order = 0; order < blankQuizType.getBlankSpaceSize(quiz); order++) {
                View itemInputView = LayoutInflater.from(context).inflate(getInputItemLayoutId(), null);

                // 填空次序
                EditText tvBlankOrder = (EditText) itemInputView.findViewById(R.id.tv_blank_order);
                final EditText etBlankContent = (EditText) itemInputView.findViewById(R.id.tv_blank_content);
                TextView tvInputLength = (TextView) itemInputView.findViewById(R.id.tv_input_length);
                tvBlankOrder.setText(context.getString(R.string.hyee_blank_answer_order, (order + 1)));

                // 配置EditText属性
                etBlankContent.setCustomSelectionActionModeCallback(new NoSelectionActionMode());
                etBlankContent.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

                // A missing sub-answer for this blank is created and added to the user answer, so
                // the watcher below always has an object to write into.
                Answer subUserAnswer = userAnswer.getSubAnswer(order);
                if (subUserAnswer == null) {
                    subUserAnswer = new Answer();
                    userAnswer.addSubAnswer(subUserAnswer);
                }

                // The counter uses the full stored length while the field shows at most the first
                // 500 chars, so a stored 620-char answer shows its first 500 chars and a counter
                // of 0.
                int length = subUserAnswer.getContentStr().length();
                String subcontent = subUserAnswer.getContentStr();
                setInputLength(tvInputLength, length);
                if (length > MAX_INPUT_LENGTH) {
                    subcontent = subcontent.substring(0, MAX_INPUT_LENGTH);
                }
                etBlankContent.setText(subcontent);

                // Only a quiz in response mode outside review gets an enabled field and a watcher;
                // review and non-response modes show the saved text read-only.
                if (problemContext.isResponseType(quizPosition)) { // 作答页面
                    if (problemContext.isReviewResponseType()) { // 只看
                        etBlankContent.setEnabled(false);
                    } else { // 作答
                        etBlankContent.setEnabled(true);
                        etBlankContent.addTextChangedListener(new ExamBlankTextWatcher(problemContext, notifyListener, subUserAnswer, quizPosition, subQuizPosition, etBlankContent, tvInputLength));
                    }
                } else {
                    etBlankContent.setEnabled(false);
                }

                // 添加空格
                blankInputLinearLayout.addView(itemInputView);
            }
        }

        return blankInputLinearLayout;
    }

    /**
     * Shows how many of the 500 chars remain: empty for 0, 20 for 480, and 0 for anything above
     * the cap.
     */
    protected void setInputLength(TextView tvInputLength, int length) {
        String remainLength="";
        if(length <= 0){
            remainLength="";
        }else if (length <= MAX_INPUT_LENGTH) {
            remainLength=String.valueOf(MAX_INPUT_LENGTH - length);
        } else {
            remainLength=String.valueOf(0);
        }
        tvInputLength.setText(remainLength);
    }

    /**
     * Ties the answer watcher to this blank's field and counter so it can trim the text and
     * refresh the remaining count.
     */
    protected class ExamBlankTextWatcher extends BlankTextWatcher {

        protected EditText mEtContent;
        protected TextView mTvInputLength;

        public ExamBlankTextWatcher(ProblemContext problemContext, NotifyListener notifyListener, Answer userAnswer, int quizPosition, int subQuizPosition, EditText etContent, TextView tvInputLength) {
            super(problemContext,notifyListener, userAnswer, quizPosition, subQuizPosition);
            mEtContent = etContent;
            mTvInputLength = tvInputLength;
        }

        @Override
        protected void updateAnswerContent(String content) {
            // Measures the field's current text, not the content argument.
            int length = mEtContent.getText().toString().length();
            // Over the cap, the text is cut to 500 chars, the cursor is moved to the end and a
            // toast is shown; this branch does not write the answer, which is stored only while
            // the text is within the cap.
            if (length > MAX_INPUT_LENGTH) {
                mEtContent.setText(mEtContent.getText().toString().substring(0, MAX_INPUT_LENGTH));
                mEtContent.setSelection(mEtContent.length());
                Context context = AppContextUtil.getContext();
                ToastUtil.toast(context,context.getString(R.string.hyee_blank_input_max_length_tip, MAX_INPUT_LENGTH));
            } else {
                mSubUserAnswer.setContent(mEtContent.getText().toString());
                setInputLength(mTvInputLength, length);
            }
        }
    }
}
