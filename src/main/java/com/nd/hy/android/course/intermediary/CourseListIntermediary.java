/*
 * Binds CourseQueryItem search results to RecyclerView rows through the header/footer adapter's
 * intermediary interface. It starts with an empty list so counts and appends work before any data
 * arrives. setCourseList replaces the list on refresh and addCourseList appends to it on load
 * more. Each row loads the course picture with Glide and shows the title, the HTML description and
 * the total hours. Tapping a row opens the course study screen with the item's id.
 */
package com.nd.hy.android.course.intermediary;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.course.R;
import com.nd.hy.android.elearning.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.course.utils.CourseLaunchUtil;
import com.nd.hy.android.course.utils.HourUtil;
import com.nd.hy.android.course.utils.StringUtil;
import com.nd.hy.android.elearning.course.data.model.CourseQueryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程列表的居中者.
 */
public class CourseListIntermediary implements
        RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<CourseListIntermediary.ViewHolder> {

    private Context mContext;
    private LayoutInflater layoutInflater;
    private List<CourseQueryItem> courseQueryItems;

    public CourseListIntermediary(Context context) {
        mContext = context;
        layoutInflater = LayoutInflater.from(context);
        // Starting with an empty list lets getItemCount and addCourseList work before
        // setCourseList is first called.
        courseQueryItems = new ArrayList<>();
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(layoutInflater.inflate(R.layout.course_course_item, null));
    }

    @Override
    public void populateViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.populate(courseQueryItems.get(i));
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // Reads the held list directly, so the list must never be set to null.
        return courseQueryItems.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    /**
     * 这个方法主要是在进行刷新时需要调用的.
     *
     * @param courseQueryItems 课程列表
     */
    public void setCourseList(List<CourseQueryItem> courseQueryItems) {
        // Holds the caller's list reference as is; it must be non-null and modifiable, since
        // getItemCount and addCourseList use it directly.
        this.courseQueryItems = courseQueryItems;
    }

    /**
     * 这个方法主要是在进行加载更多操作时需要调用.
     */
    public void addCourseList(List<CourseQueryItem> courseQueryItems) {
        // Appends to whichever list is held, so after setCourseList the caller's own list grows
        // too.
        this.courseQueryItems.addAll(courseQueryItems);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvCourseLogo;
        private TextView mTvCourseTitle;
        private TextView mTvCourseDescription;
        private TextView mTvCourseTotalHour;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvCourseLogo = (ImageView) itemView.findViewById(R.id.iv_course_search_logo);
            mTvCourseTitle = (TextView) itemView.findViewById(R.id.tv_course_search_title);
            mTvCourseDescription = (TextView) itemView.findViewById(R.id.tv_course_search_desc);
            mTvCourseTotalHour = (TextView) itemView.findViewById(R.id.tv_course_search_total_hour);
        }

        /**
         * 课程的信息话.
         *
         * @param courseQueryItem 课程的实体类信息
         */
        public void populate(final CourseQueryItem courseQueryItem) {
            final String des = courseQueryItem.getDescription();
            // Glide loads the image asynchronously into the ImageView, showing ele_default_3 until
            // it arrives and then cross-fading it in. Binding a new URL to the same view replaces
            // the earlier request, so a recycled row does not end up with the old picture.
            Glide.with(mContext)
                    .load(courseQueryItem.getPicUrl())
                    .centerCrop()
                    .placeholder(R.drawable.ele_default_3)
                    .crossFade()
                    .into(mIvCourseLogo);

            mTvCourseTitle.setText(courseQueryItem.getTitle());

            // An empty description clears the old text on a recycled holder.
            if (!StringUtil.isEmpty(des)) {
                // Html.fromHtml renders the description's markup as styled text.
                mTvCourseDescription.setText(Html.fromHtml(des));
            } else {
                // An empty or missing description clears the field, so a recycled holder does not
                // keep the previous course's text.
                mTvCourseDescription.setText("");
            }
            // The total time is converted by HourUtil.getHourStr and placed into the
            // course_job_total_hour format string.
            mTvCourseTotalHour.setText(mContext.getString(R.string.course_job_total_hour, HourUtil.getHourStr(courseQueryItem.getTotalTime())));

            // The listener captures this item, so it is reset on every bind to open the right
            // course.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goCourse(courseQueryItem.getId());
                }
            });
        }

        private void goCourse(String courseId) {
            // Starts the study screen for the given course id through CourseLaunchUtil, using the
            // adapter's context.
            CourseLaunchUtil.startCourseStudyActivity(mContext, courseId);
        }
    }
}
