/*
 * Fills the answer-card grid: each flat grid position is mapped to a quiz index through the
 * sections in mAnswerCardInfo, then the cell shows the one-based number, a background level chosen
 * from the answer result and whether it is the current cell, a text color, and a mark icon.
 * getAnswerResult reduces a user answer to 16 or 0 for response-type quizzes and custom exams, and
 * to the answer's own result, with 0 replaced by 2, otherwise. The click tag and the current-cell
 * test use the same value, the quiz index for response-type quizzes and the grid position for the
 * rest.
 */
package com.nd.ele.android.measure.problem.view.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.R;
import com.nd.ele.android.measure.problem.common.MeasureType;
import com.nd.ele.android.measure.problem.manager.ExamCacheManager;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.extras.model.AnswerCardInfo;
import com.nd.hy.android.problem.extras.view.card.AnswerCardAdapter;

import java.util.List;

public class ExamAnswerCardAdapter extends AnswerCardAdapter {

    public ExamAnswerCardAdapter(Context context,
                                 ProblemContext problemContext,
                                 int currentPosition,
                                 List<AnswerCardInfo> answerCardInfo,
                                 View.OnClickListener listener) {
        super(context, problemContext, currentPosition, answerCardInfo, listener);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // New views get a holder stored in their tag; recycled views reuse it, so populateView
            // must reset everything it sets.
            convertView = mInflater.inflate(R.layout.hyee_pbm_list_item_answer_card_num, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.populateView(position);
        return convertView;
    }

    protected class ViewHolder {

        public TextView mTvItem;
        public ImageView mIvMark;

        public ViewHolder(View view) {
            mTvItem = (TextView) view.findViewById(R.id.tv_answer_card_item);
            mIvMark = (ImageView) view.findViewById(R.id.iv_answer_card_mark);
        }

        public void populateView(int position) {
            // A position past the last section gives -1, and the cell is then left unchanged.
            int realPos = getRealPos(position);

            if (realPos != -1) {
                mTvItem.setText(String.valueOf(realPos + 1));
                mTvItem.setOnClickListener(mItemClickListener);
                // The click listener reads this tag, and mCurrentPosition is compared against the
                // same value below.
                mTvItem.setTag(mProblemContext.isResponseType(realPos) ? realPos : position);
                int userAnswerResult = getAnswerResult(realPos);
                // Results not matched by a case keep level 0.
                int bgLevel = 0;
                // Each result has a pair of levels, even for the current cell and odd otherwise: 0
                // gives 0/1, 16 gives 2/3, 1 gives 4/5, 2 gives 6/7, 3 gives 8/9.
                switch (userAnswerResult) {
                    case 0:
                        if (mCurrentPosition == (mProblemContext.isResponseType(realPos) ? realPos : position)) {
                            bgLevel = 0;
                        } else {
                            bgLevel = 1;
                        }
                        break;
                    case 1:
                        if (mCurrentPosition == (mProblemContext.isResponseType(realPos) ? realPos : position)) {
                            bgLevel = 4;
                        } else {
                            bgLevel = 5;
                        }
                        break;
                    case 2:
                        if (mCurrentPosition == (mProblemContext.isResponseType(realPos) ? realPos : position)) {
                            bgLevel = 6;
                        } else {
                            bgLevel = 7;
                        }
                        break;
                    case 3:
                        if (mCurrentPosition == (mProblemContext.isResponseType(realPos) ? realPos : position)) {
                            bgLevel = 8;
                        } else {
                            bgLevel = 9;
                        }
                        break;
                    case 16/*答过但没出结果*/:
                        if (mCurrentPosition == (mProblemContext.isResponseType(realPos) ? realPos : position)) {
                            bgLevel = 2;
                        } else {
                            bgLevel = 3;
                        }
                        break;
                    default:
                        break;
                }
                // The level picks a state from the item's level-based background drawable.
                mTvItem.getBackground().setLevel(bgLevel);
                // Only result 0 uses the not-done color; every other result, 16 included, uses the
                // done color.
                mTvItem.setTextColor(mContext.getResources().getColor(
                        userAnswerResult == 0 ? R.color.hy_pbm_answer_card_num_undo : R.color.hy_pbm_answer_card_num_done));
                Answer userAnswer = mProblemContext.getUserAnswerByIndex(realPos);
                // The mark is a Boolean kept in the answer's serial expand data; only true shows
                // the icon, and the return skips the hiding step.
                if (userAnswer != null && userAnswer.getSerialExpand("USER_ANSWER_MARK") != null) {
                    Boolean isMark = (Boolean) userAnswer.getSerialExpand("USER_ANSWER_MARK");
                    if (isMark) {
                        mIvMark.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                // Hidden explicitly so a recycled cell does not keep a mark from another quiz.
                mIvMark.setVisibility(View.GONE);
            }
        }

        /**
         * Walks the sections, adding up their sizes; with sizes 3 and 4, position 5 lands in the
         * second section at offset 2 and returns that section's third quiz index.
         */
        private int getRealPos(int position) {
            int tempCount = 0;

            for (AnswerCardInfo answerCardInfo : mAnswerCardInfo) {
                if (position < tempCount + answerCardInfo.getQuizIndexes().size()) {
                    return answerCardInfo.getQuizIndexes().get(position - tempCount);
                }
                tempCount += answerCardInfo.getQuizIndexes().size();
            }

            return -1;
        }
    }

    @Override
    protected int getAnswerResult(int quizIndex) {
        Answer userAnswer = mProblemContext.getUserAnswer(quizIndex);
        int userAnswerResult;
        // For these quizzes only completion counts: a done answer gives 16, and a missing or
        // unfinished one gives 0.
        if (mProblemContext.isResponseType(quizIndex)
            || ExamCacheManager.getInstance().getMeasureType() == MeasureType.EXAM_CUSTOM) {
            // 答过但没出结果时记为16
            userAnswerResult = userAnswer != null && userAnswer.isDone() ? 16 :
                    0;
        } else {
            // A missing answer or a result of 0 both become 2, so these quizzes never report 0 and
            // never use the not-done color; any other result is kept.
            userAnswerResult = userAnswer != null ? userAnswer.getResult() :
                    0;
            userAnswerResult = userAnswerResult == 0 ? 2 :
                    userAnswerResult;
        }
        return userAnswerResult;
    }
}
