/*
 * Adapts a list of cloud-course search results to rows showing a logo, a title, a trimmed
 * description, total hours and a learner count. getView inflates a row only when no recycled view
 * is given; otherwise it takes the SearchItemViewHolder back from the view's tag. It then binds
 * the item at that position with bindItem. Each bind swaps the description's layout listener,
 * formats the numbers through the text utilities and loads the logo with Glide.
 */
package com.nd.hy.android.elearning.view.cloudcourse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.CloudCourseSearchItem;
import com.nd.hy.android.elearning.util.HourUtil;
import com.nd.hy.android.elearning.util.ImageSizeUtil;
import com.nd.hy.android.elearning.util.TextUtil;
import com.nd.hy.android.elearning.util.TextViewEndUtil;
import com.nd.hy.android.elearning.view.base.AbsBaseAdapter;
import com.nd.hy.android.elearning.view.base.AbsViewHolder;

import java.util.ArrayList;
import java.util.List;

public class EleCloudCourseSearchListAdapter extends AbsBaseAdapter<CloudCourseSearchItem> {

    private Context mContext;

    /**
     * Starts from an empty list.
     */
    public EleCloudCourseSearchListAdapter(Context context) {
        super(new ArrayList<CloudCourseSearchItem>());
        mContext = context;
    }

    /**
     * Passes the given list to the base adapter as its data.
     */
    public EleCloudCourseSearchListAdapter(Context context, List<CloudCourseSearchItem> dataList) {
        super(dataList);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SearchItemViewHolder viewHolder = null;

        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ele_list_item_course_search, null);
            viewHolder = new SearchItemViewHolder(convertView);
        } else {
            // Relies on the tag set at the end of onBindView.
            viewHolder = (SearchItemViewHolder) convertView.getTag();
        }

        // Binds through bindItem directly, with the item already typed as CloudCourseSearchItem.
        viewHolder.bindItem(getItem(position));

        return convertView;
    }

    class SearchItemViewHolder extends AbsViewHolder{
        ImageView logoView;
        TextView titleView;
        TextView descView;
        TextView totalHourView;
        TextView userCountView;
        ImageView recommendedView;
        ImageView hotView;
        ImageView hotRecommendedView;
        /**
         * The layout listener added by the last bind, kept so the next bind can remove it from the
         * view tree.
         */
        TextViewEndUtil descEndListener;

        public SearchItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindView(View convertView) {
            logoView = (ImageView) convertView.findViewById(R.id.iv_course_search_logo);
            titleView = (TextView) convertView.findViewById(R.id.tv_course_search_title);
            descView = (TextView) convertView.findViewById(R.id.tv_course_search_desc);
            totalHourView = (TextView) convertView.findViewById(R.id.tv_course_search_total_hour);
            userCountView = (TextView) convertView.findViewById(R.id.tv_course_search_user_count);
            recommendedView = (ImageView) convertView.findViewById(R.id.iv_common_recommended);
            hotView = (ImageView) convertView.findViewById(R.id.iv_common_hot);
            hotRecommendedView = (ImageView) convertView.findViewById(R.id.iv_common_hotrecommended);

            // Stores the holder so getView can reuse it for a recycled row.
            convertView.setTag(this);
        }

        @Override
        public void populateView(Object data) {
            // The data must be a CloudCourseSearchItem; any other type throws ClassCastException.
            bindItem((CloudCourseSearchItem)data);
        }

        public void bindItem(CloudCourseSearchItem searchItem) {
            titleView.setText(searchItem.getTitle());
            // The layout listener from the previous bind is replaced, so a recycled row keeps
            // a single listener with the limit 3.
            if (descEndListener != null) {
                descView.getViewTreeObserver().removeGlobalOnLayoutListener(descEndListener);
            }
            descEndListener = new TextViewEndUtil(descView, 3);
            descView.getViewTreeObserver().addOnGlobalLayoutListener(descEndListener);
            // The text is set after the new listener is added, so the layout pass for this text
            // reaches that listener.
            TextUtil.setTextView(mContext, descView, searchItem.getDescription());
            // The total-hour string is parsed as a double before formatting, so a null or
            // non-numeric value throws and the rest of the row is not bound.
            totalHourView.setText(String.format(mContext.getString(R.string.ele_job_total_hour),
                    TextUtil.replaceString(2,  HourUtil.doubleFormat(Double.parseDouble(searchItem.getTotalHour())))));
            userCountView.setText(String.format(mContext.getString(R.string.ele_train_user_count),
                    TextUtil.replaceString(2, String.valueOf(searchItem.getUserCount()))));
            String imgUrl =  ImageSizeUtil.getItemImageUrl(mContext, searchItem.getLogoUrl());
            // The placeholder shows until the sized image url loads, and then the image
            // cross-fades in; the Glide request is tied to mContext.
            Glide.with(mContext).load(imgUrl).placeholder(R.drawable.ele_default_3).crossFade().into(logoView);
        }

    }
}
