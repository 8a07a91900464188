/*
 * Binds ranking records to rows of a header/footer RecyclerView adapter. The adapter asks for the
 * item count and a view holder, then calls populateViewHolder for each position, which reads the
 * record at that index from the held list. Each row shows the student's name, a circle-cropped
 * avatar loaded with Glide, the rank position, and the study length formatted by
 * RankBusinessRulesUtil according to the current value type. Positions 1 to 3 go into a badge text
 * view with a per-rank background and higher ones into a plain text view, and the current user's
 * name gets a distinct color. The owner fills the list through setRankList or addRankList and must
 * notify the adapter itself afterwards.
 */
package com.nd.hy.android.elearning.view.study;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.rank.EleTrainRankRecord;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.view.train.rank.RankBusinessRulesUtil;
import com.nd.hy.android.elearning.widget.RecyclerViewHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class EleStudyRankIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<EleStudyRankIntermediary.ViewHolder> {
    private LayoutInflater layoutInflater;
    /**
     * Starts empty so getItemCount returns 0 before any data arrives; setRankList replaces it with
     * the caller's list.
     */
    private List<EleTrainRankRecord> rankList = new ArrayList<>();
    private Context mContext;
    /**
     * Format key passed to RankBusinessRulesUtil for every row's study length; a change only shows
     * on rows bound after it.
     */
    private String valueType;

    public EleStudyRankIntermediary(Context context, String value_type) {
        layoutInflater = LayoutInflater.from(context);
        mContext = context;
        valueType = value_type;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.ele_study_rank_item, null));
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so a single view type is reported.
        return 0;
    }

    @Override
    public int getItemCount() {
        return rankList.size();
    }

    @Override
    public EleTrainRankRecord getItem(int position) {
        return rankList.get(position);
    }

    public void setRankList(List<EleTrainRankRecord> rankList) {
        // Keeps the caller's list object itself, so later addRankList calls append into that same
        // list.
        this.rankList = rankList;
    }

    public void addRankList(List<EleTrainRankRecord> rankList) {
        // Appends in order after the current records, so the list set last must accept additions.
        this.rankList.addAll(rankList);
    }

    @Override
    public void populateViewHolder(ViewHolder viewHolder, int position) {
        EleTrainRankRecord rankRecord = rankList.get(position);

        viewHolder.mTvele_study_rank_name.setText(rankRecord.getStudentName());

        viewHolder.mTvele_study_rank_study_time.setText(RankBusinessRulesUtil.getLearningHourByType(mContext, valueType, rankRecord.getStudyLength()));


        //人物头像图片加载
        Glide.with(mContext)
            .load(rankRecord.getAvatarURIStr())
            .bitmapTransform(new CropCircleTransformation(mContext))
            .placeholder(R.drawable.ele_person_image_empty)
            .crossFade()
            .into(viewHolder.mIvele_study_rank_head);

        // Rows are recycled, so both position views and the name color are set on every bind
        // instead of relying on layout defaults.
        setPositionText(viewHolder, rankRecord.getRankPosition());

        setUserNameTextStyle(viewHolder.mTvele_study_rank_name, rankRecord.getStudentId());
    }

    /**
     * 如果是自己，设置用户名为其他颜色
     *
     * @param tv      用户名字的TextView控件
     * @param userId 当前用户名字的学生ID
     */
    private void setUserNameTextStyle(TextView tv, String userId) {
        // userId must be non-null because equals is called on it; it is compared with the
        // signed-in user's id.
        if (userId.equals(BaseEleDataManager.getUserId())) {
            tv.setTextColor(mContext.getResources().getColor(R.color.ele_color_14));
        } else {
            tv.setTextColor(mContext.getResources().getColor(R.color.ele_color_1));
        }
    }

    private void setPositionText(ViewHolder viewHolder, int position) {
        String positionStr = String.valueOf(position);
        // Example: rank 2 shows the badge view with the second-place background and hides the
        // plain view, while rank 15 hides the badge and writes "15" into the plain view. Only
        // ranks 1, 2 and 3 get a background chosen here.
        if (position <= 3) {
            viewHolder.mTvele_study_rank_position.setVisibility(View.VISIBLE);
            viewHolder.mTvele_study_rank_position1.setVisibility(View.GONE);
            viewHolder.mTvele_study_rank_position.setText(positionStr);
            switch (position) {
                case 1:
                    viewHolder.mTvele_study_rank_position.setBackgroundResource(R.drawable.ele_bg_rank_position1);
                    break;
                case 2:
                    viewHolder.mTvele_study_rank_position.setBackgroundResource(R.drawable.ele_bg_rank_position2);
                    break;
                case 3:
                    viewHolder.mTvele_study_rank_position.setBackgroundResource(R.drawable.ele_bg_rank_position3);
                    break;
            }
        } else {
            viewHolder.mTvele_study_rank_position.setVisibility(View.GONE);
            viewHolder.mTvele_study_rank_position1.setVisibility(View.VISIBLE);
            viewHolder.mTvele_study_rank_position1.setText(positionStr);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvele_study_rank_position;
        private TextView mTvele_study_rank_position1;
        private ImageView mIvele_study_rank_head;
        private TextView mTvele_study_rank_name;
        private TextView mTvele_study_rank_study_time;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvele_study_rank_position = (TextView) itemView.findViewById(R.id.ele_study_rank_position);
            mTvele_study_rank_position1 = (TextView) itemView.findViewById(R.id.ele_study_rank_position1);
            mIvele_study_rank_head = (ImageView) itemView.findViewById(R.id.ele_study_rank_head);
            mTvele_study_rank_name = (TextView) itemView.findViewById(R.id.ele_study_rank_name);
            mTvele_study_rank_study_time = (TextView) itemView.findViewById(R.id.ele_study_rank_study_time);

            // Alignment is fixed once per holder from the context's layout direction, so name and
            // study time line up on the reading side in right-to-left locales.
            if (LayoutDirectionUtil.isLayoutDirectionRtl(itemView.getContext())) {
                mTvele_study_rank_name.setGravity(Gravity.RIGHT);
                mTvele_study_rank_study_time.setGravity(Gravity.RIGHT);
            }
            else {
                mTvele_study_rank_name.setGravity(Gravity.LEFT);
                mTvele_study_rank_study_time.setGravity(Gravity.LEFT);
            }
        }
    }
}
