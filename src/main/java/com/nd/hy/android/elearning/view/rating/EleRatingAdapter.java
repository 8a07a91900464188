/*
 * Adapts a list of rating records to a ListView-style widget, one row per record, inflating the
 * layout id given at construction and keeping looked-up views in a tag-held holder for reuse.
 * getView copies the current record's fields into adapter fields, then writes each of them into
 * the holder's views, setting every view on each call so a recycled row does not show another
 * record's data. setData only swaps the list reference and does not call notifyDataSetChanged
 * itself.
 */
package com.nd.hy.android.elearning.view.rating;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingRecordFromCloud;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.util.TimeFormat;
import com.nd.smartcan.commons.util.language.StringUtils;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class EleRatingAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Starts empty so getCount returns 0 before setData; setData keeps the caller's list object
     * rather than a copy.
     */
    private List<EleTrainingRatingRecordFromCloud> mRatingItems = new ArrayList<>();

    private LayoutInflater mInflater;
    private int mListItemLayout;

    /**
     * These fields hold the record for the row being built and are overwritten at the start of
     * every getView call.
     */
    private EleTrainingRatingRecordFromCloud ratingRecord;
    private String avatarURL;
    private String userId;
    private String userName;
    private int ratingValue;
    private String ratingContent;
    private String rawCreatedTime;
    private String formattedCreatedTime;
    private Uri avatarURI;

    /**
     * listItemLayout must contain the five rating item view ids that getView looks up.
     */
    public EleRatingAdapter(Context context, int listItemLayout){
        this.mContext = context;
        this.mInflater =LayoutInflater.from( context );
        this.mListItemLayout = listItemLayout;
    }

    public void setData(List<EleTrainingRatingRecordFromCloud> data){ this.mRatingItems = data;}

    @Override
    public int getCount() {
        return mRatingItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mRatingItems.get( position );
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    @TargetApi(17)
    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        RatingItemViewHolder holder;
        ratingRecord = mRatingItems.get(position);
        avatarURL = ratingRecord.getAvatarURL();
        userId = ratingRecord.getUserId();
        userName = ratingRecord.getUserName();
        ratingValue = ratingRecord.getRatingValue();
        ratingContent = ratingRecord.getRatingContent();
        rawCreatedTime = ratingRecord.getCreatedTime();
        formattedCreatedTime = TimeFormat.formatRatingItemTime(rawCreatedTime);

        // A new row is inflated and its holder stored in the tag; a recycled row reads the holder
        // back, skipping the findViewById lookups.
        if( convertView == null ){
            convertView = mInflater.inflate( mListItemLayout, null);
            holder = new RatingItemViewHolder();
            holder.avatarView = (ImageView)convertView.findViewById(R.id.ele_list_item_training_rating_avatar);
            holder.raterNameView = (TextView)convertView.findViewById(R.id.ele_list_item_training_rating_rater_name);
            holder.ratingBar = (RatingBar)convertView.findViewById(R.id.ele_list_item_training_rating_bar);
            holder.postTimeView = (TextView)convertView.findViewById(R.id.ele_list_item_training_rating_post_time_stamp);
            holder.detailView = (TextView)convertView.findViewById(R.id.ele_list_item_training_rating_detail);
            convertView.setTag(holder);
        } else {
            holder = (RatingItemViewHolder)convertView.getTag();
        }

        // With no URL, a recycled row is reset to the empty avatar.
        if( ! StringUtils.isEmpty( avatarURL ) ){
            Glide.with(mContext)
                    .load(avatarURL)
                    .bitmapTransform( new CropCircleTransformation(mContext) )
                    .placeholder(R.drawable.ele_person_image_empty)
                    .crossFade()
                    .into(holder.avatarView);
        } else {
            // Clearing cancels any Glide load still aimed at this recycled view, so a late image
            // from an earlier record cannot replace the empty avatar.
            Glide.clear(holder.avatarView);
            holder.avatarView.setImageResource(R.drawable.ele_person_image_empty);
        }

        holder.avatarView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // An empty name falls back to the unknown-user string, so a recycled row never keeps the
        // previous rater's name.
        if( ! StringUtils.isEmpty( userName ) ) {
          holder.raterNameView.setText(userName);
        } else {
            holder.raterNameView.setText( mContext.getString( R.string.ele_rating_list_unknown_user_name ) );
        }

        holder.ratingBar.setRating(ratingValue);

        holder.postTimeView.setText(formattedCreatedTime);

        if( StringUtils.isEmpty( ratingContent ) ){
            holder.detailView.setVisibility( View.GONE );
        } else {
            // VISIBLE is restored explicitly because a recycled row may have been hidden for a
            // record without content.
            holder.detailView.setVisibility( View.VISIBLE );
            holder.detailView.setText(ratingContent);

            if( LayoutDirectionUtil.isLayoutDirectionRtl( mContext ) ) {
                // setTextDirection needs API 17, hence the @TargetApi on getView.
                holder.detailView.setTextDirection(TextView.TEXT_DIRECTION_RTL);
            }
        }

        return convertView;
    }

    static class RatingItemViewHolder {
        ImageView avatarView;
        TextView raterNameView;
        TextView postTimeView;
        RatingBar ratingBar;
        TextView detailView;
    }
}
