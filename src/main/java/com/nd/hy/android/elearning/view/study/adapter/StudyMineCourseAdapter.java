/*
 * Feeds an ExpandableListView in which each group is a StudyItem and its children are that item's
 * courses. getGroupView and getChildView reuse convert views through holders stored in the view
 * tag and bind the data fresh on each call. A group header shows the learning type name and the
 * title, with an arrow that reflects whether the group is expanded. A child row shows a course's
 * title, a resource summary, total hours, a progress bar and a cached logo.
 */
package com.nd.hy.android.elearning.view.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.CoursesItem;
import com.nd.hy.android.elearning.data.model.LearningType;
import com.nd.hy.android.elearning.data.model.ResourceType;
import com.nd.hy.android.elearning.data.model.ResourcesItem;
import com.nd.hy.android.elearning.data.model.StudyItem;
import com.nd.hy.android.elearning.util.ImageSizeUtil;
import com.nd.hy.android.elearning.view.base.AbsExpandableListAdapter;

import java.util.List;

public class StudyMineCourseAdapter extends AbsExpandableListAdapter<StudyItem, CoursesItem> {
    private Context mContext;

    public StudyMineCourseAdapter(Context context, List<StudyItem> data) {
        super(data);
        mContext=context;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 when the base adapter has no data, so no group lookup is attempted.
        if (isEmpty()) {
            return 0;
        }
        List<CoursesItem> courses = getData().get(groupPosition).getCourses();
        // A group whose course list is null counts as having no children.
        return courses == null ? 0 : courses.size();
    }

    @Override
    public CoursesItem getChild(int groupPosition, int childPosition) {
        if (isEmpty()) {
            return null;
        }
        List<CoursesItem> courses = getData().get(groupPosition).getCourses();
        // Returns null when the group has no course list, matching the zero count above.
        return courses == null ? null : courses.get(childPosition);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent. Later calls reuse the holder stored in the tag instead of
            // searching for views again.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ele_exlv_item_group_study_mine_course, null);
            viewHolder = new GroupViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }

        viewHolder.bind(getGroup(groupPosition), isExpanded);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CourseViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ele_exlv_item_children_study_mine_course, null);
            viewHolder = new CourseViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CourseViewHolder) convertView.getTag();
        }

        viewHolder.bind(getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class GroupViewHolder {
        TextView categoryText;
        ImageView arrowImage;

        public GroupViewHolder(View view) {
            init(view);
        }

        public void init(View view) {
            categoryText=(TextView)view.findViewById(R.id.ele_study_mine_category);
            arrowImage=(ImageView)view.findViewById(R.id.ele_study_mine_list_row);
        }

        public void bind(StudyItem item,boolean isExpanded) {
            // Joins the localized learning type name and the group title with a full-width colon.
            categoryText.setText(LearningType.getValue(mContext.getResources(),item.getType()) + "：" + item.getTitle());
            if(isExpanded){
                arrowImage.setImageResource(R.drawable.ele_list_arrow_up);
            }else{
                arrowImage.setImageResource(R.drawable.ele_list_arrow_down);
            }

        }
    }

    private class CourseViewHolder {
        ImageView logoImage;
        TextView titleText;
        TextView resourceText;
        TextView totalHourText;
        ProgressBar userHourProgress;

        public CourseViewHolder(View view) {
            init(view);
        }

        public void init(View view) {
            logoImage=(ImageView)view.findViewById(R.id.ele_course_logo);
            titleText=(TextView)view.findViewById(R.id.ele_course_title);
            resourceText=(TextView)view.findViewById(R.id.ele_study_mine_course_resource);
            totalHourText=(TextView)view.findViewById(R.id.ele_study_mine_course_total_hour);
            userHourProgress=(ProgressBar)view.findViewById(R.id.ele_study_mine_course_user_hour);
        }

        public void bind(CoursesItem coursesItem) {
            titleText.setText(coursesItem.getTitle());
            resourceText.setText(getResource(coursesItem.getResources()));
            totalHourText.setText(mContext.getResources().getString(R.string.ele_study_mine_total_hour,coursesItem.getTotalHour()));
            userHourProgress.setProgress(getProgress(coursesItem));
            // Reloads the logo only when the raw URL stored in the tag differs from this course's
            // URL, which prevents flicker when views are recycled.
            if(logoImage.getTag(logoImage.getId())== null || !logoImage.getTag(logoImage.getId()).toString().equals(coursesItem.getLogoUrl())) {
                String imgUrl = ImageSizeUtil.getItemImageUrl(mContext,coursesItem.getLogoUrl());
                Glide.with(mContext)
                        .load(imgUrl)
                        .placeholder(R.drawable.ele_default_2)
                        .crossFade()
                        .into(logoImage);
                logoImage.setTag(logoImage.getId(), coursesItem.getLogoUrl());
            }
        }


    }

    /**
     * Builds one segment per resource, made of the type name followed by the formatted count, with
     * segments joined by "/" and no trailing slash. For entries A and B the result is A's segment,
     * then "/", then B's segment. An empty list gives an empty string.
     */
    private String getResource(List<ResourcesItem> items) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            ResourcesItem item = items.get(i);
            sb.append(ResourceType.getValue(mContext.getResources(), item.getType()));
            sb.append(mContext.getResources().getString(R.string.ele_study_mine_resource_unit, item.getCount()));
            if (i < items.size() - 1) {
                sb.append("/");
            }
        }
        return sb.toString();
    }

    private int getProgress(CoursesItem coursesItem) {

        // Progress is a whole-number percentage of user hours over total hours. For example, 3 of
        // 8 hours gives 300/8, which is 37. A total of 0 returns 0 and skips the division.
        return coursesItem.getTotalHour()==0?0:(int)(coursesItem.getUserHour()* 100/ coursesItem.getTotalHour());
    }

}
