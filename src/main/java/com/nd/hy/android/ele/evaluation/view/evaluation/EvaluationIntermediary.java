/*
 * Adapts a list of evaluation items to rows of a RecyclerViewHeaderFooterAdapter. getViewHolder
 * inflates one row layout and binds its five views, and populateViewHolder fills the avatar, rater
 * name, content, post time and star rating from the item at that position. The items are a private
 * copy taken in the constructor or in setDatas, and getItemCount and getItem read from that copy.
 * Each holder reads the click listener when it is built, so setOnItemClickListener must be called
 * before rows are created for clicks to reach it.
 */
package com.nd.hy.android.ele.evaluation.view.evaluation;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.ele.evaluation.R;
import com.nd.hy.android.ele.evaluation.model.EvaluationResult;
import com.nd.hy.android.ele.evaluation.utils.FromHtmlUtil;
import com.nd.hy.android.ele.evaluation.utils.LayoutDirectionUtil;
import com.nd.hy.android.ele.evaluation.utils.UCManagerUtil;
import com.nd.hy.android.ele.evaluation.view.callback.OnItemClickListener;
import com.nd.hy.android.ele.evaluation.view.glide.GlideCircleTransform;
import com.nd.hy.android.elearning.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价列表
 */
public class EvaluationIntermediary implements
        RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<EvaluationIntermediary.EvaluationViewHolder> {

    /**
     * Shallow copy of the caller's list, so later changes to the caller's list do not reach the
     * rows until setDatas is called again.
     */
    private List<EvaluationResult.EvaluationItem> mDatas;
    private Context context;

    private OnItemClickListener onItemClickListener;

    public EvaluationIntermediary(Context context, List<EvaluationResult.EvaluationItem> datas) {
        this.mDatas = new ArrayList<EvaluationResult.EvaluationItem>(datas);
        this.context = context;
    }

    public void setDatas(List<EvaluationResult.EvaluationItem> datas) {
        this.mDatas = new ArrayList<EvaluationResult.EvaluationItem>(datas);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public EvaluationViewHolder getViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With a null parent, the root view's layout_ attributes from the XML are not applied to
        // the row.
        View view = inflater.inflate(R.layout.ele_evaluation_list_item_evaluation, null);
        return new EvaluationViewHolder(view);
    }

    @Override
    public void populateViewHolder(EvaluationViewHolder evaluationViewHolder, int position) {
        // A null entry skips all binding, so the holder keeps whatever it last showed.
        EvaluationResult.EvaluationItem evaluationItem = mDatas.get(position);
        if (evaluationItem != null) {
            EvaluationResult.EvaluationUserInfo userInfo = evaluationItem.getUserInfo();
            // The avatar URL starts empty and is replaced only when user info exists; a null from
            // UCManagerUtil becomes an empty string again, so Glide always gets a non-null string.
            String avatarUrl = "";
            String raterName = null;
            if (userInfo != null) {
                avatarUrl = UCManagerUtil.getAvatarWithUid(userInfo.getUserId(), 80);
                if (avatarUrl == null) {
                    avatarUrl = "";
                }
                raterName = userInfo.getNickName();
            }

            Glide.with(context).load(avatarUrl).placeholder(R.drawable.ele_appraise_default_user_avatar)
                    .transform(new GlideCircleTransform(context)).into(evaluationViewHolder.avatarView);
            // Both branches set the name because holders are reused; a missing or empty nickname
            // shows the unknown-user string.
            if (TextUtils.isEmpty(raterName)) {
                evaluationViewHolder.raterNameView.setText(AppContextUtil.getString(R.string
                        .ele_evaluation_unknown_user));
            } else {
                evaluationViewHolder.raterNameView.setText(raterName);
            }
            // setTextDirection exists only from API 17, so on older versions the detail text keeps
            // its default direction; otherwise it follows the app's RTL or LTR layout direction.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (LayoutDirectionUtil.isLayoutDirectionRtl(context)) {
                    evaluationViewHolder.detailView.setTextDirection(View.TEXT_DIRECTION_RTL);
                } else {
                    evaluationViewHolder.detailView.setTextDirection(View.TEXT_DIRECTION_LTR);
                }
            }
            // Empty content hides the detail view. The other branch sets VISIBLE again for reused
            // holders that were hidden, and parses the content as HTML before showing it.
            if (TextUtils.isEmpty(evaluationItem.getContent())) {
                evaluationViewHolder.detailView.setVisibility(View.GONE);
            } else {
                evaluationViewHolder.detailView.setVisibility(View.VISIBLE);
                evaluationViewHolder.detailView.setText(FromHtmlUtil.fromHtml(evaluationItem.getContent()));
            }
            // Only the first ten characters of the create time are shown; a null time leaves the
            // time view untouched.
            String postTime = evaluationItem.getCreateTime();
            if (postTime != null) {
                postTime = postTime.substring(0, 10);
            }

            if (postTime != null) {
                evaluationViewHolder.postTimeView.setText(postTime);
            }
            evaluationViewHolder.ratingBarView.setRating(evaluationItem.getStar());
        }
    }

    @Override
    public int getItemViewType(int i) {
        // All rows share one type, so getViewHolder ignores its type argument.
        return 0;
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    /**
     * Declared as an inner class so that its constructor can read the adapter's current
     * onItemClickListener.
     */
    class EvaluationViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatarView;
        private TextView raterNameView;
        private TextView detailView;
        private TextView postTimeView;
        private RatingBar ratingBarView;


        public EvaluationViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
            // The listener is read once, here; a holder built while it was null never gets a click
            // handler. On a click, the holder's adapter position at that moment is passed on.
            if (onItemClickListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(v, getAdapterPosition());
                    }
                });
            }
        }

        private void bindViews(View view) {
            avatarView = (ImageView) view.findViewById(R.id.ele_list_item_training_rating_avatar);
            raterNameView = (TextView) view.findViewById(R.id.ele_list_item_training_rating_rater_name);
            detailView = (TextView) view.findViewById(R.id.ele_list_item_training_rating_detail);
            postTimeView = (TextView) view.findViewById(R.id.ele_list_item_training_rating_post_time_stamp);
            ratingBarView = (RatingBar) view.findViewById(R.id.ele_list_item_training_rating_bar);
        }
    }
}
