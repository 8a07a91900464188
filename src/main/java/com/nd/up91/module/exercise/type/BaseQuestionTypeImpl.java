/*
 * Supplies the parts every question type shares: it stores the activity, paper and callbacks from
 * initQuestionType, draws the index and type-name title, reports a new answer to both callbacks,
 * and grades an answer against the standard answer. Subclasses add the body and explanation views
 * and override the answer conversions or grading where they differ. initQuestionType must run
 * before any other method, since they use the stored activity and paper.
 */
package com.nd.up91.module.exercise.type;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.hy.android.exercise.R;
import com.nd.up91.module.exercise.base.BundleKey;
import com.nd.up91.module.exercise.data.AnswerResult;
import com.nd.up91.module.exercise.data.NotifyStatus;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.PaperStatus;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.view.callback.NotifyCallback;
import com.nd.up91.module.exercise.view.callback.ReplyCallback;

import java.util.List;

/**
 * <per>题型基类，实现通用功能：标题、作答通知、答案判定</per>
 */
public abstract class BaseQuestionTypeImpl implements IQuestionType {

    /**
     * Used to inflate views and to render HTML with images.
     */
    protected FragmentActivity mFragmentActivity;

    protected Paper mCurrentPaper;

    /**
     * Set by showQuestionTitle, so it refers to the last question whose title was drawn.
     */
    protected Question mCurrentQuestion;

    protected NotifyCallback mNotifyCallback;

    /**
     * Set by registerReplyCallback; may stay null, in which case only the notify callback hears of
     * answers.
     */
    protected ReplyCallback mReplyCallback;

    @Override
    public void initQuestionType(FragmentActivity fragmentActivity, Paper paper, NotifyCallback notifyCallback) {
        mFragmentActivity = fragmentActivity;
        mCurrentPaper = paper;
        mNotifyCallback = notifyCallback;
    }

    /**
     * 默认的题目标题：题号/总数 与 题型名称
     */
    @Override
    public void showQuestionTitle(FrameLayout titleLayout, Question question, int index, int groupTotal, int optionGroupIndex, int groupChildTotal) {
        mCurrentQuestion = question;
        // Inflated with no parent, then added to the title container, so the title frame decides
        // its layout.
        View view = LayoutInflater.from(mFragmentActivity).inflate(R.layout.include_group_question_title_view, null);
        TextView tvIndex = (TextView) view.findViewById(R.id.tv_question_index);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_question_title);
        titleLayout.addView(view);

        tvTitle.setText(question.getType().getTypeName());
        // Questions that belong to a group show a sub-index: index 2, optionGroupIndex 0,
        // groupTotal 10 and groupChildTotal 3 give "3.1/10", while groupChildTotal 1 gives "3/10".
        if (groupChildTotal > 1) {
            tvIndex.setText(String.format("%d.%d/%d", index + 1, optionGroupIndex + 1, groupTotal));
        } else {
            tvIndex.setText(String.format("%d/%d", index + 1, groupTotal));
        }
    }

    @Override
    public void registerReplyCallback(ReplyCallback replyCallback) {
        mReplyCallback = replyCallback;
    }

    /**
     * 作答后通知：答题回调与试卷通知回调
     */
    @Override
    public void sendReplyNotify(Paper paper, UserAnswer userAnswer) {
        // The reply callback runs first with the raw answer, then the notify callback gets the
        // paper and answer packed in a Bundle under PAPER_REPLY_ANSWER.
        if (mReplyCallback != null) {
            mReplyCallback.onReply(userAnswer);
        }
        if (mNotifyCallback != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(BundleKey.BKEY_PAPER, paper);
            bundle.putSerializable(BundleKey.BKEY_ANSWER, userAnswer);
            mNotifyCallback.onNotify(NotifyStatus.PAPER_REPLY_ANSWER, bundle);
        }
    }

    /**
     * Default has no mapping from checked option indexes to answer text; choice types override
     * both conversions.
     */
    @Override
    public String changeCheckToAnswer(List<Integer> checks) {
        return null;
    }

    @Override
    public List<Integer> changeAnswerToCheck(String answer) {
        return null;
    }

    /**
     * 无答案、题目不符或答案为空为未作答；填空题每空都相同为正确，其他题答案相同为正确
     */
    @Override
    public AnswerResult checkUserAnswer(Question q, UserAnswer userAnswer) {
        // An answer for another question, like a missing answer or question, is graded as not
        // attempted.
        if (null == userAnswer || null == q || userAnswer.getQid() != q.getQid()) {
            return AnswerResult.UNDO;
        }
        String strUserAnswer = userAnswer.getAnswer();
        if (null == strUserAnswer || strUserAnswer.length() == 0) {
            return AnswerResult.UNDO;
        }
        // Fill-in questions compare blank by blank for as many blanks as the standard answer has:
        // with standard blanks ["a","b"], user ["a","c"] stops at the second blank with ERROR;
        // extra user blanks are never compared.
        if (q.getType().isCompletion()) {
            int fillAnswerCount = q.getStdAnswer().getFillAnswerCount();
            for (int i = 0; i < fillAnswerCount; i++) {
                if (!q.getStdAnswer().getAnswer(i).equals(userAnswer.getAnswer(i))) {
                    return AnswerResult.ERROR;
                }
            }
            return AnswerResult.RIGHT;
        }
        // Every other type needs the whole answer string to match exactly, e.g. "AC" against "AC"
        // is RIGHT, "CA" is ERROR.
        return q.getStdAnswer().getAnswer().equals(strUserAnswer) ? AnswerResult.RIGHT : AnswerResult.ERROR;
    }

    /**
     * Reads the paper passed to initQuestionType.
     */
    protected PaperStatus getPaperState() {
        return mCurrentPaper.getState();
    }
}
