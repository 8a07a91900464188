/*
 * Fills one row of a rank list from a RankBase whose payload must be a TaskRank. onBindViews looks
 * up the child views and keeps the row's Context, which onUpdateViews needs, so binding must run
 * before any update. onUpdateViews then runs for each position and sets every styled property on
 * both branches. That resets rows that the adapter reuses.
 */
package com.nd.hy.android.elearning.compulsory.view.task.rank.list.item;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.compulsory.R;
import com.nd.hy.android.elearning.compulsory.data.model.TaskRank;
import com.nd.hy.android.elearning.compulsory.view.utils.StringUtil;
import com.nd.hy.android.elearning.compulsory.view.utils.UCManagerUtil;
import com.sp.views.adapter.item.base.BaseAdapterItem;
import com.sp.views.adapter.recycler.CommonRcvAdapter;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 勤学榜排行项目
 */
public class RankItem extends BaseAdapterItem<RankBase> {

    TextView tvRankNum;
    View vRankNumBg;
    ImageView ivAvatar;
    TextView tvName;
    TextView tvPercentOrMinute;
    LinearLayout llItemContainer;

    private final CommonRcvAdapter<RankBase> adapter;
    private Context mContext;
    private final boolean isSingleTaskRank;

    /**
     * The flag picks what the last column shows: a study-rate percentage when true, studied
     * minutes when false.
     */
    public RankItem(CommonRcvAdapter<RankBase> commonRcvAdapter, boolean isSingleTaskRank) {
        this.adapter = commonRcvAdapter;
        this.isSingleTaskRank = isSingleTaskRank;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.ele_f_list_item_task_rank;
    }

    @Override
    public void onBindViews(View root) {
        mContext = root.getContext();
        tvRankNum = (TextView) getViewWithoutButterKnife(root, R.id.tv_rank_num);
        vRankNumBg = getViewWithoutButterKnife(root, R.id.view_rank_num_bg);
        ivAvatar = (ImageView) getViewWithoutButterKnife(root, R.id.iv_avatar);
        tvName = (TextView) getViewWithoutButterKnife(root, R.id.tv_name);
        tvPercentOrMinute = (TextView) getViewWithoutButterKnife(root, R.id.tv_percent_or_minute);
        llItemContainer = (LinearLayout) getViewWithoutButterKnife(root, R.id.ll_item_container);
    }

    @Override
    public void onSetViews() {

    }

    /**
     * Any payload other than a TaskRank makes the cast fail with a ClassCastException.
     */
    @Override
    public void onUpdateViews(RankBase model, int position) {
        TaskRank taskRank = (TaskRank) model.getData();
        // The first three positions get a highlight colour and their own badge (0 gets top1, 1
        // gets top2, 2 gets top3). Lower rows clear the background so a reused row does not keep a
        // badge.
        if (position <= 2) {
            tvRankNum.setTextColor(mContext.getResources().getColor(R.color.color7));
            if (position == 0) {
                vRankNumBg.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.elearning_list_box_top1));
            } else if (position == 1) {
                vRankNumBg.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.elearning_list_box_top2));
            } else {
                vRankNumBg.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.elearning_list_box_top3));
            }
        } else {
            tvRankNum.setTextColor(mContext.getResources().getColor(R.color.color14));
            vRankNumBg.setBackgroundDrawable(null);
        }

        // The number shown comes from the data's rank number, not from the position, so rows that
        // share a rank show the same number even though only the first three positions get badges.
        tvRankNum.setText(taskRank.getRankNum() + "");
        // With no logo URL the image view is reset to the default portrait, so a recycled row
        // does not keep the previous user's avatar.
        if (taskRank.getUserLogoUrl() != null && !TextUtils.isEmpty(taskRank.getUserLogoUrl())) {
            Uri uri = Uri.parse(taskRank.getUserLogoUrl());
            Glide.with(mContext.getApplicationContext()).load(uri)
                    .placeholder(R.drawable.general_default_portrait_round).bitmapTransform(new CropCircleTransformation(mContext.getApplicationContext())).into(ivAvatar);
        } else {
            Glide.clear(ivAvatar);
            ivAvatar.setImageResource(R.drawable.general_default_portrait_round);
        }
        tvName.setText(taskRank.getUserName());
        // The signed-in user's own row gets a different name colour. The else branch is needed so
        // a reused row loses it.
        if (taskRank.getUserId() == UCManagerUtil.INSTANCE.getUserId()) {
            tvName.setTextColor(mContext.getResources().getColor(R.color.color14));
        } else {
            tvName.setTextColor(mContext.getResources().getColor(R.color.color1));
        }

        if (isSingleTaskRank) {
            // The rate is truncated, not rounded: a rate of 0.456 gives (int) 45.6 = 45, shown as
            // "45%".
            tvPercentOrMinute.setText((int) (taskRank.getStudyRate().floatValue() * 100) + "%");
        } else {
            // Minutes are formatted by StringUtil and then inserted into the localized minute
            // template.
            String minute = StringUtil.doubleFormat(taskRank.getStudyMinutes());
            tvPercentOrMinute.setText(String.format(mContext.getResources().getString(R.string.ele_f_rank_list_minute), minute));
        }

    }
}
