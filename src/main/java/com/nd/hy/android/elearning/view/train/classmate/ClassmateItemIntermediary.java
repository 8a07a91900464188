/*
 * Supplies learner rows to RecyclerViewHeaderFooterAdapter through its IRecyclerViewIntermediary
 * interface. The header/footer adapter calls getItemCount, getItemViewType, getViewHolder and
 * populateViewHolder, all of which read the items list set by setData. Separate delegate-style
 * onCreateViewHolder and onBindViewHolder methods instead read from a list passed in by the
 * caller. Each row shows the user's name, the id in parentheses and a circular avatar, and reports
 * taps with the position and user to the click listener.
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
import com.nd.hy.android.elearning.widget.RecyclerViewHeaderFooterAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class ClassmateItemIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<ClassmateItemIntermediary.IntermediaryLearnerViewHolder> {

    /**
     * Starts as an empty list, so getItemCount is 0 and nothing is drawn before setData.
     */
    private List<ELeSimpleUserInfo> items = new ArrayList<>();

    private   LayoutInflater                                mInflater;

    private   OnRecyclerViewItemClickListener<ELeSimpleUserInfo> mClickListener;
    private Context mContext;

    public ClassmateItemIntermediary(Context context,  OnRecyclerViewItemClickListener clickListener) {
        mInflater = LayoutInflater.from(context);
        mClickListener = clickListener;
        mContext=context;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show up here;
     * passing null would make getItemCount throw.
     */
    public void setData(List<ELeSimpleUserInfo> dataSource) {
        this.items = dataSource;
    }


    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new IntermediaryLearnerViewHolder(mInflater.inflate(R.layout.ele_list_item_train_learner, parent, false));
    }

    /**
     * Unlike populateViewHolder, this reads from the given itemDataSource and casts the entry, so
     * the caller must pass a list whose entry at position is an ELeSimpleUserInfo.
     */
    public void onBindViewHolder(List<Serializable> itemDataSource, int position, RecyclerView.ViewHolder viewHolder) {

        ELeSimpleUserInfo userInfo = (ELeSimpleUserInfo) itemDataSource.get(position);
        IntermediaryLearnerViewHolder holder = (IntermediaryLearnerViewHolder) viewHolder;
        holder.bind(position, userInfo);
    }

    @Override
    public IntermediaryLearnerViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new IntermediaryLearnerViewHolder(mInflater.inflate(R.layout.ele_list_item_train_learner, parent, false));
    }

    @Override
    public void populateViewHolder(IntermediaryLearnerViewHolder holder, int position) {
        ELeSimpleUserInfo userInfo = items.get(position);
        holder.bind(position, userInfo);
    }


    @Override
    public int getItemViewType(int position) {
        // Always 0, since every row uses the same learner layout; getViewHolder ignores the
        // viewType it receives.
        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    @Override
    public Object getItem(int position) {
        // position must lie between 0 and getItemCount() - 1, otherwise the list throws
        // IndexOutOfBoundsException.
        return items.get(position);
    }


    class IntermediaryLearnerViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout containerLayout;
        TextView userNameView;
        TextView userNumberView;
        ImageView logoView;

        public IntermediaryLearnerViewHolder(View itemView) {
            super(itemView);
            containerLayout = (RelativeLayout) itemView.findViewById(R.id.rl_classmate_container);

            userNameView = (TextView) itemView.findViewById(R.id.tv_user_name);
            userNumberView = (TextView) itemView.findViewById(R.id.tv_user_number);
            logoView = (ImageView) itemView.findViewById(R.id.sdv_user_logo);
        }

        public void bind(final int position, final ELeSimpleUserInfo item) {
            userNameView.setText(item.getUserName());
            // The id is wrapped in parentheses, so an id of 1001 is shown as "(1001)".
            userNumberView.setText("(" + item.getUserId() + ")");

            // Shows the empty-person image until the avatar loads, then crops it to a circle and
            // fades it in.
            Glide.with(mContext)
                    .load(item.getUserLogo())
                    .placeholder(R.drawable.ele_person_image_empty)
                    .bitmapTransform(new CropCircleTransformation(mContext))
                    .crossFade()
                    .into(logoView);

            containerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position and user are the ones captured at bind time, not looked up
                    // again when tapped.
                    mClickListener.onItemClick(position, item);
                }
            });
        }
    }
}
