/*
 * Binds the course list of a job detail screen into a RecyclerView, with one blank row always
 * appended after the courses. Each course row shows a title and logo. When the job's item id
 * matches its current job's item id, the row shows a progress bar and hour status; otherwise it
 * shows the description and total hours. Tapping a row launches course study using the id from
 * setTargetId and the job info from setJobInfo. The caller supplies data, target id and job info,
 * and refreshes the list itself after setData.
 */
package com.nd.hy.android.elearning.view.job;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.model.CoursesItem;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.util.ImageSizeUtil;
import com.nd.hy.android.elearning.util.TextUtil;
import com.nd.hy.android.elearning.util.TextViewEndUtil;
import com.nd.hy.android.elearning.view.course.EleCourseStudyLauncher;

import java.util.ArrayList;
import java.util.List;

/***
 *岗位详情 课程的adapter
 */
public class CourseListRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types: TYPE_EMPTY for the trailing blank row, TYPE_ITEM for a course.
     */
    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_ITEM = 1;

    private List<CoursesItem> courses = new ArrayList<>();
    private Context context;

    public CourseListRVAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<CoursesItem> messages) {
        // Keeps the list reference as given; null leaves only the blank row. The adapter is not
        // notified here.
        this.courses = messages;
    }

    /**
     * -1 means no target; taps are ignored until setTargetId stores another value.
     */
    private int mTargetId = -1;

    public void setTargetId(Integer itemId) {
        // itemId must not be null, since it is unboxed into an int here.
        mTargetId = itemId;
    }

    private ProjectJobInfo mJobInfo;

    public void setJobInfo(ProjectJobInfo job) {
        mJobInfo = job;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == TYPE_EMPTY) {
            View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_include_empty_space, parent, false);
            viewHolder = new EmptyViewHolder(emptyView);
        } else if (viewType == TYPE_ITEM) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_list_item_train_intro_course, parent, false);
            viewHolder = new CourseViewHolder(itemView);
        } else {
            // Any view type other than the two above fails immediately.
            throw new RuntimeException("there is no type that matches the type "
                    + viewType + " + make sure your using types correctly");
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        return isEmptyViewHolder(position) ? TYPE_EMPTY : TYPE_ITEM;
    }

    private boolean isEmptyViewHolder(int position) {
        // The row just past the last course is the blank one; for example, with 3 courses,
        // positions 0 to 2 are courses and position 3 is blank.
        return courses == null || position == courses.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The blank row has nothing to bind.
        if (holder instanceof CourseViewHolder) {
            CourseViewHolder itemViewHolder = (CourseViewHolder) holder;
            CoursesItem coursesItem = courses.get(position);
            itemViewHolder.bind(coursesItem);
        }
    }

    @Override
    public int getItemCount() {
        // One more than the course count for the blank row, or just 1 when the list is null.
        return courses == null ? 1 : courses.size() + 1;
    }

    class CourseViewHolder extends RecyclerView.ViewHolder {
        ImageView logo;
        TextView title;
        TextView desc;
        TextViewEndUtil descEndListener;
        TextView totalHour;
        TextView hourStatus;
        LinearLayout totalHourLayout;
        ProgressBar progressBar;
        RelativeLayout container;

        public CourseViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.rl_job_intro_course_container);
            logo = (ImageView) itemView.findViewById(R.id.iv_job_logo);
            title = (TextView) itemView.findViewById(R.id.tv_job_title);
            totalHourLayout = ((LinearLayout) itemView.findViewById(R.id.ll_course_total_hour));
            // Optional parts start hidden; bind shows the set that fits the job state.
            totalHourLayout.setVisibility(View.GONE);
            desc = (TextView) itemView.findViewById(R.id.tv_job_intro_course_desc);
            desc.setVisibility(View.GONE);
            totalHour = (TextView) itemView.findViewById(R.id.tv_course_total_hour);
            hourStatus = (TextView) itemView.findViewById(R.id.tv_train_course_hour_status);
            hourStatus.setVisibility(View.GONE);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_job_intro_course_progress);
            progressBar.setVisibility(View.GONE);
        }

        public void bind(final CoursesItem coursesItem) {
            // A new listener is set on every bind, so a recycled row opens the course it now
            // shows.
            container.setOnClickListener(new CourseClickListener(coursesItem));
            title.setText(coursesItem.getTitle());
            // Without job info or its item id neither branch runs, and the row keeps the
            // visibility from its constructor or its previous bind.
            if (null != mJobInfo && null != mJobInfo.getItemId()) {

                // The current job's item id is parsed as an int before comparing; a non-numeric id
                // makes parseInt throw NumberFormatException.
                if (null != mJobInfo.getCurrentJob() && null != mJobInfo.getCurrentJob().getItemId()
                        && mJobInfo.getItemId() == Integer.parseInt(mJobInfo.getCurrentJob().getItemId())) {
                    updateSelectionState(true);
                    if (progressBar != null) {
                        // Zero total hours would mean dividing by zero, so progress is set to 0
                        // directly.
                        if (coursesItem.getTotalHour() == 0) {
                            progressBar.setProgress(0);
                        } else {
                            // Example: 3 of 8 hours gives 37.5, shown as 37 after the int cast.
                            double percent = coursesItem.getUserHour() * 100.0 / coursesItem.getTotalHour();
                            progressBar.setMax(100);
                            progressBar.setProgress((int) percent);
                        }
                    }
                    // Fills the hour-status template with the user's hours and the total hours.
                    hourStatus.setText(String.format(context.getString(R.string.ele_train_course_hour_status),
                            String.valueOf(coursesItem.getUserHour()), String.valueOf(coursesItem.getTotalHour())));
                } else {
                    updateSelectionState(false);
                    ViewTreeObserver vto = desc.getViewTreeObserver();
                    // The layout listener from the previous bind is replaced, so a recycled holder
                    // keeps a single listener.
                    if (descEndListener != null) {
                        vto.removeGlobalOnLayoutListener(descEndListener);
                    }
                    descEndListener = new TextViewEndUtil(desc, 2);
                    vto.addOnGlobalLayoutListener(descEndListener);
                    TextUtil.setTextView(context, desc, coursesItem.getDescription());
                    totalHour.setText(String.format(context.getString(R.string.ele_course_total_hour),
                            String.valueOf(coursesItem.getTotalHour())));
                }
            }
            // The logo is loaded for every course row whatever the job state; the placeholder
            // shows until the image arrives.
            String imgUrl = ImageSizeUtil.getItemImageUrl(context, coursesItem.getLogoUrl());

            Glide.with(context)
                    .load(imgUrl)
                    .placeholder(R.drawable.ele_default_2)
                    .crossFade()
                    .into(logo);

        }

        // 更新某些view的显示状态
        private void updateSelectionState(boolean selected) {
            // Selected shows progress and hour status and hides description and total hours; not
            // selected does the reverse.
            if (selected) {
                progressBar.setVisibility(View.VISIBLE);
                hourStatus.setVisibility(View.VISIBLE);
                desc.setVisibility(View.GONE);
                totalHourLayout.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.GONE);
                hourStatus.setVisibility(View.GONE);
                desc.setVisibility(View.VISIBLE);
                totalHourLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 点击相关课程
     */
    class CourseClickListener implements View.OnClickListener {
        public CoursesItem courseItem;

        public CourseClickListener(CoursesItem courseItem) {
            this.courseItem = courseItem;
        }

        @Override
        public void onClick(View v) {
            // Taps do nothing until a target id is set or when the row has no course.
            if (mTargetId != -1 && courseItem != null) {
                // context must be an Activity or this cast throws ClassCastException; the target
                // id is passed on as a string.
                EleCourseStudyLauncher.goFromJob((Activity) context, ElearningDataModule.PLATFORM.getProjectId(), mTargetId + "", courseItem.convertPlatformCourse(), 0, mJobInfo);
            }
        }
    }
}
