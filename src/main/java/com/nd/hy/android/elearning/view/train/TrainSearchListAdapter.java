/*
 * Fills a list with training search results, one row per TrainSearchItem. Each row shows a logo
 * loaded by Glide, a title, a description, and the counts of users and courses. Rows are recycled:
 * getView reads the view holder back from the view tag, which onBindView stores, and then binds
 * the item at that position.
 */
package com.nd.hy.android.elearning.view.train;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.TrainSearchItem;
import com.nd.hy.android.elearning.util.ImageSizeUtil;
import com.nd.hy.android.elearning.util.TextUtil;
import com.nd.hy.android.elearning.util.TextViewEndUtil;
import com.nd.hy.android.elearning.view.base.AbsBaseAdapter;
import com.nd.hy.android.elearning.view.base.AbsViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter for training search results. The data list is passed to AbsBaseAdapter, and the
 * no-argument constructor starts it with an empty list.
 */
public class TrainSearchListAdapter extends AbsBaseAdapter<TrainSearchItem> {

    private Context mContext;

    public TrainSearchListAdapter(Context context) {
        super(new ArrayList<TrainSearchItem>());
        this.mContext = context;
    }

    public TrainSearchListAdapter(Context context, List<TrainSearchItem> list) {
        super(list);
        this.mContext = context;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // On reuse, the holder comes from the tag that onBindView set, and it is rebound with the
        // new item.
        TrainSearchViewHolder holder = null;
        if (convertView == null) {
            // The layout is inflated with no parent, so the row is not attached to the list here;
            // the list adds it itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ele_lv_item_train_search, null);
            holder = new TrainSearchViewHolder(convertView);
        }else {
            holder = (TrainSearchViewHolder)convertView.getTag();
        }
        holder.bindItem(getItem(position));
        return convertView;
    }

    class TrainSearchViewHolder extends AbsViewHolder {

        ImageView logo;       // 培训logo
        TextView title;         // 培训名称
        TextView desc;          // 培训描述
        /**
         * The layout listener attached to desc for the current bind. It is kept so that it can be
         * removed when the view is rebound.
         */
        TextViewEndUtil descEndListener;
        TextView userCount;     // 参加人数
        TextView courseCount;   // 课程数量
        /**
         * These badge views are looked up in onBindView, but bindItem leaves them as the layout
         * defines them.
         */
        ImageView recommended, hot, hotRecommended;

        @Override
        public void populateView(Object item) {
            // Lets the base holder bind any item; the item must be a TrainSearchItem or the cast
            // fails.
            bindItem((TrainSearchItem)item);
        }
        //构造方法
        public TrainSearchViewHolder(View convertView) {
            super(convertView);
        }

        @Override
        public void onBindView(View convertView) {
            logo         = (ImageView)convertView.findViewById(R.id.ele_train_logo);
            title        = (TextView)convertView.findViewById(R.id.ele_train_title);
            desc         = (TextView)convertView.findViewById(R.id.ele_train_desc);
            userCount    = (TextView)convertView.findViewById(R.id.ele_train_user_count);
            courseCount  = (TextView)convertView.findViewById(R.id.ele_train_course_count);
            recommended= (ImageView)convertView.findViewById(R.id.iv_common_recommended);
            hot = (ImageView)convertView.findViewById(R.id.iv_common_hot);
            hotRecommended = (ImageView)convertView.findViewById(R.id.iv_common_hotrecommended);
            // Storing the holder on the view is what lets getView get it back when the row is
            // recycled.
            convertView.setTag(this);
        }

        public void bindItem(TrainSearchItem item) {
            // The logo URL is first passed through ImageSizeUtil, and the placeholder stays
            // visible until Glide has the image.
            String sizedImgUrl = ImageSizeUtil.getItemImageUrl(mContext, item.getLogoUrl());
            Glide.with(mContext).load(sizedImgUrl).placeholder(R.drawable.ele_default_1).crossFade().into(logo);
            // The layout listener from the previous bind is replaced, so a recycled view keeps a
            // single listener.
            if (descEndListener != null) {
                desc.getViewTreeObserver().removeGlobalOnLayoutListener(descEndListener);
            }
            // A new listener is made for this bind, with the argument 2, and it runs on the next
            // global layout of desc.
            descEndListener = new TextViewEndUtil(desc, 2);
            desc.getViewTreeObserver().addOnGlobalLayoutListener(descEndListener);
            TextUtil.setTextView(mContext, title, item.getTitle());
            TextUtil.setTextView(mContext, desc, item.getDescription());

            // The user count goes through TextUtil.replaceString with 2 and is then put into the
            // localized count string. The course count below is handled the same way.
            userCount.setText(mContext.getResources().getString(R.string.ele_train_user_count, TextUtil.replaceString(2, item.getUserCount())));

            courseCount.setText(mContext.getResources().getString(R.string.ele_course_num, TextUtil.replaceString(2, item.getCourseCount())));

        }

    }
}
