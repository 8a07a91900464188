/*
 * Binds a list of RecommendContent items into RecyclerView cards and reports taps on them. Each
 * bind loads the cover through Glide, fills in the name, description and user count, and picks a
 * background drawable by channelType. setData swaps the list, channel and group position and
 * redraws every row. Every holder owns one PositionClickListener whose position is updated on each
 * bind, and a tap hands the item at that position to the FineRecommendOnClickListener given at
 * construction.
 */
package com.nd.sdp.android.module.fine.view.recommend;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.course.utils.ImageSizeUtil;
import com.nd.sdp.android.module.fine.R;
import com.nd.sdp.android.module.fine.db.model.RecommendContent;

import java.util.List;

public class FineRecommenAdapter extends RecyclerView.Adapter<FineRecommenAdapter.RecommenViewHolder> {
    private Context context;
    private List<RecommendContent> data;
    String channelType;
    FineRecommendOnClickListener click;
    private int groupPosition;

    public FineRecommenAdapter(Context context, List<RecommendContent> data, String channelType, FineRecommendOnClickListener click,
                               int groupPosition, int especialRecommendItemImgWidth, int especialRecommendItemImgHeight,
                               int itemTextWidth, int height) {
        this.context = context;
        this.data = data;
        this.channelType = channelType;
        this.click = click;
        this.groupPosition = groupPosition;
    }

    public FineRecommenAdapter(Context context, List<RecommendContent> data, String channelType, FineRecommendOnClickListener click, int groupPosition) {
        this.context = context;
        this.data = data;
        this.channelType = channelType;
        this.click = click;
        this.groupPosition = groupPosition;
    }

    public void setData(List<RecommendContent> data, String channelType, int groupPosition) {
        this.data = data;
        this.channelType = channelType;
        this.groupPosition = groupPosition;
        notifyDataSetChanged();
    }

    /**
     * Falls back to the empty-data string resource when txt is null, empty or the literal text
     * "null". For example, "null" shows the fallback text while "Java" is shown as is. A null
     * textView is ignored.
     */
    public static void setTextView(Context context, TextView textView, String txt) {
        if (textView != null) {

            if (TextUtils.isEmpty(txt) || "null".equals(txt)) {
                textView.setText(context.getResources().getString(R.string.ele_fr_empty_data));
            } else {
                textView.setText(txt);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecommenViewHolder holder, int position) {
        RecommendContent coursesItem = data.get(position);
        // The cover URL is passed through ImageSizeUtil before Glide loads it into ivLogo, with a
        // cross-fade when the image arrives.
        Glide.with(context).load(ImageSizeUtil.getItemImageUrl(context, coursesItem.getCoverUrl())).crossFade().into(holder.ivLogo);
        holder.tvName.setText(coursesItem.getTitle());
        setTextView(context, holder.tvDescription, coursesItem.getTitle());
        // Prefixing an empty string turns the count into text, so setText shows it rather than
        // treating a number as a resource id.
        holder.tvUserCount.setText("" + coursesItem.getUserCount());
        // channelType must be non-null here. Its value picks the background drawn behind the
        // cover: "other" uses default_2 and also fills the total-hour text, "job" uses default_3,
        // and anything else uses default_1.
        if (channelType.contentEquals("other")) {
            //如果是其它界面需要设置时长
            holder.ivLogo.setBackgroundResource(R.drawable.ele_fr_default_2);
            holder.tvTotalHour.setText(context.getResources().getString(R.string.ele_fr_train_total_hour, "" + coursesItem.getUserCount()));

        } else if (channelType.contentEquals("job")) {
            holder.ivLogo.setBackgroundResource(R.drawable.ele_fr_default_3);
        } else {
            holder.ivLogo.setBackgroundResource(R.drawable.ele_fr_default_1);
        }
        // Each holder keeps a single listener, created on its first bind and given the new
        // position on every rebind. For example, a holder first bound at 0 and recycled to row 5
        // then reports data.get(5).
        if (holder.click == null) {
            holder.click = new PositionClickListener(position);
            holder.rlRecommend.setOnClickListener(holder.click);
        } else {
            holder.click.setPosition(position);
            holder.rlRecommend.setOnClickListener(holder.click);
        }

    }

    @Override
    public int getItemCount() {
        // data must be non-null; an empty list shows no rows.
        return data.size();
    }

    @Override
    public RecommenViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, so the parent's layout params apply and
        // RecyclerView adds the row itself.
        RecommenViewHolder holder = new RecommenViewHolder(LayoutInflater.from(context).inflate(R.layout.ele_fr_item_children_recommend_course, parent, false));
        return holder;
    }

    class PositionClickListener implements View.OnClickListener {
        //positon
        int position;

        public PositionClickListener(int childPosition) {
            position = childPosition;

        }

        @Override
        public void onClick(View view) {
            // The item is read when the tap happens, so after setData it comes from the new list
            // at the stored position.
            click.onItemClick(data.get(position));
        }

        public void setPosition(int position) {
            this.position = position;

        }
    }


    public class RecommenViewHolder extends RecyclerView.ViewHolder {
        ImageView ivLogo;
        TextView tvName;
        TextView tvDescription;
        TextView tvUserCount;
        TextView tvCourseCount;
        ImageView ivCourseCount;
        TextView tvTotalHour;
        ImageView ivTotalHour;
        RelativeLayout rlRecommend;
        /**
         * Null until the first onBindViewHolder for this holder creates it.
         */
        PositionClickListener click;

        public RecommenViewHolder(View view) {
            super(view);
            ivLogo = (ImageView) view.findViewById(R.id.ele_fr_iv_logo);
            tvName = (TextView) view.findViewById(R.id.ele_fr_tv_name);
            tvDescription = (TextView) view.findViewById(R.id.ele_fr_tv_desc);
            tvUserCount = (TextView) view.findViewById(R.id.ele_fr_tv_user_count);
            tvCourseCount = (TextView) view.findViewById(R.id.ele_fr_tv_course_count);
            ivCourseCount = (ImageView) view.findViewById(R.id.ele_fr_iv_course_count);
            tvTotalHour = (TextView) view.findViewById(R.id.ele_fr_tv_total_hour);
            ivTotalHour = (ImageView) view.findViewById(R.id.ele_fr_iv_total_hour);
            rlRecommend = (RelativeLayout) view.findViewById(R.id.ele_fr_rl_recommend);
        }

    }
}
