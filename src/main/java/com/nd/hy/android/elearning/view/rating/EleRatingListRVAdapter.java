/*
 * Shows a list of strings in a RecyclerView using the rating item layout, writing each string only
 * into the rater-name field. Holders look up the avatar, name, time, rating bar and detail views
 * when created, but binding sets just the name.
 */
package com.nd.hy.android.elearning.view.rating;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;

import java.util.ArrayList;
import java.util.List;

public class EleRatingListRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    /**
     * Starts empty so getItemCount returns 0 until setData, which keeps the caller's list
     * reference.
     */
    private List<String> mData = new ArrayList<>();
    private Context context;

    public EleRatingListRVAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<String> data){ this.mData = data;}

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // applies its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_list_item_training_rating,
                parent, false);
        RatingListViewHolder viewHolder = new RatingListViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds a RatingListViewHolder for every
        // viewType.
        RatingListViewHolder mHolder = (RatingListViewHolder) holder;
        String str = mData.get(position);
        mHolder.setRaterName(str);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class RatingListViewHolder extends RecyclerView.ViewHolder {

        ImageView avatarView;
        TextView raterNameView;
        TextView postTimeView;
        RatingBar ratingBar;
        TextView detailView;
        ImageView ratingIcon;

        public RatingListViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView)itemView.findViewById(R.id.ele_list_item_training_rating_avatar);
            raterNameView = (TextView)itemView.findViewById(R.id.ele_list_item_training_rating_rater_name);
            postTimeView = (TextView)itemView.findViewById(R.id.ele_list_item_training_rating_post_time_stamp);
            ratingBar = (RatingBar)itemView.findViewById(R.id.ele_list_item_training_rating_bar);
            detailView = (TextView)itemView.findViewById(R.id.ele_list_item_training_rating_detail);
        }

        /**
         * Only the text is changed; the holder's other views keep whatever the layout or an
         * earlier bind left in them.
         */
        public void setRaterName(String s) {
            raterNameView.setText(s);
        }
    }

}
