/*
 * Binds course participants (CourseUserVM) to RecyclerView rows through the header/footer
 * adapter's intermediary interface, showing a circular avatar, the name and the user number. The
 * list starts null, and getItemCount and getItem treat null as empty. setCourseUserVM replaces the
 * list on refresh and addCourseUserVM appends to it on load more.
 */
package com.nd.hy.android.course.intermediary;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.course.R;
import com.nd.hy.android.elearning.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.course.model.CourseUserVM;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 课程的参加者的列表.
 */
public class CourseUserListIntermediary implements
        RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<CourseUserListIntermediary.ViewHolder> {

    private List<CourseUserVM> mCourseUserVMs;
    private Context mContext;

    public CourseUserListIntermediary(Context context) {
        mContext = context;
    }

    @Override
    public CourseUserListIntermediary.ViewHolder getViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot false lets the parent supply the layout params while RecyclerView attaches
        // the row itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.course_course_user_item, viewGroup, false));
    }

    @Override
    public void populateViewHolder(CourseUserListIntermediary.ViewHolder viewHolder, int i) {
        viewHolder.populate(mCourseUserVMs.get(i));
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // Zero until setCourseUserVM has been given a list.
        return mCourseUserVMs == null ? 0 : mCourseUserVMs.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null while no list is set; otherwise the index must lie within 0 to size minus
        // 1, as List.get requires.
        return mCourseUserVMs == null ? null : mCourseUserVMs.get(i);
    }

    /**
     * 这个方法主要是在进行刷新时需要调用的.
     *
     * @param courseUserVMs 课程参加者的列表
     */
    public void setCourseUserVM(List<CourseUserVM> courseUserVMs) {
        // Stores the caller's list reference, so appends through addCourseUserVM change that same
        // list.
        this.mCourseUserVMs = courseUserVMs;
    }

    /**
     * 这个方法主要是在进行加载更多操作时需要调用.
     */
    public void addCourseUserVM(List<CourseUserVM> courseUserVMs) {
        // Needs a prior setCourseUserVM call with a non-null, modifiable list.
        this.mCourseUserVMs.addAll(courseUserVMs);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView userAvatar;
        private TextView userName;
        private TextView userNumber;

        public ViewHolder(View itemView) {
            super(itemView);
            userAvatar = (ImageView) itemView.findViewById(R.id.ele_cs_user_avatar);
            userName = (TextView) itemView.findViewById(R.id.ele_cs_user_name);
            userNumber = (TextView) itemView.findViewById(R.id.ele_cs_user_number);
        }

        /**
         * 给每个view绑定数据.
         *
         * @param courseUserVM 课程参加者的信息
         */
        public void populate(CourseUserVM courseUserVM) {
            // A null item leaves the row untouched, so a recycled holder may still show the
            // previous user.
            if (courseUserVM != null) {
                // CropCircleTransformation crops the avatar to a circle, and the empty-person
                // placeholder shows while the image loads.
                Glide.with(mContext)
                        .load(courseUserVM.avatarUrl)
                        .bitmapTransform(new CropCircleTransformation(mContext))
                        .placeholder(R.drawable.ele_person_image_empty)
                        .crossFade()
                        .into(userAvatar);
                userName.setText(courseUserVM.name);
                userNumber.setText(courseUserVM.userNumber);
            }
        }
    }
}
