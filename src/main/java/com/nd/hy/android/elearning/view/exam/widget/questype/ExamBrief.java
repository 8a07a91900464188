/*
 * Renders a short-answer question: the HTML body plus an editable box preloaded with the saved
 * answer. Every edit is written into that UserAnswer and passed to the inherited debounced
 * notifier. The text-selection action mode is blocked on the box. The standard answer and
 * explanation appear only when the paper is in check mode, and grading treats any non-empty answer
 * as RIGHT without comparing the text.
 */
package com.nd.hy.android.elearning.view.exam.widget.questype;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.utils.Logger;
import com.nd.hy.android.elearning.widget.DisablePasteEditText;
import com.nd.up91.module.exercise.data.AnswerResult;
import com.nd.up91.module.exercise.data.PaperStatus;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.utils.HtmlTextHelper;

/**
 * 简答题
 */
public class ExamBrief extends BaseExamQuestionTypeImpl {

    public static final String TAG = ExamBrief.class.getSimpleName();

    private TextView mTvQuestionBody;

	private DisablePasteEditText mEtResult;

	@Override
	public void showQuestionBody(FrameLayout layout, Question question) {
		View view = LayoutInflater.from(mFragmentActivity).inflate(
                R.layout.ele_exam_brief_body_view, null);
		mTvQuestionBody = (TextView) view.findViewById(R.id.tv_question_body);
		mEtResult = (DisablePasteEditText) view.findViewById(R.id.et_question_result);
		// Returning false from onCreateActionMode cancels the selection action mode, so the copy,
		// cut and paste menu does not open on the answer box.
		mEtResult.setCustomSelectionActionModeCallback(new ActionMode.Callback(){

			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {

                Logger.e(TAG, "showQuestionBody.mEtResult.onCreateActionMode()");
				return false;
			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                Logger.e(TAG, "showQuestionBody.mEtResult.onPrepareActionMode()");
				return false;
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                Logger.e(TAG, "showQuestionBody.mEtResult.onActionItemClicked()");
				return false;
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {} 
			
		});
		// Keeps the input method from opening its fullscreen extracted editor, e.g. in landscape.
		mEtResult.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        layout.addView(view);
        HtmlTextHelper.setHtmlTextAndImageLightBox(mTvQuestionBody, 0, question.getBody(), mFragmentActivity);

        getPaperState();
		UserAnswer answer = mCurrentPaper.getUserAnswerByQid(question.getQid());

		mEtResult.setEnabled(true);

		// The answer is read without a null check, so the paper must hold a UserAnswer for this
		// qid.
		mEtResult.setText(answer.getAnswer());
		mEtResult.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					// Level 1 while focused and 0 otherwise, which lets a level-aware background
					// drawable show a focused look.
					mEtResult.getBackground().setLevel(1);
				}else{
					mEtResult.getBackground().setLevel(0);
				}
			}
		});
		mEtResult.addTextChangedListener(new AnswerTextWatcher(answer));
		
		// 记忆复合题的焦点
        if( paperQuestionIndex == mCurrentPaper.getCurrentIndex() ) {
			mEtResult.requestFocus();
		}
	}

	@Override
	public void showQuestionExplain(FrameLayout layout, Question question) {
		PaperStatus state = getPaperState();
		// Outside check mode the explanation area is hidden.
		if (state.isPaperCheck()) {
			layout.setVisibility(View.VISIBLE);

			View view = LayoutInflater.from(mFragmentActivity).inflate(
                    R.layout.include_brief_explain_view_default, null);
			TextView tvQuestionResult = (TextView) view.findViewById(R.id.tv_question_result);
			TextView tvQuestionExplain = (TextView) view.findViewById(R.id.tv_question_explain);

            layout.addView(view);

            HtmlTextHelper.setHtmlTextAndImageLightBox(tvQuestionResult, 0, question.getStdAnswer().getAnswer(), mFragmentActivity);
            HtmlTextHelper.setHtmlTextAndImageLightBox(tvQuestionExplain, 0, question.getExplan(), mFragmentActivity);
		} else {
			layout.setVisibility(View.GONE);
		}
	}

	@Override
	public AnswerResult checkUserAnswer(Question q, UserAnswer a) {
        // Answers are not compared with the standard answer: any non-empty text counts as RIGHT,
        // and a null answer counts as UNDO.
        return ( (a!=null) && (a.getAnswer().length()>0) ) ? AnswerResult.RIGHT : AnswerResult.UNDO;
	}

	private class AnswerTextWatcher implements TextWatcher {

		private UserAnswer answer;

		public AnswerTextWatcher(UserAnswer ua) {
			answer = ua;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
            // Each change overwrites the shared UserAnswer at once, so the stored answer is
            // current even before the debounced notification goes out.
            answer.setAnswer(s.toString());
			mNotifyThread.requestNotify(mCurrentPaper, answer);
		}

	}

}
