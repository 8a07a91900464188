/*
 * Shared base for exam question types. It keeps the activity, paper and callback handed over by
 * initQuestionType and draws the default title row, with a colored index such as "3/10" and a
 * remark toggle. It grades answers against the standard answer and sends answer-change
 * notifications through ExamManager. Subclasses render the body and feed edits into mNotifyThread,
 * whose ReplyNotifier waits for a pause in edits before calling sendReplyNotify. initQuestionType
 * must run first, because the title and notify paths read mFragmentActivity and mCurrentPaper.
 */
package com.nd.hy.android.elearning.view.exam.widget.questype;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.exercise.exam.ExamManager;
import com.nd.up91.module.exercise.data.AnswerResult;
import com.nd.up91.module.exercise.data.NotifyStatus;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.PaperStatus;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.type.IQuestionType;
import com.nd.up91.module.exercise.view.callback.NotifyCallback;
import com.nd.up91.module.exercise.view.callback.ReplyCallback;

import java.util.List;

/**
 * 基类答题界面，实现通用功能
 */
public abstract class BaseExamQuestionTypeImpl implements IQuestionType {

	/**
	 * Quiet period, in milliseconds, that ReplyNotifier waits after the latest edit before it
	 * notifies.
	 */
	public static final int OBJECT_TIMEOUTMS = 200;

	protected FragmentActivity mFragmentActivity;

	protected Paper mCurrentPaper;

	protected Question mCurrentQuestion;

	protected NotifyCallback mNotifyCallback;

	protected ReplyNotifier mNotifyThread = new ReplyNotifier();

	protected ReplyCallback mReplyCallback;

    /**
     * Position passed to the most recent showQuestionTitle call; subclasses compare it with the
     * paper's current index.
     */
    protected int paperQuestionIndex = 0;

	@Override
	public void initQuestionType(FragmentActivity activity, Paper paper, NotifyCallback notifyCallback) {
		mFragmentActivity = activity;
		mCurrentPaper = paper;
		mNotifyCallback = notifyCallback;
	}

	@Override
	public void sendReplyNotify(Paper paper, UserAnswer answer) {
        // The bundle carries mCurrentPaper under "BkeyPaper" and the answer under "BkeyAnswer",
        // and is posted as a PAPER_REPLY_ANSWER notification.
        Bundle bundle = new Bundle();
        bundle.putSerializable("BkeyPaper", mCurrentPaper);
        bundle.putSerializable("BkeyAnswer", answer);

		ExamManager.getInstance().notifyPaperState(NotifyStatus.PAPER_REPLY_ANSWER, bundle);
	}

