/*
 * Shows a fill-in question as HTML text followed by one input box per blank of the standard
 * answer. Each box restores and updates its own blank of the shared UserAnswer and sends a reply
 * notification on each edit. In check mode the boxes are disabled and the explanation area shows
 * the correct answer, the user's result and the explanation.
 */
package com.nd.up91.module.exercise.type;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hy.android.exercise.R;
import com.nd.up91.module.exercise.data.AnswerResult;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.utils.HtmlTextHelper;

/**
 * <per>默认的填空题：每空一个输入框，批改时显示正确答案与解析</per>
 */
public class DefaultCompletion extends BaseQuestionTypeImpl {

    @Override
    public void showQuestionBody(FrameLayout bodyLayout, final Question question) {
        View view = LayoutInflater.from(mFragmentActivity).inflate(R.layout.include_fill_body_view_default, null);
        TextView tvQuestionBody = (TextView) view.findViewById(R.id.tv_question_body);
        LinearLayout llOptions = (LinearLayout) view.findViewById(R.id.ll_question_option);
        bodyLayout.addView(view);

        HtmlTextHelper.setHtmlTextAndImageLightBox(tvQuestionBody, 0, question.getBody(), mFragmentActivity);

        // The paper must already hold a UserAnswer for this question; all blanks' watchers write
        // into this one object.
        final UserAnswer userAnswer = mCurrentPaper.getUserAnswerByQid(question.getQid());
        boolean editable = !getPaperState().isPaperCheck();
        // The number of boxes comes from the standard answer, so a question whose answer has 3
        // blanks gets boxes 0, 1 and 2.
        int count = question.getStdAnswer().getFillAnswerCount();
        for (int i = 0; i < count; i++) {
            // Copied into a final local so each watcher writes to its own blank rather than to the
            // last value of i.
            final int index = i;
            EditText etBlank = new EditText(mFragmentActivity);
            // The hint is the 1-based blank number, "1" for the first box.
            etBlank.setHint(String.valueOf(i + 1));
            // Fills the box before its watcher is attached, so restoring saved text sends no
            // notification.
            etBlank.setText(userAnswer.getAnswer(i));
            etBlank.setEnabled(editable);
            etBlank.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int c, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int c) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Replaces only blank index of the answer, then notifies with the whole
                    // answer.
                    userAnswer.setCompletionAnswer(question, index, s.toString());
                    sendReplyNotify(mCurrentPaper, userAnswer);
                }
            });
            llOptions.addView(etBlank);
        }
    }

    @Override
    public void showQuestionExplain(FrameLayout explainLayout, Question question) {
        if (getPaperState().isPaperCheck()) {
            explainLayout.setVisibility(View.VISIBLE);
            View view = LayoutInflater.from(mFragmentActivity).inflate(R.layout.include_single_explain_view_default, null);
            TextView tvResult = (TextView) view.findViewById(R.id.tv_question_result);
            TextView tvExplain = (TextView) view.findViewById(R.id.tv_question_explain);
            explainLayout.addView(view);
            // Looked up again here because this method may run without showQuestionBody having
            // been called.
            UserAnswer userAnswer = mCurrentPaper.getUserAnswerByQid(question.getQid());
            // Grading goes through question.checkResult; when it is not RIGHT the user's full
            // answer string is shown after the correct one.
            tvResult.setText("正确答案：" + question.getStdAnswer().getAnswer() + "     "
                    + (question.checkResult(userAnswer) == AnswerResult.RIGHT ? "您答对了" : "您错答为：" + userAnswer.getAnswer()));
            HtmlTextHelper.setHtmlTextAndImageLightBox(tvExplain, 0, question.getExplan(), mFragmentActivity);
        } else {
            explainLayout.setVisibility(View.GONE);
        }
    }
}
