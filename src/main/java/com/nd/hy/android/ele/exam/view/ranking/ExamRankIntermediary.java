/*
 * Binds exam ranking rows into a RecyclerView through the header/footer adapter's intermediary
 * interface. The adapter asks this class for the row count, view holders and items, and
 * populateViewHolder fills each row from the held list of UserExamRanking. Each row shows a name,
 * a score, a cost time, a circular Glide-loaded avatar and a 1-based rank badge. setRankList
 * replaces the list and addRankList extends it. Neither notifies the adapter, so callers must call
 * notifyDataSetChanged afterwards.
 */
package com.nd.hy.android.ele.exam.view.ranking;

import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.nd.ele.android.measure.problem.utils.NumberUtil;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.data.service.uc.UcManager;
import com.nd.hy.android.ele.exam.extra.data.model.UserExamRanking;
import com.nd.hy.android.ele.exam.utils.ExamBusinessUtil;
import com.nd.hy.android.elearning.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ExamRankIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<ExamRankIntermediary.ViewHolder>
{
    private LayoutInflater      layoutInflater;
    /**
     * Starts empty so getItemCount returns 0 before any data arrives; setRankList swaps in the
     * caller's list object itself, so later addRankList calls append to that same list.
     */
    private List<UserExamRanking> rankList = new ArrayList<>();
    private FragmentActivity mContext;

    public ExamRankIntermediary(FragmentActivity context) {
        layoutInflater = LayoutInflater.from(context);
        mContext = context;
    }

    //region 实现接口IRecyclerViewIntermediary<ViewHolder>的方法
    @Override
    public ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the item root's XML layout params are not resolved
        // against the RecyclerView.
        return new ViewHolder(layoutInflater.inflate(R.layout.hyee_list_item_exam_rank, null));
    }

    @Override
    public int getItemViewType(int position) {
        // Only one row type exists; every row uses the same layout.
        return 0;
    }

    @Override
    public int getItemCount() {
        return rankList.size() ;
    }
    //endregion

    @Override
    public UserExamRanking getItem(int position) {
        // List.get throws IndexOutOfBoundsException for positions outside 0 to getItemCount() - 1.
        return rankList.get(position);
    }
    //region 外部接口
    public void setRankList(List<UserExamRanking> rankList) {
        // A null list here would make getItemCount and populateViewHolder throw.
        this.rankList = rankList;
    }

    public void addRankList(List<UserExamRanking> rankList) { //追加数据
        // New rows go after the existing ones, so their displayed ranks continue from the current
        // list size.
        this.rankList.addAll(rankList);
    }
    //endregion

    @Override
    public void populateViewHolder(final ViewHolder viewHolder, int i) {
        UserExamRanking item = rankList.get(i);

        String name = item.getUserName();
        // A null or empty user name falls back to the user id, so a row never shows a blank name
        // while an id exists.
        if(TextUtils.isEmpty(name)){
            name = item.getUserId();
        }
        viewHolder.mTvName.setText(name);

        // The fragment's own-rank summary uses the same decimalFormatScore call with argument 1,
        // so the summary and the list rows format scores the same way.
        viewHolder.mTvScore.setText(NumberUtil.decimalFormatScore(item.getBestScore(), 1));
        viewHolder.mTvCostTime.setText(ExamBusinessUtil.calculateCostTime(item.getCostTimes()));
        // Glide.with(FragmentActivity) ties the request to the activity's lifecycle. The image is
        // centre-cropped, and the placeholder shows until the bitmap arrives or if loading fails.
        Glide.with(mContext)
                .load(item.getPhotoUrl())
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.hyee_person_image_empty)
                .into(new BitmapImageViewTarget(viewHolder.mIvAvatar)
                {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Overriding setResource replaces the default plain-bitmap assignment;
                        // setCircular(true) clips the bitmap to a circle before it is set on the
                        // avatar view.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        viewHolder.mIvAvatar.setImageDrawable(circularBitmapDrawable);
                    }
                });

        // The displayed rank comes from the list index plus one, not from the item's ranking
        // field. For example, index 0 shows "1" with the first-place badge, so the server's
        // ordering decides the shown rank.
        setPositionTextStyle(viewHolder,i + 1);
        // getUserId must not be null, because setUserNameTextStyle calls equals on it.
        setUserNameTextStyle(viewHolder.mTvName,item.getUserId());
    }

    private void setUserNameTextStyle(TextView tv ,String studentId){
        // Both branches always set a colour, which is required because a recycled holder would
        // otherwise keep the signed-in user's highlight colour from an earlier row.
        if(studentId.equals(UcManager.getUserId())){
            tv.setTextColor(mContext.getResources().getColor(R.color.hyee_color_14));
        }else{
            tv.setTextColor(mContext.getResources().getColor(R.color.hyee_color_1));
        }
    }

    private void setPositionTextStyle(ViewHolder vh,int position){
        vh.mTvPosition.setText(String.valueOf(position));
        // Positions 1 to 3 get colour 7 and a per-place badge. From position 4 on, the text gets
        // colour 14 and background 0, which clears any badge left on a recycled holder that last
        // showed a top-three row.
        if(position <= 3){
            vh.mTvPosition.setTextColor(AppContextUtil.getColor(R.color.hyee_color_7));
            switch (position){
                case 1:
                    vh.mTvPosition.setBackgroundResource(R.drawable.hyee_bg_ranking_position1);
                    break;
                case 2:
                    vh.mTvPosition.setBackgroundResource(R.drawable.hyee_bg_ranking_position2);
                    break;
                case 3:
                    vh.mTvPosition.setBackgroundResource(R.drawable.hyee_bg_ranking_position3);
                    break;
            }
        }else {
            vh.mTvPosition.setTextColor(AppContextUtil.getColor(R.color.hyee_color_14));
            vh.mTvPosition.setBackgroundResource(0);
        }
    }

    //region ViewHolder定义
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvAvatar;
        private TextView mTvName;
        private TextView mTvScore;
        private TextView mTvCostTime;
        private TextView mTvPosition;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvPosition = (TextView)itemView.findViewById(R.id.exam_rank_position);
            mIvAvatar = (ImageView) itemView.findViewById(R.id.exam_rank_head);
            mTvName = (TextView) itemView.findViewById(R.id.exam_rank_name);
            mTvScore = (TextView) itemView.findViewById(R.id.exam_rank_score);
            mTvCostTime = (TextView) itemView.findViewById(R.id.exam_rank_cost_time);
            //rtl style modification
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // getLayoutDirectionFromLocale exists only from API 17, hence the version check.
                // In right-to-left locales the name is right-aligned, matching the header tabs the
                // fragment aligns the same way.
                if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                    mTvName.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                }
            }
        }
    }
    //endregion
}
