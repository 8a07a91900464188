/*
 * Renders a single-choice question and its explanation, and converts between option indices and
 * letter answers. showQuestionBody inflates a body layout into the given frame and draws the
 * question text. It then builds one OptionItemView per option, taking each checked state from the
 * paper's stored UserAnswer and marking the standard answer only once the paper is in check state.
 * Clicking an option writes the choice back into that UserAnswer and passes it on through
 * sendReplyNotify. In check state, showQuestionExplain grades the answer and formats the verdict
 * with getObjectResultText.
 */
package com.nd.up91.module.exercise.type;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.hy.android.exercise.R;
import com.nd.up91.module.exercise.data.AnswerResult;
import com.nd.up91.module.exercise.data.PaperStatus;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.utils.HtmlTextHelper;
import com.nd.up91.module.exercise.view.widget.OptionItemGroup;
import com.nd.up91.module.exercise.view.widget.OptionItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * <per>默认的单选题</per>
 */
public class DefaultSingleChoice extends BaseQuestionTypeImpl {

    /**
     * Both view fields are reassigned on every showQuestionBody call, so they refer only to the
     * most recently rendered body.
     */
    protected TextView mTvQuestionBody;
    protected OptionItemGroup mOigQuestionOptions;

    /**
     * These three protected hooks let a subclass change the option list, the group's selection
     * mode and whether letter prefixes are shown.
     */
    protected List<String> getOptions(Question question) {
        return question.getOptions();
    }

    protected boolean isSingleOption() {
        return true;
    }

    protected boolean isShowAlphaText() {
        return true;
    }

