/*
 * Shows a list of training courses as rows with a cover image, title, hour total, a required badge
 * and a pick icon, and keeps the user's picks. Required courses always count as picked and their
 * rows are disabled. Tapping an optional row flips the selected flag on that TrainCourse object,
 * updates the icon and calls notifyFragment. notifyFragment recomputes three totals over the whole
 * list (all picked, picked count, picked hours) and pushes them to the listener.
 */
package com.nd.hy.android.e.train.certification.library.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.e.train.certification.brary.R;
import com.nd.hy.android.e.train.certification.library.utils.TextUtil;
import com.nd.hy.e.train.certification.data.model.TrainCourse;

import java.util.List;

/**
 * 选课列表adapter
 */
public class EleTrainSelectCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference, so toggling a pick changes the caller's TrainCourse objects directly;
     * null means no rows.
     */
    private List<TrainCourse> mData;
    private OnCourseApplyItemClickListener mItemClickListener;

    public EleTrainSelectCourseAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Only stores the list and pushes fresh totals; the listener must already be set, or these
     * first totals are dropped.
     */
    public void setData(List<TrainCourse> data) {
        this.mData = data;
        notifyFragment();
    }

    public void setItemClickListener(OnCourseApplyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * Does nothing while no listener is set; otherwise rescans the whole list three times, once
     * per total.
     */
    public void notifyFragment() {
        if (mItemClickListener != null) {
            mItemClickListener.onAllPick(isAllPicked());
            mItemClickListener.onPickedCountChanged(getOptionCoursePickedCount());
            mItemClickListener.onPickedHourChanged(getPickHour());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_etc_item_train_choose_course, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // mData cannot be null here, because getItemCount reports zero rows when it is.
            TrainCourse coursesItem = mData.get(position);
            itemViewHolder.bind(position, coursesItem);
        }
    }

    @Override
    public int getItemCount() {
        return null == mData ? 0 : mData.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout containerLayout;
        ImageView photoView;
        ImageView chooseView;
        TextView requireView;
        TextView titleView;
        TextView hourView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            containerLayout = (RelativeLayout) itemView.findViewById(R.id.rl_course_picker_container);
            photoView = (ImageView) itemView.findViewById(R.id.sdv_course_picker_photo);
            chooseView = (ImageView) itemView.findViewById(R.id.iv_course_picker_choose);
            requireView = (TextView) itemView.findViewById(R.id.tv_course_picker_require);
            titleView = (TextView) itemView.findViewById(R.id.tv_course_picker_title);
            hourView = (TextView) itemView.findViewById(R.id.tv_course_picker_hour);
        }

        /**
         * A fresh click listener is attached on each bind because recycled holders are reused for
         * other positions.
         */
        public void bind(int position, TrainCourse coursesItem) {
            containerLayout.setOnClickListener(new CourseClickListener(position, coursesItem));

            Glide.with(mContext)
                    .load(coursesItem.getFrontCoverUrl())
                    .placeholder(R.drawable.ele_etc_default_2)
                    .crossFade()
                    .into(photoView);

            titleView.setText(coursesItem.getTitle());
            hourView.setText(String.format(mContext.getString(R.string.ele_etc_train_total_hour), TextUtil.formatDecimal(coursesItem.getHour())));
            if (coursesItem.isRequire()) {
                requireView.setVisibility(View.VISIBLE);
                // Image level 3 marks a required row; disabling the container stops it taking
                // taps.
                chooseView.setImageLevel(3);
                containerLayout.setEnabled(false);
            } else {
                requireView.setVisibility(View.GONE);
                containerLayout.setEnabled(true);
            }
            // Required rows skip both branches and keep level 3; optional rows get 2 when selected
            // and 1 otherwise.
            if (!coursesItem.isRequire() && coursesItem.isSelected()) {
                chooseView.setImageLevel(2);
            } else if (!coursesItem.isRequire() && !coursesItem.isSelected()) {
                chooseView.setImageLevel(1);
            }
        }

        /**
         * 点击
         */
        private class CourseClickListener implements View.OnClickListener {

            int position;
            TrainCourse course;

            public CourseClickListener(int position, TrainCourse tempModel) {
                this.position = position;
                this.course = tempModel;
            }

            @Override
            public void onClick(View v) {
                toggleSelect(course);
            }
        }

        /**
         * Required courses are ignored, so their selected flag never changes here and they stay
         * counted through isRequire.
         */
        void toggleSelect(TrainCourse course) {
            if (!course.isRequire()) {
                course.setSelected(!course.isSelected());
                chooseView.setImageLevel(course.isSelected() ? 2 : 1);
                notifyFragment();
            }
        }
    }

    /**
     * Adds hours from required or selected courses; for example, required 2.0, selected optional
     * 1.5 and unselected 3.0 give 3.5. Returns 0 for a null or empty list.
     */
    public double getPickHour() {
        if (mData != null && !mData.isEmpty()) {
            double result = 0;
            for (TrainCourse course : mData) {
                if (course.isRequire() || course.isSelected()) {
                    result += course.getHour();
                }
            }

            return result;
        } else {
            return 0;
        }
    }

    /**
     * Required courses count too, not just chosen optional ones; for example, two required and one
     * selected optional out of five give 3.
     */
    public int getOptionCoursePickedCount() {
        if (mData != null && !mData.isEmpty()) {
            int result = 0;
            for (TrainCourse course : mData) {
                if (course.isSelected() || course.isRequire()) {
                    result += 1;
                }
            }

            return result;
        } else {
            return 0;
        }
    }

    /**
     * Returns false at the first course that is neither selected nor required; a null or empty
     * list also gives false, not true.
     */
    public boolean isAllPicked() {
        if (mData != null && !mData.isEmpty()) {
            for (TrainCourse course : mData) {
                if (!(course.isSelected() || course.isRequire())) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * notifyFragment calls the first three methods in this order after every data change or
     * toggle.
     */
    public static interface OnCourseApplyItemClickListener {

        void onAllPick(boolean res);

        void onPickedCountChanged(int count);

        void onPickedHourChanged(double hours);

        void onWarn(boolean isFull);

    }
}
