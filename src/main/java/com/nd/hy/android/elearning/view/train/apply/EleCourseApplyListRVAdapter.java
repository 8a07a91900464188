/*
 * Lists the courses that can be picked for a training in a RecyclerView. Each course has a
 * required flag, an original checked flag and a temporary checked flag. Tapping a row flips the
 * temporary flag, but only for courses that are not required. After setData or any such toggle,
 * the listener gets the current totals: whether every item is checked, how many optional courses
 * are picked, their summed hours, and whether an originally checked course is now unchecked.
 * setItemClickListener should be called before setData, because the totals are only sent when a
 * listener is set.
 */
package com.nd.hy.android.elearning.view.train.apply;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.EleCoursePickModel;
import com.nd.hy.android.elearning.support.OnRecyclerViewItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class EleCourseApplyListRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context                    mContext;
    private List<EleCoursePickModel>         mData;
    /**
     * Receives both the row clicks and the totals. While it is null, clicks still toggle items but
     * nothing is reported.
     */
    private OnCourseApplyItemClickListener mItemClickListener;

    public EleCourseApplyListRVAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The list is kept as given, and toggles change its items in place. The totals are pushed to
     * the listener at once.
     */
    public void setData(List<EleCoursePickModel> data) {
        this.mData = data;
        notifyFragment();
    }


    public void setItemClickListener(OnCourseApplyItemClickListener listener) {

        mItemClickListener = listener;
    }

    /**
     * Computes all four totals from scratch and sends them in a fixed order: all-picked, optional
     * count, hours, and the unchecked warning.
     */
    private void notifyFragment() {

        if (mItemClickListener != null) {
            mItemClickListener.onAllPick(isAllPicked());
            mItemClickListener.onPickedCountChanged(getOptionCoursePickedCount());
            mItemClickListener.onPickedHourChanged(getPickHour());
            mItemClickListener.onWarn(isCancle());

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against the parent with attach set to false, so the RecyclerView adds the item
        // view itself but the parent's layout params still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_list_item_train_2_course_apply, parent, false);
        final CourseApplyViewHolder itemViewHolder = new CourseApplyViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof CourseApplyViewHolder) {
            final CourseApplyViewHolder itemViewHolder = (CourseApplyViewHolder)holder;
            final EleCoursePickModel coursesItem = mData.get(position);
            itemViewHolder.bindItem(position, coursesItem);
        }
    }

    @Override
    public int getItemCount() {

        return mData == null ? 0 : mData.size();
    }

    class CourseApplyViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout container;
        ImageView      photo, chooseIcon, requireIcon;
        TextView title, hour;

        public CourseApplyViewHolder(View itemView) {

            super(itemView);
            container = (RelativeLayout)itemView.findViewById(R.id.rl_course_picker_container);
            photo = (ImageView)itemView.findViewById(R.id.sdv_course_picker_photo);
            chooseIcon = (ImageView)itemView.findViewById(R.id.iv_course_picker_choose);
            requireIcon = (ImageView)itemView.findViewById(R.id.iv_course_picker_require);
            title = (TextView)itemView.findViewById(R.id.tv_course_picker_title);
            hour = (TextView)itemView.findViewById(R.id.tv_course_picker_hour);
        }

        /**
         * Binding replaces the click listener as well, so a recycled holder acts on its current
         * position and item.
         */
        public void bindItem(final int position, final EleCoursePickModel coursesItem) {

            container.setOnClickListener(new CourseApplyClickListener(position, coursesItem));

            Glide.with(mContext).load(coursesItem.getUrl()).placeholder(R.drawable.ele_default_2).crossFade().into(photo);
            title.setText(coursesItem.getTitle());
            hour.setText(String.format(mContext.getString(R.string.ele_train_total_hour), coursesItem.getHour()));

            // Required courses show the required icon and image level 3, and the level is never
            // changed by a tap.
            if (coursesItem.isRequire()) {
                requireIcon.setVisibility(View.VISIBLE);
                chooseIcon.setImageLevel(3);
            } else {
                requireIcon.setVisibility(View.GONE);
            }

            // For optional courses, level 2 means temporarily checked and level 1 means not
            // checked.
            if (!coursesItem.isRequire() && coursesItem.isTempIsChecked()) {
                chooseIcon.setImageLevel(2);
            } else if (!coursesItem.isRequire() && !coursesItem.isTempIsChecked()){
                chooseIcon.setImageLevel(1);
            }
        }

        /**
         * Required courses are ignored here. For an optional one, the icon level is set from the
         * old state (checked gives 1, unchecked gives 2), the flag is flipped, and the totals are
         * sent again.
         */
        void toggleChecked(EleCoursePickModel mTempModel) {

            if(!mTempModel.isRequire() ) {
                chooseIcon.setImageLevel(mTempModel.isTempIsChecked() ? 1 : 2);
                mTempModel.setTempIsChecked(mTempModel.isTempIsChecked() ? false : true);
                notifyFragment();
            }
        }

        /**
         * Captures the position and item at bind time, so each click toggles that item and then
         * passes the same pair to onItemClick.
         */
        private class CourseApplyClickListener implements View.OnClickListener {

            int            position;
            EleCoursePickModel coursesItem;

            public CourseApplyClickListener(int position, EleCoursePickModel coursesItem) {

                this.position = position;
                this.coursesItem = coursesItem;
            }

            @Override
            public void onClick(View v) {

                // The toggle runs before onItemClick, so the listener already has the new totals
                // when the click reaches it.
                toggleChecked(coursesItem);

                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(position, coursesItem);
                }
            }
        }
    }

    /**
     * Sums the hour strings of optional, checked courses as doubles. For example, "1.5" and "2"
     * give "3.5". Null or empty data gives "", and an hour that is not a number makes parseDouble
     * throw NumberFormatException.
     */
    private String getPickHour() {

        String pickHour = "";

        if (mData != null && !mData.isEmpty()) {
            double totalTime = 0;

            for (EleCoursePickModel selectItem : mData) {

                if (!selectItem.isRequire() && selectItem.isTempIsChecked()) {
                    totalTime += Double.parseDouble(selectItem.getHour());
                }
            }
            pickHour = String.valueOf(totalTime);
        }

        return pickHour;
    }

    /**
     * Counts optional courses whose temporary flag is set, and returns 0 when there is no data.
     */
    public int getOptionCoursePickedCount() {

        int count = 0;
        if (mData != null && !mData.isEmpty()) {

            for (EleCoursePickModel selectItem : mData) {

                if (selectItem.isTempIsChecked() && !selectItem.isRequire()) {
                    count++;
                }
            }
        }
        return count;
    }


    /**
     * Checks every item, including required ones, so it is true only when all temporary flags are
     * set. Null or empty data gives false.
     */
    public boolean isAllPicked() {

        boolean isAllPicked = false;

        if (mData != null && !mData.isEmpty()) {
            isAllPicked = true;

            for (EleCoursePickModel selectItem : mData) {

                if (!selectItem.isTempIsChecked()) {
                    isAllPicked = false;
                    break;
                }
            }
        }
        return isAllPicked;
    }

    /**
     * Returns the ids of the optional checked courses. Null or empty data gives null rather than
     * an empty list, while data with nothing picked gives an empty list.
     */
    public List<Integer> getPickedCourseIds() {

        List<Integer> pickedCourseIds = null;

        if (mData != null && !mData.isEmpty()) {
            pickedCourseIds = new ArrayList<Integer>();

            for (EleCoursePickModel selectItem : mData) {

                if (!selectItem.isRequire() && selectItem.isTempIsChecked()) {
                    pickedCourseIds.add(selectItem.getId());
                }
            }
        }

        return pickedCourseIds;
    }

    /**
     * Unlike getOptionCoursePickedCount, this also counts required courses that are checked.
     */
    private int getPickedCount() {

        int pickedCount = 0;

        if (mData != null && !mData.isEmpty()) {


            for (EleCoursePickModel selectItem : mData) {

                if (selectItem.isTempIsChecked()) {
                    pickedCount++;
                }
            }

        }

        return pickedCount;
    }

    // true if a previously chosen course has been unchecked
    private boolean isCancle() {


        boolean isContainCancle = false;

        if (mData != null && !mData.isEmpty()) {


            for (EleCoursePickModel selectItem : mData) {

                // Compares the original checked flag with the temporary one. The loop stops at the
                // first course that was checked but is now unchecked.
                if (selectItem.isChecked() && !selectItem.isTempIsChecked()) {

                    isContainCancle = true;
                    break;
                }

            }

        }
        return isContainCancle;
    }


    /**
     * Adds the totals callbacks to the item-click callback. The adapter calls them from
     * notifyFragment.
     */
    public interface OnCourseApplyItemClickListener extends OnRecyclerViewItemClickListener<EleCoursePickModel> {

        void onPickedCountChanged(int optionCoursePickedCount);

        void onAllPick(boolean isAllPick);

        void onPickedHourChanged(String pickHour);

        void onWarn(boolean isCancle);


    }


}
