/*
 * Supplies list rows for training items. getView inflates a row layout only when no recycled view
 * is passed in, builds a TrainItemViewHolder for it, and on every call rebinds the holder to the
 * item at that position. Recycled rows are matched to their holder through the view tag, which
 * onBindView sets. Binding does three things: it loads the cover image through Glide with a
 * placeholder, fills the title and description with a fallback text when either is empty, and
 * formats the user and course counts into string resources after left-padding them to two
 * characters.
 */
package com.nd.hy.android.e.train.certification.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.e.train.certification.brary.R;
import com.nd.hy.android.e.train.certification.library.utils.TextUtil;
import com.nd.hy.android.e.train.certification.library.view.adapter.AbsViewHolder;
import com.nd.hy.e.train.certification.data.model.TrainInfoItem;

import java.util.ArrayList;
import java.util.List;

public class TrainListAdapter extends AbsBaseAdapter<TrainInfoItem> {

    /**
     * Used for inflating rows, for Glide requests and for resource strings, so it must outlive the
     * list that shows these rows.
     */
    private Context mContext;

    /**
     * Starts from a new, empty ArrayList instead of null.
     */
    public TrainListAdapter(Context context) {
        super(new ArrayList<TrainInfoItem>());
        mContext = context;
    }

    public TrainListAdapter(Context context, List<TrainInfoItem> list) {
        super(list);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TrainItemViewHolder holder;
        // A null convertView means there is no row to recycle. Inflating with a null parent means
        // the layout root's own layout params are not applied against the list.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ele_lv_item_train_search, null);
            holder = new TrainItemViewHolder(convertView);
        }else{
            // Reused rows carry their holder in the tag set by onBindView; a tag of any other type
            // would throw ClassCastException here.
            holder = (TrainItemViewHolder) convertView.getTag();
        }
        // Binding runs for new and recycled rows alike, so a recycled row never keeps the previous
        // item's text or image.
        holder.bindItem(getItem(position));
        return convertView;
    }

    class TrainItemViewHolder extends AbsViewHolder {

        ImageView logoView;
        TextView titleView;
        TextView descView;
        TextView userCountView;
        TextView courseCountView;
        ImageView recommendedIcon;
        ImageView hotIcon;
        ImageView hotRecommendedIcon;

        public TrainItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindView(View itemView) {
            logoView = (ImageView) itemView.findViewById(R.id.ele_train_logo);
            titleView = (TextView) itemView.findViewById(R.id.ele_train_title);
            descView = (TextView) itemView.findViewById(R.id.ele_train_desc);
            userCountView = (TextView) itemView.findViewById(R.id.ele_train_user_count);
            courseCountView = (TextView) itemView.findViewById(R.id.ele_train_course_count);
            recommendedIcon = (ImageView) itemView.findViewById(R.id.iv_common_recommended);
            hotIcon = (ImageView) itemView.findViewById(R.id.iv_common_hot);
            hotRecommendedIcon = (ImageView) itemView.findViewById(R.id.iv_common_hotrecommended);
            // Storing the holder as the tag is what lets getView's recycled-row branch recover it.
            itemView.setTag(this);
        }

        public void bindItem(TrainInfoItem item) {
            // The placeholder drawable is shown in the logo view until the cover image has loaded.
            Glide.with(mContext).load(item.getCoverUrl()).placeholder(R.drawable.ele_etc_default_1).into(logoView);

            TextUtil.setTextView(mContext, titleView, item.getTitle());
            TextUtil.setTextView(mContext, descView, item.getDescription());

            // replaceString pads counts shorter than two characters with a leading space, so 5
            // becomes " 5" while 123 stays "123".
            userCountView.setText(mContext.getResources().getString(R.string.ele_etc_train_user_count,TextUtil.replaceString(2,String.valueOf(item.getUserCount()))));
            courseCountView.setText(mContext.getResources().getString(R.string.ele_etc_course_num,
                    TextUtil.replaceString(2, String.valueOf(item.getCourseCount()))));
        }

        @Override
        public void populateView(Object data) {
            // The data must be a TrainInfoItem; any other type throws ClassCastException.
            bindItem((TrainInfoItem)data);
        }
    }


}
