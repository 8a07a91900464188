/*
 * Displays a training's courses in a RecyclerView, followed by one trailing empty-space row. The
 * owner passes in the course list, target id and training info through the setters and then
 * notifies the adapter. Binding reads the target id and training info when each row is bound, so
 * both should be set before that refresh. Each course row shows the title and a required marker
 * for course type 0. It then shows either study progress (enroll status 2 or 3) or a two-line
 * description with total hours. Tapping a row opens course study once a target id has been set.
 */
package com.nd.hy.android.elearning.view.train;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.model.CoursesItem;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.util.ImageSizeUtil;
import com.nd.hy.android.elearning.util.TextUtil;
import com.nd.hy.android.elearning.util.TextViewEndUtil;
import com.nd.hy.android.elearning.view.course.EleCourseStudyLauncher;

import java.util.ArrayList;
import java.util.List;

public class CourseListRVAdapter4Train extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType. The footer at position courses.size() is TYPE_EMPTY,
     * and every earlier position is TYPE_ITEM.
     */
    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_ITEM = 1;
    private TrainInfo mTrainInfo;
    /**
     * -1 means no target id has been set, and row clicks are ignored until setTargetId supplies
     * one.
     */
    private int mTargetId = -1;
    /**
     * Used for string formatting and Glide, and cast to Activity on click, so it must be an
     * Activity for row taps to work.
     */
    private Context context;
    private List<CoursesItem> courses = new ArrayList<>();

    public CourseListRVAdapter4Train(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list reference without notifying, so call notifyDataSetChanged afterwards.
     */
    public void setData(List<CoursesItem> courses) {
        this.courses = courses;
    }

    /**
     * The Integer is unboxed, so passing null throws NullPointerException.
     */
    public void setTargetId(Integer targetId) {
        this.mTargetId = targetId;
    }

    /**
     * Decides which half of a row bind shows. While it is null, bind leaves the progress, status,
     * description and hours views as they were, which for a fresh holder is all hidden.
     */
    public void setTrainInfo(TrainInfo trainInfo) {
        this.mTrainInfo = trainInfo;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any view type other than the two constants fails fast with an exception.
        if (viewType == TYPE_EMPTY) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ele_include_empty_space, parent, false);
            holder = new EmptyViewHolder(view);
        }
        else if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ele_list_item_train_intro_course, parent, false);
            holder = new CourseViewHolder(view);
        }
        else {
            throw new RuntimeException("there is no type that matches the type "
                    + viewType + " + make sure your using types correctly");
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        return isEmptyViewHolder(position) ? TYPE_EMPTY : TYPE_ITEM;
    }

    /**
     * Only the one position equal to the course count is the footer, e.g. position 3 when there
     * are 3 courses.
     */
    private boolean isEmptyViewHolder(int position) {
        return position == courses.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer holder needs no binding.
        if (holder instanceof CourseViewHolder) {
            CourseViewHolder itemViewHolder = (CourseViewHolder) holder;
            CoursesItem coursesItem = courses.get(position);
            itemViewHolder.bind(coursesItem);
        }
    }

    // One extra item for the trailing empty-space footer
    @Override
    public int getItemCount() {
        // A null list still yields the footer alone.
        return courses == null ? 1 : courses.size() + 1;
    }

    /**
     * Holds the course from one bind. A recycled row gets a new listener on each bind, so a tap
     * targets the course last bound.
     */
    class CourseClickListener implements View.OnClickListener {

        public CoursesItem courseItem;

        public CourseClickListener(CoursesItem courseItem) {
            this.courseItem = courseItem;
        }

        @Override
        public void onClick(View v) {
            // Launches with the platform project id, the target id as a string, the converted
            // course, 0 and the current training info.
            if (mTargetId != -1 && courseItem != null) {
                EleCourseStudyLauncher.goFromTrain((Activity) context, ElearningDataModule
                        .PLATFORM.getProjectId(), "" + mTargetId, courseItem.convertPlatformCourse(), 0,
                        mTrainInfo);
            }
        }
    }

    class CourseViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout container;
        ImageView logoImage;
        ImageView logoRequireImage;
        TextView titleText;
        TextView descText;
        TextViewEndUtil descEndListener;
        TextView statusText;
        TextView totalHourText;
        ProgressBar progressBar;
        LinearLayout totalHourLayout;

        public CourseViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.rl_job_intro_course_container);
            logoImage = (ImageView) itemView.findViewById(R.id.iv_job_logo);
            logoRequireImage = (ImageView) itemView.findViewById(R.id.iv_job_logo_require);
            titleText = (TextView) itemView.findViewById(R.id.tv_job_title);
            totalHourLayout = (LinearLayout) itemView.findViewById(R.id.ll_course_total_hour);
            // All study-state views start hidden, and updateStudyVisibility reveals one set once
            // training info is known.
            totalHourLayout.setVisibility(View.GONE);
            descText = (TextView) itemView.findViewById(R.id.tv_job_intro_course_desc);
            descText.setVisibility(View.GONE);
            totalHourText = (TextView) itemView.findViewById(R.id.tv_course_total_hour);
            statusText = (TextView) itemView.findViewById(R.id.tv_train_course_hour_status);
            statusText.setVisibility(View.GONE);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_job_intro_course_progress);
            progressBar.setVisibility(View.GONE);
        }

        public void bind(CoursesItem coursesItem) {
            container.setOnClickListener(new CourseClickListener(coursesItem));
            titleText.setText(coursesItem.getTitle());
            // Course type 0 shows the required marker. The else branch hides it again on recycled
            // rows.
            if (coursesItem.getCourseType() == 0) {
                logoRequireImage.setVisibility(View.VISIBLE);
            } else {
                logoRequireImage.setVisibility(View.GONE);
            }

            if(mTrainInfo != null) {
                // Enroll status 2 or 3 shows progress and status text, and any other status shows
                // the description and total hours.
                if (mTrainInfo.getEnrollStatus() == 3 || mTrainInfo.getEnrollStatus() == 2) {
                    updateStudyVisibility(true);
                    if (progressBar != null) {
                        // A zero total would divide by zero, so progress is reset instead.
                        // Otherwise progress is a percentage truncated to int: user hour 3 of
                        // total 8 gives 37.5, shown as 37.
                        if (coursesItem.getTotalHour() == 0) {
                            progressBar.setProgress(0);
                        } else {
                            double p = coursesItem.getUserHour() * 100.0 / coursesItem.getTotalHour();
                            progressBar.setMax(100);
                            progressBar.setProgress((int) p);
                        }
                    }
                    // Fills the progress label resource with the user hours and the total hours.
                    String studyProgressDesc = String.format(context.getString(R.string.ele_course_item_period_progress),
                            coursesItem.getUserHour(), coursesItem.getTotalHour());
                    statusText.setText(studyProgressDesc);
                } else {
                    updateStudyVisibility(false);
                    // The layout listener from the previous bind is replaced, so a recycled view
                    // keeps a single listener trimming the description to 2 lines.
                    if (descEndListener != null) {
                        descText.getViewTreeObserver().removeGlobalOnLayoutListener(descEndListener);
                    }
                    descEndListener = new TextViewEndUtil(descText, 2);
                    descText.getViewTreeObserver().addOnGlobalLayoutListener(descEndListener);
                    TextUtil.setTextView(context, descText, coursesItem.getDescription());
                    String totalPeriodDesc = String.format(context.getString(R.string.ele_course_item_period_total),
                            coursesItem.getTotalHour());
                    totalHourText.setText(totalPeriodDesc);
                }
            }

            String imgUrl = coursesItem.getLogoUrl();
            // With no logo URL any pending load is cleared and the default logo is shown.
            if (imgUrl == null) {
                Glide.clear(logoImage);
                logoImage.setImageResource(R.drawable.ele_default_2);
                return;
            }
            // The URL is adjusted for item image size before loading, and the default logo shows
            // as placeholder while it loads.
            imgUrl = ImageSizeUtil.getItemImageUrl(context, imgUrl);
            Glide.with(context).load(imgUrl)
                    .placeholder(R.drawable.ele_default_2)
                    .crossFade()
                    .into(logoImage);
        }

        /**
         * True shows the progress bar and status, and false shows the description and total-hour
         * layout. The two sets are never visible together.
         */
        private void updateStudyVisibility(boolean hasSelected) {
            if (hasSelected) {
                progressBar.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);
                descText.setVisibility(View.GONE);
                totalHourLayout.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.GONE);
                statusText.setVisibility(View.GONE);
                descText.setVisibility(View.VISIBLE);
                totalHourLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Holder for the trailing empty-space row, which carries no data.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

}
