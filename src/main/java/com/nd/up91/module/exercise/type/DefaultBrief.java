/*
 * Shows a short-answer question as HTML text with one input box bound to the user's saved answer,
 * and pushes every edit to the reply callbacks. When the paper is in check mode the box is
 * disabled and the explanation area shows the reference answer and explanation; grading only
 * checks that something was written.
 */
package com.nd.up91.module.exercise.type;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.hy.android.exercise.R;
import com.nd.up91.module.exercise.data.AnswerResult;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.utils.HtmlTextHelper;

/**
 * <per>默认的简答题：输入作答文字，批改时显示参考答案与解析</per>
 */
public class DefaultBrief extends BaseQuestionTypeImpl {

    @Override
    public void showQuestionBody(FrameLayout bodyLayout, Question question) {
        View view = LayoutInflater.from(mFragmentActivity).inflate(R.layout.include_brief_body_view_default, null);
        TextView tvQuestionBody = (TextView) view.findViewById(R.id.tv_question_body);
        EditText etResult = (EditText) view.findViewById(R.id.et_question_result);
        bodyLayout.addView(view);

        HtmlTextHelper.setHtmlTextAndImageLightBox(tvQuestionBody, 0, question.getBody(), mFragmentActivity);

        // The paper must already hold a UserAnswer for this question id; the watcher keeps and
        // changes this same object.
        final UserAnswer userAnswer = mCurrentPaper.getUserAnswerByQid(question.getQid());
        // Restores earlier input when the page is drawn again.
        etResult.setText(userAnswer.getAnswer());
        // 批改时不能再作答
        etResult.setEnabled(!getPaperState().isPaperCheck());
        // 先填入已有答案再监听，填入不会发出作答通知
        etResult.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, so each keystroke updates the stored answer and sends
                // one reply notification.
                userAnswer.setAnswer(s.toString());
                sendReplyNotify(mCurrentPaper, userAnswer);
            }
        });
    }

    @Override
    public void showQuestionExplain(FrameLayout explainLayout, Question question) {
        // Outside check mode the explanation area is hidden and nothing is inflated.
        if (getPaperState().isPaperCheck()) {
            explainLayout.setVisibility(View.VISIBLE);
            View view = LayoutInflater.from(mFragmentActivity).inflate(R.layout.include_single_explain_view_default, null);
            TextView tvResult = (TextView) view.findViewById(R.id.tv_question_result);
            TextView tvExplain = (TextView) view.findViewById(R.id.tv_question_explain);
            explainLayout.addView(view);
            // The reference answer is rendered as HTML, so it may hold markup and images like the
            // question body.
            HtmlTextHelper.setHtmlTextAndImageLightBox(tvResult, 0, question.getStdAnswer().getAnswer(), mFragmentActivity);
            HtmlTextHelper.setHtmlTextAndImageLightBox(tvExplain, 0, question.getExplan(), mFragmentActivity);
        } else {
            explainLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 简答题不能自动批改：作答即算完成
     */
    @Override
    public AnswerResult checkUserAnswer(Question question, UserAnswer userAnswer) {
        // The question id is not compared and the text is not checked: any non-empty answer is
        // RIGHT, an empty one UNDO.
        return (userAnswer != null && userAnswer.getAnswer().length() > 0) ? AnswerResult.RIGHT : AnswerResult.UNDO;
    }
}
