/*
 * RecyclerView adapter for one recommend group's content items. Each row shows a title,
 * description, user count and a logo whose placeholder depends on the group's channelType, and a
 * tap passes that row's item to the shared EleRecommendOnClickListener. setData copies the
 * incoming list and rebinds every row, so later changes to the caller's list do not leak in. A
 * click handler is created once per view holder and on each rebind is only pointed at the new
 * position.
 */
package com.nd.hy.android.elearning.view.recommend.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.RecommendsContentsItem;
import com.nd.hy.android.elearning.util.ImageSizeUtil;
import com.nd.hy.android.elearning.util.TextUtil;
import com.nd.hy.android.elearning.view.recommend.presenter.EleRecommendOnClickListener;

import java.util.ArrayList;
import java.util.List;

public class EleRecommenRecyleAdapter extends RecyclerView.Adapter<EleRecommenRecyleAdapter.RecommenViewHolder> {

    private Context context;
    private List<RecommendsContentsItem> data;
    /**
     * Channel string for the whole group. 'other' and 'cloudcourse' rows also show a total-hour
     * line, 'job' gets its own placeholder, and every other value gets a third one. It must be
     * non-null because binding calls contentEquals on it.
     */
    String channelType;
    EleRecommendOnClickListener click;

    private int groupPosition;

    /**
     * Both constructors keep the caller's list itself rather than a copy. The caller must
     * therefore not change that list without notifying the adapter.
     */
    public EleRecommenRecyleAdapter(Context context, List<RecommendsContentsItem> data,String channelType,EleRecommendOnClickListener click,
            int groupPosition,int itemImgWidth,int itemImgHight,int itemWidth,int itemHight) {
        this.context = context;
        this.data = data;
        this.channelType = channelType;
        this.click = click;
        this.groupPosition = groupPosition;
    }

    public EleRecommenRecyleAdapter(Context context, List<RecommendsContentsItem> data,String channelType,EleRecommendOnClickListener click,
                                    int groupPosition) {
        this.context = context;
        this.data = data;
        this.channelType = channelType;
        this.click = click;
        this.groupPosition = groupPosition;
    }

    /**
     * A null list becomes an empty one, so getItemCount never sees null after this call.
     * notifyDataSetChanged rebinds every row because a new channelType can change the placeholder
     * and total-hour line of all rows.
     */
    public void setData(List<RecommendsContentsItem> data,String channelType,int groupPosition) {
        if(data!=null) {
            this.data = new ArrayList<>(data);
        }else{
            this.data = new ArrayList<>();
        }
        this.channelType = channelType;
        this.groupPosition = groupPosition;
        notifyDataSetChanged();
    }


    /**
     * Glide loads the image for the adapter's context, center-crops it, shows defaultLogId until
     * it arrives, then cross-fades it in.
     */
    public void setLogo(ImageView imageView, String logUrl, int defaultLogId){
        Glide.with(context).load(logUrl).centerCrop().placeholder(defaultLogId).crossFade().into(imageView);
    }

    /**
     * The logo URL is first passed through ImageSizeUtil.getItemImageUrl. The placeholder and the
     * total-hour text are then chosen from the group's channelType rather than from the item.
     */
    @Override public void onBindViewHolder(RecommenViewHolder holder, int position) {
        RecommendsContentsItem coursesItem = data.get(position);
            holder.tvName.setText(coursesItem.getTitle());
            TextUtil.setTextView(context, holder.tvDescription, coursesItem.getDescription());
            // Concatenating with "" turns the count into text. An int passed directly to setText
            // would be read as a string resource id.
            holder.tvUserCount.setText(""+coursesItem.getData().getUserCount());

            String imgUrl = ImageSizeUtil.getItemImageUrl(context,coursesItem.getLogoUrl());
            if(channelType.contentEquals("other") || channelType.contentEquals("cloudcourse")) {
                setLogo(holder.ivLogo, imgUrl, R.drawable.ele_default_2);

                // The user count is formatted into the ele_train_total_hour string resource as its
                // argument.
                holder.tvTotalHour.setText(context.getResources()
                        .getString(R.string.ele_train_total_hour, "" + coursesItem.getData().getUserCount()));

            }else if (channelType.contentEquals("job")) {
                setLogo(holder.ivLogo, imgUrl, R.drawable.ele_default_3);
            }else{
                setLogo(holder.ivLogo, imgUrl, R.drawable.ele_default_1);
            }


        // The holder's handler is reused and only its position is updated, so binding does not
        // allocate a new listener. The listener is reattached in both branches.
        if (holder.click == null) {
            holder.click = new ItemClickHandler(position);
            holder.ele_recommend_relative.setOnClickListener(holder.click);
        } else {
            holder.click.setPosition(position);
            holder.ele_recommend_relative.setOnClickListener(holder.click);
        }
    }

    @Override public int getItemCount() {
        return data.size();
    }

    @Override public RecommenViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecommenViewHolder holder = new RecommenViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.ele_exlv_item_children_recommend_course, parent, false));
        return holder;
    }

    /**
     * Looks up the row views once at creation, so binding only sets values. click holds the row's
     * reusable handler and is null until the first bind.
     */
    public class RecommenViewHolder extends RecyclerView.ViewHolder{
        ItemClickHandler click;
        ImageView ivLogo;
        TextView tvName;
        TextView tvDescription;
        TextView tvUserCount;

        TextView tvCourseCount;
        ImageView ivCourseCount;

        TextView tvTotalHour;
        ImageView ivTotalHour;

        RelativeLayout ele_recommend_relative;

        public RecommenViewHolder(View view){
            super(view);
            ivLogo = (ImageView) view.findViewById(R.id.ele_course_logo);
            tvName = (TextView) view.findViewById(R.id.ele_course_name);
            tvDescription = (TextView) view.findViewById(R.id.ele_course_desc);
            tvUserCount = (TextView) view.findViewById(R.id.ele_user_count);

            tvCourseCount = (TextView) view.findViewById(R.id.ele_course_count);
            ivCourseCount = (ImageView) view.findViewById(R.id.ele_course_count_icon);

            tvTotalHour = (TextView) view.findViewById(R.id.ele_total_hour);
            ivTotalHour = (ImageView) view.findViewById(R.id.ele_total_hour_icon);

            ele_recommend_relative = (RelativeLayout) view.findViewById(R.id.ele_recommend_relative);
        }
    }

    /**
     * Reads data when the tap happens, so after setData a tap resolves against the new list at the
     * stored position.
     */
    class ItemClickHandler implements View.OnClickListener {
        int position;

        public ItemClickHandler(int childPosition) {
            position = childPosition;
        }

        @Override
        public void onClick(View view) {
            EleRecommenRecyleAdapter.this.click.onItemClick(data.get(position));
        }

        public void setPosition(int Postion) {
            position = Postion;
        }
    }
}
