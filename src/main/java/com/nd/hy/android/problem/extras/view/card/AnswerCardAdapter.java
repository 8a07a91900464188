/*
 * Feeds a sticky-header grid that shows an answer card: one header per group in the AnswerCardInfo
 * list, and one numbered cell per quiz position across all groups. Each cell shows the quiz index
 * plus one and stores its position as its tag for the shared click listener. Its background
 * drawable level and text colour come from the user's answer state and from whether it is the
 * current position. Header and cell views are recycled through holders kept in each view's tag.
 */
package com.nd.hy.android.problem.extras.view.card;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.hy.android.problem.assist.html.HtmlTextHelper;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.extras.R;
import com.nd.hy.android.problem.extras.model.AnswerCardInfo;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapter;

import java.util.List;

public class AnswerCardAdapter extends BaseAdapter implements StickyGridHeadersBaseAdapter {

    protected Context             mContext;
    protected int                 mCurrentPosition;
    protected ProblemContext      mProblemContext;
    protected List<AnswerCardInfo> mAnswerCardInfo;
    protected LayoutInflater      mInflater;

    protected View.OnClickListener mItemClickListener;

    public AnswerCardAdapter(Context context,
                             ProblemContext problemContext,
                             int currentPosition,
                             List<AnswerCardInfo> answerCardInfo,
                             View.OnClickListener itemListener) {
        mContext = context;
        mCurrentPosition = currentPosition;
        mProblemContext = problemContext;
        mAnswerCardInfo = answerCardInfo;
        mItemClickListener = itemListener;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // The total number of cells is the sum of all group sizes; a null list gives 0.
        int quizCount = 0;
        if (mAnswerCardInfo != null) {
            for (AnswerCardInfo answerCardInfo : mAnswerCardInfo) {
                quizCount += answerCardInfo.getQuizIndexes().size();
            }
        }
        return quizCount;
    }

    @Override
    public Integer getItem(int i) {
        // TODO 返回每个梯形题每一小题的答案
        return 0;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getCountForHeader(int i) {
        // The grid places cells under headers using these per-group counts, which together add up
        // to getCount.
        return mAnswerCardInfo.get(i).getQuizIndexes().size(); // 小题数
    }

    @Override
    public int getNumHeaders() {
        return mAnswerCardInfo.size(); // 大题数
    }

    @Override
    public View getHeaderView(int position, View view, ViewGroup viewGroup) {
        HeaderViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.hy_pbm_list_item_answer_card_title, null);
            holder = new HeaderViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (HeaderViewHolder) view.getTag();
        }
        holder.populateView(position);
        return view;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.hy_pbm_list_item_answer_card_num, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.populateView(position);
        return view;
    }

    protected class ViewHolder {
        public TextView mTvItem;

        public ViewHolder(View view) {
            mTvItem = (TextView) view.findViewById(R.id.tv_answer_card_item);
        }

        public void populateView(int position) {
            // Positions run across all groups. The shown number is the context's quiz index for
            // that position, made one-based.
            mTvItem.setText(String.valueOf(mProblemContext.getQuizIndexByPosition(position) + 1));
            mTvItem.setOnClickListener(mItemClickListener);
            // The click listener reads this tag back to learn which position was tapped.
            mTvItem.setTag(position);

            int answerResult = getAnswerResult(position);
            // 背景 level 由作答结果及是否为当前题决定
            int bgLevel = 0;
            // Levels come in pairs, the first for the current position and the second for the
            // others. Result 0 gives 0 or 1, 16 gives 2 or 3, 1 gives 4 or 5, 2 gives 6 or 7, and
            // 3 gives 8 or 9. Any other result keeps level 0.
            switch (answerResult) {
                case 0:
                    if (mCurrentPosition == position) {
                        bgLevel = 0;
                    } else {
                        bgLevel = 1;
                    }
                    break;
                case 1:
                    if (mCurrentPosition == position) {
                        bgLevel = 4;
                    } else {
                        bgLevel = 5;
                    }
                    break;
                case 2:
                    if (mCurrentPosition == position) {
                        bgLevel = 6;
                    } else {
                        bgLevel = 7;
                    }
                    break;
                case 3:
                    if (mCurrentPosition == position) {
                        bgLevel = 8;
                    } else {
                        bgLevel = 9;
                    }
                    break;
                case 16:
                    if (mCurrentPosition == position) {
                        bgLevel = 2;
                    } else {
                        bgLevel = 3;
                    }
                    break;
            }
            // Setting the level changes what is drawn only if the background drawable reacts to
            // its level.
            mTvItem.getBackground().setLevel(bgLevel);
            // Only result 0, meaning unanswered, uses the undo colour; every other result uses the
            // done colour.
            mTvItem.setTextColor(mContext.getResources().getColor(answerResult == 0 ?
                    R.color.hy_pbm_answer_card_num_undo :
                    R.color.hy_pbm_answer_card_num_done));
        }
    }

    /**
     * For free-response positions the result is 16 once an answer exists and is done, and 0
     * otherwise. For graded positions the answer's own result is used, but 0, 16 and 3 are all
     * folded into 2. For example, a graded position with no answer starts at 0 and returns 2, so a
     * graded position never returns 0 or 3.
     */
    protected int getAnswerResult(int position) {
        // 默认为未作答
        int answerResult = 0;

        Answer answer = mProblemContext.getUserAnswer(position);
        if (mProblemContext.isResponseType(position)) {
            // 自由提交，据答案区分样式
            if (answer != null && answer.isDone()) {
                answerResult = 16;
            }
        } else {
            if (answer != null) {
                // 非自由提交，据答案批改结果区分样式
                answerResult = answer.getResult();
            }
            if (answerResult == 0 ||
                    answerResult == 16 ||
                    answerResult == 3) {
                answerResult = 2;
            }
        }

        return answerResult;
    }

    protected class HeaderViewHolder {
        public TextView mTvItemTitle;

        public HeaderViewHolder(View view) {
            mTvItemTitle = (TextView) view.findViewById(R.id.tv_answer_card_item_title);
        }

        public void populateView(int position) {
            // Headers are indexed by group, in the order of the AnswerCardInfo list, and titles
            // may contain HTML.
            String headerTitle = mAnswerCardInfo.get(position).getTitle();
            // An empty title clears any text left in a recycled header view.
            if (!TextUtils.isEmpty(headerTitle)) {
                Spanned spannedContent = Html.fromHtml(HtmlTextHelper.cleanHtmlLineFeed(headerTitle));
                mTvItemTitle.setText(spannedContent); // 过滤第一段前的空行
            } else {
                mTvItemTitle.setText("");
            }
        }
    }
}
