/*
 * Binds one row per past exam attempt for RecyclerViewHeaderFooterAdapter. The fragment feeds it
 * pages through setHistoryList and addHistoryList and sets the click listener. populateViewHolder
 * picks a score layout from the attempt's sub type, paper question type and status. It then fills
 * the time taken, capped at the exam duration, and the start date, and makes the row clickable
 * only when the attempt may be opened. showFinalScore and buildScoreText format the two score
 * layouts.
 */
package com.nd.hy.android.ele.exam.view.score;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.utils.NumberUtil;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.data.model.UserExamData;
import com.nd.ele.android.coin.certificate.main.util.DateUtil;
import com.nd.hy.android.ele.exam.utils.ExamBusinessUtil;
import com.nd.hy.android.ele.exam.utils.TimeUtil;
import com.nd.hy.android.ele.exam.view.support.OnRecyclerViewItemClickListener;
import com.nd.hy.android.elearning.widget.RecyclerViewHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * 作用说明：
 * （1）展示历史成绩
 * 使用说明：
 * 该类既可以用来显示普通考试也可以用来显示模拟测验的成绩
 * </pre>
 */
public class ExamScoreListIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<ExamScoreListIntermediary.ViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    private ExamDetail mExamDetail;

    /**
     * Starts empty so getItemCount is 0 before the first page; it is replaced by the list given to
     * setHistoryList.
     */
    private List<UserExam> mUserExamList = new ArrayList<>();

    private OnRecyclerViewItemClickListener<UserExam> mOnItemClickListener;

    /**
     * 构造方法
     *
     * @param context    上下文
     * @param examDetail 考试详情
     */
    public ExamScoreListIntermediary(Context context, ExamDetail examDetail) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mExamDetail = examDetail;
    }

    /**
     * 设置历史记录列表
     *
     * @param userExamList 历史记录列表
     */
    public void setHistoryList(List<UserExam> userExamList) {
        // Keeps the caller's list itself, so later addHistoryList calls append into that same
        // object, which must therefore accept addAll.
        this.mUserExamList = userExamList;
    }

    /**
     * 添加历史记录列表
     *
     * @param userExamList 历史记录列表
     */
    public void addHistoryList(List<UserExam> userExamList) {
        // Appends after the rows already held; it does not check for duplicates, so the same page
        // loaded twice would show twice.
        this.mUserExamList.addAll(userExamList);
    }

    /**
     * 设置Item的点击事件
     *
     * @param onItemClickListener Item的点击事件
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener<UserExam> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.hyee_list_item_exam_result_history, null));
    }

    @Override
    public void populateViewHolder(ViewHolder holder, final int position) {
        // The attempt is captured as final so the click listener created below reports the row's
        // own record.
        final UserExam userExam = mUserExamList.get(position);
        UserExamData userExamData = userExam.getUserExamData();

        if (userExamData != null) {
            // Sub type 1 hides both score layouts and shows only times and the arrow.
            if (userExamData.getSubType() == 1) {
                holder.mLlFinalScoreContainer.setVisibility(View.GONE);
                holder.mLlNoFinalScoreContainer.setVisibility(View.GONE);
            } else if (userExamData.getPaperQuestionType() == 0){
                holder.mLlFinalScoreContainer.setVisibility(View.GONE);
                holder.mLlNoFinalScoreContainer.setVisibility(View.VISIBLE);
                holder.mTvObjScore.setVisibility(View.GONE);
                holder.mTvSubScore.setText(R.string.hyee_exam_status_wait_for_mark);
            }else if (userExamData.getPaperQuestionType() == 1){
                showFinalScore(holder, userExamData);
            }else if(userExamData.getPaperQuestionType() == 3){//混合题型

                // For the mixed type, statuses 32 and 96 show the final score, while 16 and 80
                // show the objective score with the no-subjective-score text.
                if (userExam.getStatus() == 32
                        || userExam.getStatus() == 96) {
                    showFinalScore(holder, userExamData);
                } else if (userExam.getStatus() == 16
                        || userExam.getStatus() == 80) {
                    holder.mLlFinalScoreContainer.setVisibility(View.GONE);
                    holder.mLlNoFinalScoreContainer.setVisibility(View.VISIBLE);
                    holder.mTvObjScore.setVisibility(View.VISIBLE);
                    holder.mTvObjScore.setText(buildScoreText(userExamData.getObjectScore(), R.string.hyee_history_obj_score));
                    holder.mTvSubScore.setText(R.string.hyee_history_no_sub_score);
                }
            }else {

                // Any other paper type follows the same status rule as the mixed type, but hides
                // the objective score line.
                if (userExam.getStatus() == 32
                        || userExam.getStatus() == 96) {
                    showFinalScore(holder, userExamData);
                } else if (userExam.getStatus() == 16
                        || userExam.getStatus() == 80) {
                    holder.mLlFinalScoreContainer.setVisibility(View.GONE);
                    holder.mLlNoFinalScoreContainer.setVisibility(View.VISIBLE);
                    holder.mTvObjScore.setVisibility(View.GONE);
                    holder.mTvSubScore.setText(R.string.hyee_history_no_sub_score);
                }
            }
           

            // 时间的单位是毫秒，所以此时除以1000
            long costSecond = (DateUtil.formatLong(userExamData.getSubmitTime()) - DateUtil.formatLong(userExamData.getStartTime())) / 1000;
            // 如果时间超过了考试的时间，那么时间就记为考试的时间
            if (mExamDetail.getDuration() > 0 && costSecond > mExamDetail.getDuration()) {
                // Start and submit times are converted to milliseconds and then divided into
                // seconds, and the duration is compared in those seconds. Start 10:00:00 and
                // submit 10:50:00 give 3000 s; with a duration of 1800 the row shows 1800 s. A
                // duration of 0 or less turns the cap off.
                costSecond = mExamDetail.getDuration();
            }
            holder.mTvCostTime.setText(String.format(mContext.getString(R.string.hyee_history_cost_time), ExamBusinessUtil.formatRemainTime(mContext, costSecond)));
            holder.mTvDoneTime.setText(TimeUtil.isoToDateString(userExamData.getStartTime()));


            /*
            *  1.subType为1或者可以分析的，可点击且加箭头
            *  2.其余的不加箭头且不设置点击事件
            * */
            if (userExamData.getSubType() == 1 || mExamDetail.isAnalysisAllowed()) {
                // Rows are clickable when the sub type is 1 or the exam allows analysis; this
                // requires setOnItemClickListener to have been called.
                holder.mMainContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(position, userExam);
                    } });
                holder.mIvArrowRight.setVisibility(View.VISIBLE);
            } else {
                holder.mMainContainer.setOnClickListener(null);
                // Clickability is reset explicitly because a recycled row may have been made
                // clickable by an earlier binding, and clearing the listener alone does not undo
                // that.
                holder.mMainContainer.setClickable(false);
                holder.mIvArrowRight.setVisibility(View.GONE);
            }
        }
    }

    private void showFinalScore(ViewHolder holder, UserExamData userExamData) {
        holder.mLlFinalScoreContainer.setVisibility(View.VISIBLE);
        holder.mLlNoFinalScoreContainer.setVisibility(View.GONE);
        // The final score is objective plus subjective. For example, 42.5 + 20 gives 62.5, which
        // is shown in the pass colour when the passing score is 60, because equal or higher counts
        // as a pass.
        float score = userExamData.getObjectScore() + userExamData.getSubjectScore();
        holder.mTvScore.setText(NumberUtil.decimalFormatScore(score, 1));
        if (score >= mExamDetail.getPassingScore()) {
            holder.mTvScore.setTextColor(mContext.getResources().getColor(R.color.hyee_color_20));
        } else {
            holder.mTvScore.setTextColor(mContext.getResources().getColor(R.color.hyee_color_16));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so a single view type is reported.
        return 0;
    }

    @Override
    public int getItemCount() {
        return mUserExamList.size();
    }

    @Override
    public Object getItem(int position) {
        return mUserExamList.get(position);
    }


    /**
     * 构建分数的文本
     *
     * @param score      分数
     * @param resourceId 文字信息
     * @return 分数的SpannableStringBuilder文本
     */
    private SpannableStringBuilder buildScoreText(float score, int resourceId) {
        // The text is the label, then the enlarged score, then the unit.
        SpannableStringBuilder ssb = new SpannableStringBuilder(mContext.getString(resourceId));

        SpannableString ssScore = new SpannableString(NumberUtil.decimalFormatScore(score, 1));
        // The spans are set on the score string alone before it is appended, so only the number is
        // doubled in size and coloured, not the label or the unit.
        ssScore.setSpan(new RelativeSizeSpan(2.0f), 0, ssScore.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssScore.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.hyee_color_1)), 0, ssScore.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ssb.append(ssScore);
        ssb.append(mContext.getString(R.string.hyee_score_unit));
        return ssb;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvScore;

        private TextView mTvCostTime;

        private TextView mTvDoneTime;

        private TextView mTvObjScore;

        private TextView mTvSubScore;

        private LinearLayout mLlFinalScoreContainer;

        private LinearLayout mLlNoFinalScoreContainer;

        private RelativeLayout mMainContainer;

        private ImageView mIvArrowRight;

        /**
         * Each child view is looked up once per inflated row, so binding a recycled row needs no
         * further lookups.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            mTvScore = (TextView) itemView.findViewById(R.id.tv_score);
            mTvCostTime = (TextView) itemView.findViewById(R.id.tv_cost_time);
            mTvDoneTime = (TextView) itemView.findViewById(R.id.tv_done_time);
            mTvObjScore = (TextView) itemView.findViewById(R.id.tv_object_score);
            mTvSubScore = (TextView) itemView.findViewById(R.id.tv_subject_score);
            mLlFinalScoreContainer = (LinearLayout) itemView.findViewById(R.id.ll_final_score_container);
            mLlNoFinalScoreContainer = (LinearLayout) itemView.findViewById(R.id.ll_no_final_score_container);
            mMainContainer = (RelativeLayout) itemView.findViewById(R.id.rl_main_container);
            mIvArrowRight = (ImageView) itemView.findViewById(R.id.iv_arrow_right);
        }
    }
}
