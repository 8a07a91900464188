/*
 * Shows a job list in a RecyclerView, optionally topped by a cycling banner of the jobs flagged as
 * top. setData stores the jobs and rebuilds the banner's parallel logo-URL and job lists. The
 * hasTop flag it derives decides the item count, which position is the header, and how adapter
 * positions map to job indexes. Rows and banner slides both open the job intro screen with the
 * job's id and title, each after logging its own analytics event.
 */
package com.nd.hy.android.elearning.view.job;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.JobsItem;
import com.nd.hy.android.elearning.util.ImageSizeUtil;
import com.nd.hy.android.elearning.util.PictureAdaptiveUtil;
import com.nd.hy.android.elearning.util.TextUtil;
import com.nd.hy.android.elearning.util.TextViewEndUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.widget.viewpager.CycleViewPager;

import java.util.ArrayList;
import java.util.List;

public class JobListRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type constants returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * Holds all jobs, top ones included, so a top job appears both in the banner and as a normal
     * row.
     */
    private List<JobsItem> jobs = new ArrayList<>();
    /**
     * urls and topJobs are filled in pairs, so the logo at index i belongs to the job at index i;
     * the banner receives both lists.
     */
    private List<String> urls = new ArrayList<>();
    private List<JobsItem> topJobs = new ArrayList<>();
    /**
     * True only when the last setData found at least one top job; the header row exists only while
     * this is set.
     */
    private boolean hasTop = false;
    private Context context;

    public JobListRVAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is kept by reference, not copied, and no notify call is made here, so the view
     * shows new data only after the caller notifies the adapter. Example: five jobs of which two
     * are top give urls and topJobs of size two and set hasTop.
     */
    public void setData(List<JobsItem> messages) {
        jobs = messages;

        // Cleared before refilling so repeated calls don't accumulate top jobs from earlier data.
        urls.clear();
        topJobs.clear();
        for (JobsItem job : messages) {
            if (job.getIsTop()) {
                urls.add(job.getLogoUrl());
                topJobs.add(job);
            }
        }
        // Since both lists grow together, this holds exactly when at least one job is top.
        if (!urls.isEmpty() && !topJobs.isEmpty() && urls.size() == topJobs.size()) {
            hasTop = true;
        } else {
            hasTop = false;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;

        // A header is only built while hasTop is set; any other view type falls through to the
        // exception.
        if (hasTop && viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_header_job_list, parent, false);
            holder = new HeaderViewHolder(view);
        } else if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_list_item_job, parent, false);
            holder = new JobViewHolder(view);
        } else {
            throw new RuntimeException("there is no type that matches the type "
                    + viewType + " + make sure your using types correctly");
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof JobViewHolder) {
            JobViewHolder mHolder = (JobViewHolder) holder;
            JobsItem jobItem;
            // with a banner header, position 0 is taken by the header
            if (hasTop) {
                // Example: with the header present, position 3 binds jobs.get(2).
                jobItem = jobs.get(position - 1);
            } else {
                jobItem = jobs.get(position);
            }
            mHolder.bindJob(jobItem);

        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder mHolder = (HeaderViewHolder) holder;

            mHolder.bindBanner();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header only while a banner exists; otherwise every position is a job
        // row.
        return hasTop && isPositionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    @Override
    public int getItemCount() {
        int count;
        // The header adds one to the count: five jobs with a banner yield six items, and a null
        // list yields just the header or nothing.
        if (hasTop) {
            if (null == jobs) {
                count = 1;
            } else {
                count = jobs.size() + 1;
            }
        } else {
            if (null == jobs) {
                count = 0;
            } else {
                count = jobs.size();
            }
        }
        return count;
    }

    /**
     * Row holder that looks up its views once at creation, so rebinding only updates their
     * content.
     */
    class JobViewHolder extends RecyclerView.ViewHolder {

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


        public JobViewHolder(View itemView) {
            super(itemView);

            containerLayout = (RelativeLayout) itemView.findViewById(R.id.rl_job_container);
            logoImage = (ImageView) itemView.findViewById(R.id.iv_job_logo);
            titleText = (TextView) itemView.findViewById(R.id.tv_job_title);
            descriptionText = (TextView) itemView.findViewById(R.id.tv_job_description);
            userCountText = (TextView) itemView.findViewById(R.id.tv_job_user_count);
            courseCountText = (TextView) itemView.findViewById(R.id.tv_job_course_count);
            recommendedImage = (ImageView) itemView.findViewById(R.id.iv_common_recommended);
            hotImage = (ImageView) itemView.findViewById(R.id.iv_common_hot);
            hotRecommendedImage = (ImageView) itemView.findViewById(R.id.iv_common_hotrecommended);
        }

        public void bindJob(JobsItem jobItem) {

            if (jobItem != null) {
                // A new listener on each bind, so a tap opens the job currently shown in this
                // recycled row.
                containerLayout.setOnClickListener(new JobClickListener(jobItem));

                String imgUrl = jobItem.getLogoUrl();
                // The view is tagged with the original URL under its own id; when a recycled row
                // shows the same logo again the Glide load is skipped, while a different or
                // missing tag starts a fresh load of the size-adjusted URL with a placeholder.
                if (logoImage.getTag(logoImage.getId()) == null || !logoImage.getTag(logoImage.getId()).toString().equals(imgUrl)) {
                    String resizedImgUrl = ImageSizeUtil.getItemImageUrl(context, imgUrl);
                    Glide.with(context)
                            .load(resizedImgUrl)
                            .placeholder(R.drawable.ele_default_3)
                            .crossFade()
                            .into(logoImage);
                    logoImage.setTag(logoImage.getId(), imgUrl);
                }

                titleText.setText(jobItem.getTitle());
                // The layout listener from the previous bind is replaced, so a recycled row keeps
                // a single listener.
                if (descriptionEndListener != null) {
                    descriptionText.getViewTreeObserver().removeGlobalOnLayoutListener(descriptionEndListener);
                }
                descriptionEndListener = new TextViewEndUtil(descriptionText, 2);
                descriptionText.getViewTreeObserver().addOnGlobalLayoutListener(descriptionEndListener);
                TextUtil.setTextView(context, descriptionText, jobItem.getDescription());

                // Counts are turned into strings, passed through TextUtil.replaceString and
                // inserted into the formatted string resources.
                userCountText.setText(String.format(context.getString(R.string.ele_train_user_count),
                        TextUtil.replaceString(2, jobItem.getUserCount() + "")));
                courseCountText.setText(String.format(context.getString(R.string.ele_course_num),
                        TextUtil.replaceString(2, jobItem.getCourseCount() + "")));


            }

        }
    }

    /**
     * Captures one job so its id and title are at hand when the row is tapped.
     */
    class JobClickListener implements View.OnClickListener {
        private JobsItem jobItem;

        public JobClickListener(JobsItem jobsItem) {
            this.jobItem = jobsItem;
        }

        @Override
        public void onClick(View v) {
            UmengAnalyticsUtils.eventJobList(context);
            Intent intent = new Intent(context, EleJobIntroActivity.class);
            // The id goes as a string under "job_id" and the title under "job_name"; the banner
            // click sends the same extras.
            intent.putExtra("job_id",String.valueOf(jobItem.getItemId()));
            intent.putExtra("job_name",jobItem.getTitle());
            context.startActivity(intent);
        }
    }

    /**
     * Header holder owning a CycleViewPager that is set up once when the holder is created and
     * refilled on each bind.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        CycleViewPager<JobsItem> bannerPager;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            bannerPager = new CycleViewPager<>(context);
            bannerPager.initView(itemView);
            bannerPager.setDefaultPicId(R.drawable.ele_default_3);
            bannerPager.setIndicatorCenter();
            setupBannerPager();

        }

        private void setupBannerPager() {
            ViewPager layout = bannerPager.getViewPager();
            PictureAdaptiveUtil adaptiveUtil = new PictureAdaptiveUtil(context);
            adaptiveUtil.setAspectRatio(2.5f);
            // The pager is resized through PictureAdaptiveUtil with a 2.5 aspect ratio before any
            // data is set.
            adaptiveUtil.resizeView(layout);
        }

        public void bindBanner() {
            bannerPager.setCycle(true);
            bannerPager.setWheel(true);
            // The lists passed are the adapter's own instances, which setData clears and refills
            // in place, so a rebind shows the current top jobs.
            bannerPager.setUriData(urls, topJobs, new CycleViewPager.ImageCycleViewListener<JobsItem>() {
                @Override
                public void onImageClick(JobsItem info, int position, View imageView) {
                    onBannerItemClick(info, position, imageView);
                }
                // Same navigation as a row tap, but logged as a banner event.
                public void onBannerItemClick(JobsItem info, int position, View imageView) {
                    UmengAnalyticsUtils.eventJobBanner(context);
                    Intent intent = new Intent(context, EleJobIntroActivity.class);
                    intent.putExtra("job_id", String.valueOf(info.getItemId()));
                    intent.putExtra("job_name", info.getTitle());
                    context.startActivity(intent);
                }
            });
        }
    }
}
