/*
 * Creates and binds learner rows for a multi-type RecyclerView adapter. The owning adapter calls
 * isForViewType to learn whether a position holds an ELeSimpleUserInfo, then routes holder
 * creation and binding back here by the view type number fixed at construction. Each row shows the
 * user's name, raw user id and a circular avatar, and reports taps to the shared click listener.
 */
package com.nd.hy.android.elearning.view.train.classmate;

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
import com.nd.hy.android.elearning.data.model.ELeSimpleUserInfo;
import com.nd.hy.android.elearning.support.OnRecyclerViewItemClickListener;

import java.io.Serializable;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class ClassmateItemDelegate {

    /**
     * Supplied by the owning adapter and returned unchanged, so it must differ from the numbers
     * used by the adapter's other delegates.
     */
    private int viewType;

    private OnRecyclerViewItemClickListener mClickListener;

    private LayoutInflater mInflater;
    private Context        mContext;

    public ClassmateItemDelegate(int viewType, Context context, OnRecyclerViewItemClickListener clickListener) {
        this.viewType = viewType;
        mInflater = LayoutInflater.from(context);
        mClickListener = clickListener;
        mContext = context;
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * True only for ELeSimpleUserInfo items; other entries in the same list, such as a load-more
     * item, are left to other delegates.
     */
    public boolean isForViewType(List<Serializable> itemDataSource, int position) {
        return itemDataSource.get(position) instanceof ELeSimpleUserInfo;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new DelegateLearnerViewHolder(mInflater.inflate(R.layout.ele_list_item_train_learner, parent, false));
    }

    public void onBindViewHolder(List<Serializable> itemDataSource, int position, RecyclerView.ViewHolder viewHolder) {

        // The cast assumes the caller only routes positions that isForViewType accepted; any other
        // item type throws ClassCastException.
        ELeSimpleUserInfo userInfo = (ELeSimpleUserInfo) itemDataSource.get(position);
        DelegateLearnerViewHolder holder = (DelegateLearnerViewHolder) viewHolder;
        holder.bind(position, userInfo);
    }

    class DelegateLearnerViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout containerLayout;
        TextView userNameView;
        TextView userNumberView;
        ImageView logoView;

        public DelegateLearnerViewHolder(View itemView) {
            super(itemView);
            containerLayout = (RelativeLayout) itemView.findViewById(R.id.rl_classmate_container);

            userNameView = (TextView) itemView.findViewById(R.id.tv_user_name);
            userNumberView = (TextView) itemView.findViewById(R.id.tv_user_number);
            logoView = (ImageView) itemView.findViewById(R.id.sdv_user_logo);
        }

        public void bind(final int position, final ELeSimpleUserInfo item) {
            userNameView.setText(item.getUserName());
            // The id is shown as returned, without the parentheses that ClassmateItemIntermediary
            // adds.
            userNumberView.setText(item.getUserId());

            // Loads the avatar with a placeholder, cropped to a circle.
            Glide.with(mContext)
                    .load(item.getUserLogo())
                    .placeholder(R.drawable.ele_person_image_empty)
                    .bitmapTransform(new CropCircleTransformation(mContext))
                    .crossFade()
                    .into(logoView);

            // A new listener is set on every bind so it captures this row's current position and
            // user; the position is the one at bind time.
            containerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClickListener.onItemClick(position, item);
                }
            });
        }
    }
}
