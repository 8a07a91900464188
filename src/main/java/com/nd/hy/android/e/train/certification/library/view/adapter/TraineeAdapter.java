/*
 * Shows trainees in a RecyclerView, one row per TraineeInfoItem, with avatar, display name and
 * account code. The holder's onBindView reads the item by position and hides the divider on the
 * last row.
 */
package com.nd.hy.android.e.train.certification.library.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.e.train.certification.brary.R;
import com.nd.hy.e.train.certification.data.model.TraineeInfoItem;

import java.util.List;

public class TraineeAdapter extends RecyclerView.Adapter<TraineeAdapter.TraineeViewHolder> {

    private Context mContext;
    private List<TraineeInfoItem> mData;

    /**
     * Keeps the caller's list reference, so later changes to that list show after a notify call.
     */
    public TraineeAdapter(Context context, List<TraineeInfoItem> data) {

        this.mContext = context;
        this.mData = data;
    }

    @Override
    public TraineeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.ele_etc_list_item_trainee, null);
        TraineeViewHolder viewHolder = new TraineeViewHolder(contentView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(TraineeViewHolder holder, int position) {

        holder.onBindView(position);
    }

    @Override
    public int getItemCount() {

        return mData.size();
    }

    public class TraineeViewHolder extends RecyclerView.ViewHolder {

        ImageView mIvAvatar;
        TextView mTvName;
        TextView mTvNo;
        View mDivider;

        public TraineeViewHolder(View itemView) {

            super(itemView);

            mIvAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvNo = (TextView) itemView.findViewById(R.id.tv_account);
            mDivider = itemView.findViewById(R.id.divider);
        }

        public void onBindView(int position) {

            TraineeInfoItem traineeInfoItem = mData.get(position);
            // The avatar comes from the first link's href, so each item needs at least one link;
            // centerCrop fills the view and the portrait placeholder shows while it loads.
            Glide.with(mContext).load(traineeInfoItem.getLinks().get(0).getHref()).asBitmap().centerCrop().placeholder(R.drawable.ele_etc_default_portrait).into(mIvAvatar);

            // The nickname is preferred; when it is null or empty, the real name from the org info
            // is used.
            String userName = traineeInfoItem.getUCUser().getNickName();
            if (TextUtils.isEmpty(userName)) {
                userName = traineeInfoItem.getUCUser().getOrgExInfo().getRealName();
            }
            mTvName.setText(userName);
            // The account code is shown in parentheses after the name.
            mTvNo.setText("(" + traineeInfoItem.getUCUser().getOrgExInfo().getOrgUserCode() + ")");
            // Hides the divider on the last row only, e.g. with 5 items, position 4 gives 4 >= 4
            // and hides it.
            mDivider.setVisibility(position >= getItemCount() - 1 ? View.GONE : View.VISIBLE);
        }
    }
}
