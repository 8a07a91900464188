/*
 * Adapts job search results to a ListView-style list, reusing the job row layout. getView inflates
 * a row and its holder only when no recycled view is given; otherwise it reads the holder back
 * from the view's tag, then binds the item at that position. Binding mirrors the main job list
 * row: the logo loads only when its URL changes, title and description are set, the recommended
 * badge is hidden and the user and course counts are filled.
 */
package com.nd.hy.android.elearning.view.job;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.JobSearchItem;
import com.nd.hy.android.elearning.util.ImageSizeUtil;
import com.nd.hy.android.elearning.util.TextUtil;
import com.nd.hy.android.elearning.util.TextViewEndUtil;
import com.nd.hy.android.elearning.view.base.AbsBaseAdapter;
import com.nd.hy.android.elearning.view.base.AbsViewHolder;

import java.util.List;

public class JobSearchListAdapter extends AbsBaseAdapter<JobSearchItem> {

    /**
     * Holder that finds the row's views in onBindView and stores itself as the view's tag, which
     * getView relies on when recycling.
     */
    class SearchViewHolder extends AbsViewHolder  {
        RelativeLayout containerLayout;
        ImageView logoImage;
        TextView titleText;
        TextView descriptionText;
        TextViewEndUtil descriptionEndListener;
        TextView userCountText;
        TextView courseCountText;
        ImageView recommendedImage;
        ImageView hotImage;
        ImageView hotRecommendedImage;

        @Override
        public void populateView(Object item) {
            bindJobSearch((JobSearchItem) item);
        }

        public SearchViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindView(View itemView) {
            containerLayout = (RelativeLayout) itemView.findViewById(R.id.rl_job_container);
            logoImage = (ImageView) itemView.findViewById(R.id.iv_job_logo);
            titleText = (TextView) itemView.findViewById(R.id.tv_job_title);
            descriptionText = (TextView) itemView.findViewById(R.id.tv_job_description);
            userCountText = (TextView) itemView.findViewById(R.id.tv_job_user_count);
            courseCountText = (TextView) itemView.findViewById(R.id.tv_job_course_count);
            recommendedImage = (ImageView) itemView.findViewById(R.id.iv_common_recommended);
            hotImage = (ImageView) itemView.findViewById(R.id.iv_common_hot);
            hotRecommendedImage = (ImageView) itemView.findViewById(R.id.iv_common_hotrecommended);
            // Without this tag, the cast in getView on a recycled view would find no holder.
            itemView.setTag(this);
        }

        public void bindJobSearch(JobSearchItem jobSearchItem) {

            if (jobSearchItem != null) {

                String imgUrl = jobSearchItem.getLogoUrl();
                // Same check as in the main list: the URL tag stored under the view's id skips
                // reloading when the logo is unchanged.
                if (logoImage.getTag(logoImage.getId()) == null || !logoImage.getTag(logoImage.getId()).toString().equals(imgUrl)) {
                    String resizedImgUrl = ImageSizeUtil.getItemImageUrl(mContext, imgUrl);
                    Glide.with(mContext)
                            .load(resizedImgUrl)
                            .placeholder(R.drawable.ele_default_3)
                            .crossFade()
                            .into(logoImage);
                    logoImage.setTag(logoImage.getId(), imgUrl);
                }

                titleText.setText(jobSearchItem.getTitle());
                // descriptionEndListener remembers the listener attached on the last bind, so it
                // can be detached here before a new one is added.
                if (descriptionEndListener != null) {
                    descriptionText.getViewTreeObserver().removeGlobalOnLayoutListener(descriptionEndListener);
                }
                descriptionEndListener = new TextViewEndUtil(descriptionText, 2);
                descriptionText.getViewTreeObserver().addOnGlobalLayoutListener(descriptionEndListener);
                TextUtil.setTextView(mContext, descriptionText, jobSearchItem.getDescription());

                // Search rows always hide the recommended badge, and no click listener is set on
                // the container in this adapter.
                recommendedImage.setVisibility(View.GONE);

                userCountText.setText(String.format(mContext.getString(R.string.ele_train_user_count),
                        TextUtil.replaceString(2, jobSearchItem.getUserCount() + "")));
                courseCountText.setText(String.format(mContext.getString(R.string.ele_course_num),
                        TextUtil.replaceString(2, jobSearchItem.getCourseCount() + "")));


            }
        }
    }

    private Context mContext;

    /**
     * The list is handed to AbsBaseAdapter, and getView reads its entries back through
     * getItem(position).
     */
    public JobSearchListAdapter(Context context, List data) {
        super(data);
        mContext = context;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SearchViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with a null parent, so the row is not attached here; the list attaches the
            // returned view.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ele_list_item_job, null);
            viewHolder = new SearchViewHolder(convertView);
        } else {
            viewHolder =  (SearchViewHolder)convertView.getTag();
        }
        viewHolder.bindJobSearch(getItem(position));
        return convertView;
    }
}
