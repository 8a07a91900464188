/*
 * Binds rank records to list rows for RecyclerViewHeaderFooterAdapter, which calls getViewHolder,
 * populateViewHolder, getItemCount and getItemViewType and adds the footer itself. The fragment
 * passes its list and time type through setData and then notifies the wrapper; the adapter keeps
 * the list reference rather than copying it. Each row shows the record's rank number, a circular
 * avatar, the student's name and a formatted study length. Row styling depends on the row position
 * and on whether the row's student id equals the user id read at construction.
 */
package com.nd.hy.android.elearning.view.train.rank;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.rank.EleTrainRankRecord;
import com.nd.hy.android.elearning.widget.RecyclerViewHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 用于排行榜列表的适配器，简称“排行榜适配器”
 *
 */

public class RankBoardAdapter implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<RankBoardAdapter.ViewHolder> {
    private Context mContext;
    private List<EleTrainRankRecord> mRankList;
    /**
     * Null until setData is called; with null, RankBusinessRulesUtil returns an empty study-length
     * text.
     */
    private String mTimeType;
    /**
     * Read once in the constructor and compared against each row's student id.
     */
    private String mCurrentUserId;

    public RankBoardAdapter(Context context) {
        this(context, new ArrayList<EleTrainRankRecord>());
    }

    public RankBoardAdapter(Context context, List<EleTrainRankRecord> rankList) {
        this.mContext = context;
        mRankList = rankList;
        mCurrentUserId = getCurrentUserId();
    }

    public void setData(List<EleTrainRankRecord> rankList, String timeType) {
        // Stores the reference only; callers must notify the wrapper adapter themselves for the
        // rows to redraw.
        mRankList = rankList;
        mTimeType = timeType;
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ele_list_item_train_rank, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    // 数据与视图绑定
    @Override
    public void populateViewHolder(ViewHolder vh, int position) {
        // 解析出排行榜数据项中各字段值
        EleTrainRankRecord rankItem = mRankList.get(position);

        String studentId = rankItem.getStudentId();
        String rankPosition = String.valueOf(rankItem.getRankPosition());
        String avatarUrlStr = rankItem.getAvatarURIStr();
        String studentName = rankItem.getStudentName();
        rankItem.getStudyLength();

        // 获取时长信息
        String studyLengthDescStr = RankBusinessRulesUtil.getLearningHourByType(mContext, mTimeType, rankItem.getStudyLength());

        // 获取视图变量
        TextView rankPositionTextView = vh.getRankPositionTextView();
        ImageView avatarSDV = vh.getAvatarImageView();
        TextView studentNameTextView = vh.getStudentNameTextView();
        TextView studyLengthTextView = vh.getStudyLengthTextView();

        // 将各值与控件绑定
        rankPositionTextView.setText(rankPosition);
        // The number shown is the record's rankPosition, but the medal styling is chosen from the
        // row position, so the first three rows get medals whatever their rank values are.
        decoratePositionalTextView(rankPositionTextView, position);

        // Circle-cropped, with ele_default_3 shown until the image loads.
        Glide.with(mContext)
                .load(avatarUrlStr)
                .placeholder(R.drawable.ele_default_3)
                .bitmapTransform(new CropCircleTransformation(mContext))
                .crossFade()
                .into(avatarSDV);
        studentNameTextView.setText(studentName);
        // getStudentId must not return null, because decorateStudentNameTextView calls equals on
        // it.
        decorateStudentNameTextView(studentNameTextView, studentId);
        studyLengthTextView.setText(studyLengthDescStr);
    }

    @Override
    public int getItemCount() {
        // Counts records only; the footer row is added by the wrapper.
        return mRankList.size();
    }

    @Override
    public EleTrainRankRecord getItem(int position) {
        return mRankList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so a single view type is enough.
        return 0;
    }

    /**
     * 为表述名次的列表项文本视图（左侧）加上装饰
     * @param textView 名次文本视图
     * @param position 列表项位置（从0开始计）
     */
    private void decoratePositionalTextView(TextView textView, int position) {
        // Rows 0, 1 and 2 get white text on the first, second and third medal backgrounds; row 3
        // and every row after it fall to the default case.
        switch (position) {
            case 0: {
                textView.setTextColor(mContext.getResources().getColor(R.color.white));
                textView.setBackgroundResource(R.drawable.ele_bg_rank_position1);
                break;
            }
            case 1: {
                textView.setTextColor(mContext.getResources().getColor(R.color.white));
                textView.setBackgroundResource(R.drawable.ele_bg_rank_position2);
                break;
            }
            case 2: {
                textView.setTextColor(mContext.getResources().getColor(R.color.white));
                textView.setBackgroundResource(R.drawable.ele_bg_rank_position3);
                break;
            }
            // The background is cleared and the color reset because row views are recycled and may
            // still carry medal styling.
            default: {
                textView.setTextColor(mContext.getResources().getColor(R.color.ele_color_14));
                textView.setBackgroundResource(0);
            }
        }
    }

    /**
     * 为学生姓名文本视图加上装饰
     * @param textView 学生姓名文本视图
     * @param studentId 学生ID
     */
    private void decorateStudentNameTextView(TextView textView, String studentId) {
        // Both branches set a color, so a recycled row that was highlighted for the current user
        // does not keep that color.
        if (studentId.equals(mCurrentUserId)) {    // “我”
            textView.setTextColor(mContext.getResources().getColor(R.color.ele_color_14));
        }
        else {
            textView.setTextColor(mContext.getResources().getColor(R.color.ele_color_1));
        }
    }

    /**
     * 获取当前用户的ID
     */
    private String getCurrentUserId() {
        return BaseEleDataManager.getUserId();
    }

    /**
     * RecyclerView列表项视图载体
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per inflated row and reused on every bind.
         */
        private final TextView rankPositionTextView;    // 名次（左）
        private final ImageView avatarImageView;        // 头像（中左）
        private final TextView studentNameTextView;     // 用户名（中右）
        private final TextView studyLengthTextView;     // 累计学习时长（右）

        public ViewHolder(View view) {
            super(view);
            rankPositionTextView = (TextView) view.findViewById(R.id.ele_train_rank_list_item_rank_tv);
            avatarImageView = (ImageView) view.findViewById(R.id.ele_train_rank_list_item_avatar_sdv);
            studentNameTextView = (TextView) view.findViewById(R.id.ele_train_rank_list_item_student_name_tv);
            studyLengthTextView = (TextView) view.findViewById(R.id.ele_train_rank_list_item_study_length_tv);
        }

        public TextView getRankPositionTextView() {
            return rankPositionTextView;
        }

        public ImageView getAvatarImageView() {
            return avatarImageView;
        }

        public TextView getStudentNameTextView() {
            return studentNameTextView;
        }

        public TextView getStudyLengthTextView() {
            return studyLengthTextView;
        }
    }
}
