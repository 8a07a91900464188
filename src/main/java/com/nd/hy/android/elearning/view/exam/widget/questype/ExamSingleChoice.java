/*
 * Renders a choice question: the HTML body, one OptionItemView per option inside an
 * OptionItemGroup, and, after checking, a result line plus the explanation. Each option click
 * records its checked state in the UserAnswer and sends a reply notification. While the paper is
 * in a checked state the options cannot be clicked and the standard answers are marked. Subclasses
 * change the behaviour through getOptions, isSingleOption, isShowAlphaText and the check/answer
 * conversions.
 */
package com.nd.hy.android.elearning.view.exam.widget.questype;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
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
 * Function: 单选题也是多选题的基类
 * 
 */
public class ExamSingleChoice extends BaseExamQuestionTypeImpl {
	
    public static final String TAG = ExamSingleChoice.class.getSimpleName();

	/**
	 * These fields are replaced on each showQuestionBody call, so they refer to the most recently
	 * built body.
	 */
	protected TextView mTvQuestionBody;
	protected OptionItemGroup mOigQuestionOptions;

	@Override
	public void showQuestionBody(FrameLayout bodyLayout, final Question question) {
		View view = LayoutInflater.from(mFragmentActivity).inflate(R.layout.ele_single_body_view, null);
		mTvQuestionBody = (TextView) view.findViewById(R.id.tv_question_body);
		mOigQuestionOptions = (OptionItemGroup) view.findViewById(R.id.oig_question_opts);
		bodyLayout.addView(view);
		
		// 获取用户的答案
		final UserAnswer userAnswer = mCurrentPaper.getUserAnswerByQid(question.getQid());
		
		// Options accept clicks only while the paper is not in a checked state.
		boolean isFirst = true;
		if (mCurrentPaper.getState().isPaperCheck()) {
			isFirst = false;
		}
		final boolean clickAble = isFirst;

		HtmlTextHelper.setHtmlTextAndImageLightBox(mTvQuestionBody, 0, question.getBody(), mFragmentActivity);

		// The group's mode comes from the subclass hook, while each item's mode below comes from
		// the question type.
		mOigQuestionOptions.setSingleMode(isSingleOption());
		
        final List<String> options = getOptions(question);
        if (null != options) {
            for (int i = 0; i < options.size(); i++) {
                // 是否做过本题
                boolean isChecked = null != userAnswer && null != userAnswer.getChecks() && userAnswer.getChecks().contains(i);

                // 是否是解析
                boolean showMark;
                // The standard answer is marked only in the checked state.
                if (mCurrentPaper.getState().isPaperCheck() && question.getStdAnswer().getChecks().contains(i)) {
                    showMark = true;
                } else {
                    showMark = false;
                }

                OptionItemView oiv = new OptionItemView(mFragmentActivity);
                oiv.setSingleMode(!question.getType().isMultChoice());
                // The tag keeps the option position, so the click handler can reload that option's
                // content.
                oiv.setTag(i);
                oiv.setOptionItemViewId(i);
                oiv.setOptionContent(mFragmentActivity, options.get(i));
                oiv.setClickAble(clickAble);
                oiv.setChecked(isChecked);
                oiv.setRemarkShow(showMark);
                oiv.setShowAlpha(isShowAlphaText());

                oiv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OptionItemView oiv = (OptionItemView) v;
                        TextView tvContent = oiv.getContentView();
                        // Reloads the option content when its image has not loaded successfully.
                        if (!HtmlTextHelper.isImageLoadSuccessful(tvContent)) {
                            oiv.setOptionContent(mFragmentActivity, options.get((Integer) oiv.getTag()));
                        }

                        // userAnswer 可能为空
                        if (null != oiv && null != userAnswer) {
                            // The option id is recorded with the view's current checked state, and
                            // the change is then sent on.
                            userAnswer.checkAnswer(oiv.getOptionItemViewId(), oiv.getChecked());
                            sendReplyNotify(mCurrentPaper, userAnswer);
                        }
                    }
                });
				mOigQuestionOptions.addItemView(oiv);
			}
		}
	}

	@Override
	public void showQuestionExplain(FrameLayout explainLayout, Question question) {
		PaperStatus state = getPaperState();
		if (state.isPaperCheck()) {
			explainLayout.setVisibility(View.VISIBLE);
			View view = LayoutInflater.from(mFragmentActivity).inflate(R.layout.include_single_explain_view_default, null);

			TextView tvResult = (TextView) view.findViewById(R.id.tv_question_result);
			TextView tvExplain = (TextView) view.findViewById(R.id.tv_question_explain);

			explainLayout.addView(view);

			// 获取用户的答案
			UserAnswer userAnswer = mCurrentPaper.getUserAnswerByQid(question.getQid());
			// The verdict comes from the question itself, not from this class's checkUserAnswer.
			AnswerResult ret = question.checkResult(userAnswer);

			CharSequence resultString = getObjectResultText(mFragmentActivity, ret, mCurrentQuestion.getStdAnswer().getAnswer(), userAnswer.getAnswer());
			tvResult.setText(resultString);

			HtmlTextHelper.setHtmlTextAndImageLightBox(tvExplain, 0, question.getExplan(), mFragmentActivity);
		} else {
			explainLayout.setVisibility(View.GONE);
		}
	}

    protected List<String> getOptions(final Question question) {
        return question.getOptions();
    }

    protected boolean isSingleOption() {
        return true;
    }
    
    // 显示A、B、C、D 文本选项
    protected boolean isShowAlphaText() {
        return true;
    }

	@Override
	public String changeCheckToAnswer(List<Integer> checks) {
		String resStr = "";
		if (null != checks && checks.size() > 0) {
			int v = checks.get(0);
			// Only the first check is used: 65 is 'A', so index 2 gives "C".
			resStr = String.valueOf((char)(v + 65));
		}
		return resStr;
	}

	@Override
	public List<Integer> changeAnswerToCheck(String answer) {
		List<Integer> lists = new ArrayList<Integer>();
		char baseOpt = 'A';
		// Each character is offset from 'A', and only offsets 0..25 are kept. "AC" gives [0, 2],
		// while lowercase letters and other characters are dropped.
		for (int i = 0; i < answer.length(); i++) {
			int v = answer.charAt(i) - baseOpt;
			if (v >= 0 && v < 26) {
				lists.add(v);
			}
		}
		return lists;
	}

	/**
	 * Function: 解析试题后的结果提示
	 */
	public CharSequence getObjectResultText(Context context, AnswerResult result, String stdAnswer, String userAnswer) {
		// The text always starts with the right-answer label and the standard answer, followed by
		// the verdict text. The coloured span starts five characters past that prefix and runs to
		// the end. UNDO uses a fixed colour; the other results use the result's own colour, and a
		// wrong answer also appends the user's answer.
		StringBuilder resultStrBuilder = new StringBuilder();
		resultStrBuilder.append(context.getString(R.string.exercise_check_answer_answer_right)).append(stdAnswer);
		int position;
		Spannable spannable;
		if (result == AnswerResult.UNDO) {
			position = resultStrBuilder.length() + 5;
			resultStrBuilder.append(context.getString(R.string.exercise_check_answer_answer_empty));
			spannable = new Spannable.Factory().newSpannable(resultStrBuilder.toString());
			ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.question_result_undo_color));
			spannable.setSpan(span, position, resultStrBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else if (result == AnswerResult.RIGHT) {
			position = resultStrBuilder.length() + 5;
			resultStrBuilder.append(context.getString(R.string.exercise_check_answer_answer_right_yes));
			spannable = new Spannable.Factory().newSpannable(resultStrBuilder.toString());
			ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(result.getReslutColor()));
			spannable.setSpan(span, position, resultStrBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			position = resultStrBuilder.length() + 5;
			resultStrBuilder.append(context.getString(R.string.exercise_check_answer_answer_wrong)).append(userAnswer);
			spannable = new Spannable.Factory().newSpannable(resultStrBuilder.toString());
			ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(result.getReslutColor()));
			spannable.setSpan(span, position, resultStrBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return spannable;
	}

}
