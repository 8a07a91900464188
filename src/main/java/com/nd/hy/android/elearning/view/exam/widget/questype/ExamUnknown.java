/*
 * Fallback question type that implements IQuestionType directly and does nothing: it draws no
 * views, ignores callbacks, converts checks to "" and answers to an empty list, and sends no reply
 * notification.
 */
package com.nd.hy.android.elearning.view.exam.widget.questype;

import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.nd.up91.module.exercise.data.AnswerResult;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.type.IQuestionType;
import com.nd.up91.module.exercise.view.callback.NotifyCallback;
import com.nd.up91.module.exercise.view.callback.ReplyCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 未知
 * 
 */
public class ExamUnknown implements IQuestionType {

	@Override
	public void initQuestionType(FragmentActivity fragmentActivity, Paper paper, NotifyCallback notifyCallback) {
		// 不需要
	}

	@Override
	public void showQuestionTitle(FrameLayout titleLayout, Question question, int index, int count, int subIndex,
			int subCount) {
		// 不需要
	}

	@Override
	public void showQuestionBody(FrameLayout bodyLayout, Question question) {
		// 不需要
	}

	@Override
	public void showQuestionExplain(FrameLayout explainLayout, Question question) {
		// 不需要
	}

	@Override
	public void registerReplyCallback(ReplyCallback callback) {
		// 不需要
	}

	@Override
	public String changeCheckToAnswer(List<Integer> checks) {
		// 不需要
		return "";
	}

	/**
	 * A new list is returned on every call.
	 */
	@Override
	public List<Integer> changeAnswerToCheck(String answer) {
		// 不需要
		return new ArrayList<Integer>();
	}

	/**
	 * Any question of this type is always judged UNDO, never right or wrong.
	 */
	@Override
	public AnswerResult checkUserAnswer(Question question, UserAnswer userAnswer) {
		return AnswerResult.UNDO;
	}

    @Override
    public void sendReplyNotify(Paper paper, UserAnswer userAnswer) {
    }
}