	/**
	 * 生成题型、题号文本
	 * @param isGroup 是否有复合题
	 * @param position 题的位置(从0开始)
	 * @param count 试卷中的总题数(或复合题中的子题数)
	 * @param subPosition 复合题的子题的位置(从0开始)
	 * @param resultColor 答题结果的颜色值
	 * @param totalCountColor 题目总数的颜色值
	 */
	private CharSequence generateQuizTypeInfo(boolean isGroup, int position, int count, int subPosition,
                                              int resultColor, int totalCountColor) {
		CharSequence result;
		// position and subPosition are 0-based, so one is added to each; e.g. position 2 with
		// count 10 gives "3/10", and with subPosition 0 in a group gives "3.1/10".
		String totalStr = String.format("%d/%d", position + 1, count);
		if (isGroup) {
			totalStr = String.format("%d.%d/%d", position + 1, subPosition + 1, count);
		}
		// Everything before the slash gets the result color at 1.5x size, and the slash plus the
		// count digits get the total color at 0.8x; e.g. for "3/10" pos is 1, so the spans cover
		// 0..1 and 1..4.
		int pos = totalStr.indexOf('/');
		Spannable spannable = new Spannable.Factory().newSpannable(totalStr);
		ForegroundColorSpan fgSpan = new ForegroundColorSpan(resultColor);
		spannable.setSpan(fgSpan, 0, pos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.5f);
		spannable.setSpan(sizeSpan, 0, pos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        fgSpan = new ForegroundColorSpan(totalCountColor);
        spannable.setSpan(fgSpan, pos, String.valueOf(count).length() + pos + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sizeSpan = new RelativeSizeSpan(0.8f);
        spannable.setSpan(sizeSpan, pos, String.valueOf(count).length() + pos + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        result = spannable;
		return result;
	}

	/**
	 * 默认的题目标题显示
	 */
	@Override
	public void showQuestionTitle(FrameLayout titleLayout, Question question, int position, int count, int subPosition, int countSub) {
        mCurrentQuestion = question;
        paperQuestionIndex = position;

		View view = LayoutInflater.from(mFragmentActivity).inflate(
                R.layout.ele_include_ex_question_title_default, null);
		TextView tvTitleIndex = (TextView) view.findViewById(R.id.tv_question_index);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_question_title);
        TextView mTvMarker = (TextView) view.findViewById(R.id.tv_question_marker);

        titleLayout.addView(view);

        tvTitle.setText(question.getType().getTypeName());

        // A sub-question of a compound question is numbered by its parent's qid, so all
        // sub-questions share the parent's index.
        int qid = question.getParentQuestion() != null ? question.getParentQuestion().getQid()
                : question.getQid();
        Integer questionIndex = mCurrentPaper.getShowIndexByQid(qid);
        int questionCount = mCurrentPaper.getShowIndexCount();

        // Falls back to the caller's position when the paper has no display index for this qid,
        // and to the caller's count when the paper reports none.
        if (questionIndex == null) {
            questionIndex = position;
        }
        if (questionCount <= 0) {
            questionCount = count;
        }

        // In check mode the title background and index color come from grading the saved answer;
        // otherwise a fixed index color is used.
        if (getPaperState().isPaperCheck()) {
			UserAnswer answer = mCurrentPaper.getUserAnswerByQid(question.getQid());
			AnswerResult result = question.checkResult(answer);
			view.setBackgroundColor(mFragmentActivity.getResources().getColor(result.getTitleBackground()));
			// More than one sub-question switches the index to the "n.m/count" form.
			CharSequence quizTypeInfo = generateQuizTypeInfo( (countSub>1), questionIndex, questionCount, subPosition,
                    mFragmentActivity.getResources().getColor(result.getTitleIndexColor()), mFragmentActivity.getResources().getColor(R.color.gray_99));
			tvTitleIndex.setText(quizTypeInfo);
		} else {
            CharSequence quizTypeInfo = generateQuizTypeInfo((countSub>1), questionIndex, questionCount, subPosition,
                    mFragmentActivity.getResources().getColor(R.color.question_right_index_txtcolor), mFragmentActivity.getResources().getColor(R.color.gray_99));
            tvTitleIndex.setText(quizTypeInfo);
		}

        UserAnswer mTempAnswer = mCurrentPaper.getUserAnswerByQid(question.getQid());

        // The marker is shown only when the paper can find the question by qid, and it is
        // hidden otherwise.
        if( mCurrentPaper.getQuestionByQid( question.getQid() )!=null ) {
            showMark(mTvMarker, mTempAnswer);
        } else {
            hideMark(mTvMarker);
        }
	}

	/**
	 * The marker is shown only when both the view and the answer exist. The answer is stored in
	 * the view's tag, and each click flips its remark flag and swaps the drawable; no notification
	 * is sent from here.
	 */
	private void showMark( final TextView mTvMarker, UserAnswer mTempAnswer) {
        if (mTvMarker == null || mTempAnswer == null) return;
        try {
            mTvMarker.setVisibility(View.VISIBLE);
            mTvMarker.setTag(mTempAnswer);
            mTvMarker.setBackgroundResource(mTempAnswer.isRemark() ? R.drawable.ele_exam_question_marked : R.drawable.ele_exam_question_no_marked);
            mTvMarker.setClickable(true);
            mTvMarker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserAnswer answer = (UserAnswer)v.getTag();

                    // 改变本地答案
                    answer.setRemark(!answer.isRemark());

                    mTvMarker.setBackgroundResource(answer.isRemark() ? R.drawable.ele_exam_question_marked : R.drawable.ele_exam_question_no_marked);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


	private void hideMark( TextView mTvMarker) {
        mTvMarker.setVisibility(View.GONE);
    }

	@Override
	public String changeCheckToAnswer(List<Integer> checks) {
		return null;
	}

	@Override
	public List<Integer> changeAnswerToCheck(String answer) {
		return null;
	}

	@Override
	public AnswerResult checkUserAnswer(Question q, UserAnswer userAnswer) {
		AnswerResult result;
		// A missing answer or question, or an answer whose qid differs, counts as not done, as
		// does empty answer text.
		if (null == userAnswer || null == q || userAnswer.getQid() != q.getQid()) {
			result = AnswerResult.UNDO;
		} else {
			String strUserAnswer = userAnswer.getAnswer();
			if (null == strUserAnswer || strUserAnswer.length() == 0) {
				result = AnswerResult.UNDO;
			} else {
				// Fill-in questions are compared blank by blank, and the loop leaves i equal to
				// fillAnswerCount only if every blank matched; e.g. with 3 blanks and the second
				// differing, it stops at i = 1, giving ERROR.
				if (q.getType().isCompletion()) {
					int fillAnswerCount = q.getStdAnswer().getFillAnswerCount();
					int i = 0;
					for (i = 0; i < fillAnswerCount; i++) {
						if (!q.getStdAnswer().getAnswer(i).equals(userAnswer.getAnswer(i))) {
							break;
						}
					}
					if (i == fillAnswerCount) {
						result = AnswerResult.RIGHT;
					} else {
						result = AnswerResult.ERROR;
					}
				} else {
					// Other types need the whole answer string to equal the standard answer
					// exactly.
					if (q.getStdAnswer().getAnswer().equals(strUserAnswer)) {
						result = AnswerResult.RIGHT;
					} else {
						result = AnswerResult.ERROR;
					}
				}
			}
		}
		return result;
	}

	protected PaperStatus getPaperState() {
		return mCurrentPaper.getState();
	}

	@Override
	public void registerReplyCallback(ReplyCallback replyCallback) {
		mReplyCallback = replyCallback;
	}

	/**
	 * 合并频繁的答案变更，停顿超过 OBJECT_TIMEOUTMS 后才发送一次答题通知
	 */
	class ReplyNotifier implements Runnable {

		/**
		 * lastRequestTime is when the latest request arrived; pending is true while a delayed
		 * check is queued.
		 */
		long lastRequestTime;
		boolean pending = false;
		private Paper paper;
		private UserAnswer answer;

		public void requestNotify(Paper paper, UserAnswer answer) {
			this.paper = paper;
			this.answer = answer;
			lastRequestTime = System.currentTimeMillis();
			// The first request in a burst calls run directly. Because lastRequestTime was just
			// set, the elapsed time is about 0, so run schedules a delayed check; later requests
			// only refresh the time and the answer.
			if (!pending) {
				run();
				pending = true;
			}
		}

		@Override
		public void run() {
			// Sends only once more than 200 ms have passed since the last request; otherwise it
			// checks again 200 ms later on a Handler bound to the current thread's Looper. E.g.
			// with edits at 0 and 150 ms, the check at about 200 ms sees 50 ms and reposts, and
			// the check at about 400 ms sees 250 ms and sends the latest answer.
			if (System.currentTimeMillis() - lastRequestTime > OBJECT_TIMEOUTMS) {
				sendReplyNotify(paper, answer);
				pending = false;
			} else {
				new Handler().postDelayed(this, OBJECT_TIMEOUTMS);
			}
		}

	}

}
