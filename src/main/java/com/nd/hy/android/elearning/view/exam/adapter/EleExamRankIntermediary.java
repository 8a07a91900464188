/*
 * Supplies the rows of an exam ranking list to a RecyclerViewHeaderFooterAdapter, which calls back
 * here for the item count, view type, holders and binding. All rows share view type 0 and come
 * from one layout. populateViewHolder fills the name, score and formatted cost time from an
 * EleExamRankRecord and loads a round avatar with Glide or shows the default one. It then styles
 * the rank number and highlights the signed-in user's name.
 */
package com.nd.hy.android.elearning.view.exam.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.exam.EleExamRankRecord;
import com.nd.hy.android.elearning.util.ViewUtil;
import com.nd.hy.android.elearning.view.exam.utils.EleExamBusinessRulesUtil;
import com.nd.hy.android.elearning.widget.RecyclerViewHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 考试排行榜 Intermediary
 *
 */
public class EleExamRankIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<EleExamRankIntermediary.ViewHolder> {
    private List<EleExamRankRecord> rankList = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private Context mContext;

    public EleExamRankIntermediary(Context context) {
        layoutInflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.ele_list_item_exam_rank, null));
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return rankList.size();
    }

    @Override
    public EleExamRankRecord getItem(int position) {
        return rankList.get(position);
    }

    @Override
    public void populateViewHolder(ViewHolder viewHolder, int position) {
        EleExamRankRecord record = rankList.get(position);
        viewHolder.mTvName.setText(record.getUserName());
        viewHolder.mTvScore.setText(ViewUtil.getFloatString(record.getScore()));
        // The cost is given in seconds and turned into colon-separated text by
        // EleExamBusinessRulesUtil.
        viewHolder.mTvCostTime.setText(EleExamBusinessRulesUtil.getColonSeparatedCostTime(mContext, record.getCostSecond()));

        // With an empty logo Glide is not called; the default avatar is shown instead.
        if (!TextUtils.isEmpty(record.getUserLogo())) {
            Glide.with(mContext)
                .load(record.getUserLogo())
                .bitmapTransform(new CropCircleTransformation(mContext))
                .placeholder(R.drawable.ele_icon_default_user_avatar)
                .crossFade()
                .into(viewHolder.mSdvAvatar);
        } else {
            // Clearing first cancels any Glide load still pending on this recycled ImageView, so
            // an earlier user's avatar cannot land on top of the default image.
            Glide.clear(viewHolder.mSdvAvatar);
            viewHolder.mSdvAvatar.setImageResource(R.drawable.ele_icon_default_user_avatar);
        }

        // Uses the rank carried by the record rather than the row index.
        setPositionTextStyle(viewHolder, record.getPosition());
        setUserNameTextStyle(viewHolder.mTvName, record.getUserId());
    }

    public void setRankList(List<EleExamRankRecord> list) {
        rankList = list;
    }

    public void addRankList(List<EleExamRankRecord> list) {
        // Appends into the list object last passed to setRankList, so the caller's list is changed
        // too; with no earlier set it fills the adapter's own initial empty list.
        rankList.addAll(list);
    }


    private void setUserNameTextStyle(TextView tv, String userId) {
        // Compares against the signed-in user's id from BaseEleDataManager; a match gets
        // ele_color_14 and every other row gets ele_color_1, and both are set on each bind so
        // recycled rows are reset.
        if (userId.equals(BaseEleDataManager.getUserId())) {
            tv.setTextColor(mContext.getResources().getColor(R.color.ele_color_14));
        } else {
            tv.setTextColor(mContext.getResources().getColor(R.color.ele_color_1));
        }
    }

    private void setPositionTextStyle(ViewHolder vh, int position) {
        // Ranks up to 3 show in the badge view and larger ranks in the plain view, with the other
        // view hidden. Example: rank 2 shows "2" on the second-place background, while rank 7
        // hides the badge and shows "7" in mTvPosition1.
        if (position <= 3) {
            vh.mTvPosition.setVisibility(View.VISIBLE);
            vh.mTvPosition1.setVisibility(View.GONE);

            vh.mTvPosition.setText(String.valueOf(position));

            switch (position) {
                case 1:
                    vh.mTvPosition.setBackgroundResource(R.drawable.ele_bg_rank_position1);
                    break;
                case 2:
                    vh.mTvPosition.setBackgroundResource(R.drawable.ele_bg_rank_position2);
                    break;
                case 3:
                    vh.mTvPosition.setBackgroundResource(R.drawable.ele_bg_rank_position3);
                    break;
            }
        } else {
            vh.mTvPosition.setVisibility(View.GONE);
            vh.mTvPosition1.setVisibility(View.VISIBLE);

            vh.mTvPosition1.setText(String.valueOf(position));
        }
    }

    /**
     * Looks up every row view once at creation, so binding makes no findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvPosition;
        private TextView mTvPosition1;
        private ImageView mSdvAvatar;
        private TextView mTvName;
        private TextView mTvScore;
        private TextView mTvCostTime;

        public ViewHolder(View itemView) {
            super(itemView);

            mTvPosition = (TextView) itemView.findViewById(R.id.ele_study_rank_position);
            mTvPosition1 = (TextView) itemView.findViewById(R.id.ele_study_rank_position1);
            mSdvAvatar = (ImageView) itemView.findViewById(R.id.ele_study_rank_head);
            mTvName = (TextView) itemView.findViewById(R.id.ele_study_rank_name);
            mTvScore = (TextView) itemView.findViewById(R.id.ele_exam_rank_score);
            mTvCostTime = (TextView) itemView.findViewById(R.id.ele_exam_rank_cost_time);

        }
    }
}