    @Override
    public void showQuestionBody(FrameLayout bodyLayout, Question question) {
        // Because the root passed here is null, the layout's root layout params are not applied;
        // the view is attached by the addView call below.
        View view = LayoutInflater.from(mFragmentActivity).inflate(R.layout.include_single_body_view_default, null);

        mTvQuestionBody = (TextView)view.findViewById(R.id.tv_question_body);
        mOigQuestionOptions = (OptionItemGroup)view.findViewById(R.id.oig_question_opts);

        bodyLayout.addView(view);

        // The paper must already hold an answer for this qid, since its check list is read for
        // every option below.
        UserAnswer userAnswer = mCurrentPaper.getUserAnswerByQid(question.getQid());

        boolean clickAble = true;
        // In check state the options become read-only, so the answer cannot change after grading.
        if(mCurrentPaper.getState().isPaperCheck()){
            clickAble = false;
        }

        HtmlTextHelper.setHtmlTextAndImageLightBox(mTvQuestionBody, 0, question.getBody(), mFragmentActivity);

        // The group's mode comes from isSingleOption, while each item's own single mode below
        // follows whether the question's type is multiple choice.
        mOigQuestionOptions.setSingleMode(isSingleOption());

        List<String> options = getOptions(question);
        for (int i = 0; i < options.size(); i++) {

            // Options are identified by zero-based position, the same indices that
            // changeCheckToAnswer turns into letters.
            boolean isChecked = userAnswer.getChecks().contains(i);
            // The correct-answer mark appears only in check state and only on indices in the
            // standard answer's check list; for example, std checks [1] marks the second option.
            boolean showMark = mCurrentPaper.getState().isPaperCheck() && question.getStdAnswer().getChecks().contains(i);

            OptionItemView oiv = new OptionItemView(mFragmentActivity);
            oiv.setSingleMode(!question.getType().isMultChoice());
            // The UserAnswer is stored on the view's tag so the listener can read it back from the
            // clicked view.
            oiv.setTag(userAnswer);
            oiv.setOptionItemViewId(i);
            oiv.setOptionContent(mFragmentActivity, options.get(i));
            oiv.setClickAble(clickAble);
            oiv.setChecked(isChecked);
            oiv.setRemarkShow(showMark);
            oiv.setShowAlpha(isShowAlphaText());
            oiv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View clickedView) {
                    OptionItemView oiv = (OptionItemView)clickedView;
                    UserAnswer userAnswer = (UserAnswer)clickedView.getTag();
                    if(oiv != null && userAnswer != null){
                        // Records the clicked index with the view's current checked state, then
                        // sends the updated answer on.
                        userAnswer.checkAnswer(oiv.getOptionItemViewId(), oiv.getChecked());
                        sendReplyNotify(mCurrentPaper,userAnswer);
                    }
                }
            });

            mOigQuestionOptions.addItemView(oiv);
        }
    }

    @Override
    public void showQuestionExplain(FrameLayout explainLayout, final Question question) {
        PaperStatus state = getPaperState();
        // Outside check state the explain frame is hidden and nothing is added to it.
        if(state.isPaperCheck()){
            explainLayout.setVisibility(View.VISIBLE);

            View view = LayoutInflater.from(mFragmentActivity)
                    .inflate(R.layout.include_single_explain_view_default, null);

            TextView tvResult = (TextView)view.findViewById(R.id.tv_question_result);
            TextView tvExplain = (TextView)view.findViewById(R.id.tv_question_explain);

            explainLayout.addView(view);
            UserAnswer userAnswer = mCurrentPaper.getUserAnswerByQid(question.getQid());
            // The verdict text is built from the graded result, the standard answer string and the
            // user's answer string.
            AnswerResult answerResult = question.checkResult(userAnswer);
            CharSequence resultString = getObjectResultText(mFragmentActivity, answerResult, mCurrentQuestion.getStdAnswer().getAnswer(), userAnswer.getAnswer());

            tvResult.setText(resultString);
            HtmlTextHelper.setHtmlTextAndImageLightBox(tvExplain, 0, question.getExplan(), mFragmentActivity);
        }else {
            explainLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public String changeCheckToAnswer(List<Integer> checks) {
        // Only the first index is used, turned into a letter by its offset from 'A': [2] gives
        // "C", and [2,0] also gives "C"; null or empty gives "".
        String resStr = "";
        if(null != checks && checks.size() > 0) {
            int value = checks.get(0);
            resStr = String.valueOf((char)(value + 'A'));
        }
        return resStr;
    }

    @Override
    public List<Integer> changeAnswerToCheck(String answer) {
        List<Integer> lists = new ArrayList<Integer>();
        char baseOpt = 'A';
        // Each character maps to its distance from 'A', and only values 0 to 25 are kept, so "AC"
        // gives [0,2] and lowercase letters or punctuation are dropped; the answer must not be
        // null.
        for(int i = 0; i < answer.length(); ++i) {
            int value = answer.charAt(i) - baseOpt;
            if( value >= 0 && value < 26) {
                lists.add(value);
            }
        }
        return lists;
    }

    public CharSequence getObjectResultText(Context context, AnswerResult result, String stdAnswer, String userAnswer){
        CharSequence resultText = null;
        StringBuilder builder = new StringBuilder();
        builder.append("正确答案：").append(stdAnswer);
        if (result == AnswerResult.UNDO) {
            // The colour starts five characters past the current end, skipping the five-space gap,
            // so only the verdict is coloured; for example, "正确答案：B" has length 6, so st is 11,
            // and after "您答对了" the span covers 11 to 15.
            int st = builder.length() + 5;
            builder.append("     ").append("您未作答。");
            Spannable span = new Spannable.Factory().newSpannable(builder.toString());
            // An unanswered result uses a fixed colour resource, while the other two branches take
            // their colour resource from the result itself.
            span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.question_result_undo_color)), st, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            resultText = span;
        } else if(result == AnswerResult.RIGHT) {
            int st = builder.length() + 5;
            builder.append("     ").append("您答对了");
            Spannable span = new Spannable.Factory().newSpannable(builder.toString());
            span.setSpan(new ForegroundColorSpan(context.getResources().getColor(result.getReslutColor())), st, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            resultText = span;
        } else{
            int st = builder.length() + 5;
            builder.append("     ").append("您错答为：").append(userAnswer);
            Spannable span = new Spannable.Factory().newSpannable(builder.toString());
            span.setSpan(new ForegroundColorSpan(context.getResources().getColor(result.getReslutColor())), st, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            resultText = span;
        }
        return resultText;
    }
}
