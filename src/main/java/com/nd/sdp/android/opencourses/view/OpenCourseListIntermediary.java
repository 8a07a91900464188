/*
 * Supplies the row layouts and bindings for a RecyclerView of open-course items, and is called by
 * a header/footer adapter. The adapter asks getItemViewType to choose between an empty-placeholder
 * layout and a course-row layout. getViewHolder then inflates that layout and looks up its child
 * views. populateViewHolder fills the title, cover, period, enrolment count and a click handler
 * from the shared list, skipping items whose course id matches NO_ITEM.
 */
package com.nd.sdp.android.opencourses.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.course.utils.CourseLaunchUtil;
import com.nd.sdp.android.module.opencourse.R;
import com.nd.sdp.android.opencourses.model.OpenCourseListItem;
import com.nd.sdp.android.opencourses.view.widget.RecyclerViewHeaderFooterAdapter;

import java.util.List;

@SuppressWarnings("unused")
public class OpenCourseListIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<OpenCourseListIntermediary.ViewHolder> {
    /**
     * Course id that marks a placeholder entry; getItemViewType and populateViewHolder test ids
     * against it with == and !=, which compare String references.
     */
    public static final String NO_ITEM = "no_item";
    private List<OpenCourseListItem> mList;

    /**
     * View-type codes returned by getItemViewType and switched on in getViewHolder: EMPTY selects
     * the empty-view layout and LIST the course-row layout.
     */
    private static final int EMPTY = 1;
    private static final int LIST = 2;
    private Context mContext;

    public OpenCourseListIntermediary(List<OpenCourseListItem> list, Context context) {
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public OpenCourseListIntermediary.ViewHolder getViewHolder(final ViewGroup parent, int viewType) {

        View layout = null;

        switch (viewType) {
            case EMPTY:
                // attachToRoot is false so the RecyclerView adds the view itself, while parent
                // still supplies the layout params.
                layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_oc_empty_view, parent, false);
                break;
            case LIST:
                layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_oc_list_item_open_course, parent, false);
                break;
        }
        ViewHolder viewHolder = new ViewHolder(layout);
        return viewHolder;
    }

    @Override
    public void populateViewHolder(final ViewHolder viewHolder, int position) {
        // Placeholder entries get no binding, so the empty layout shows only what its XML defines.
        if (mList.get(position).getCourseId() != NO_ITEM) {
            final OpenCourseListItem item = mList.get(position);
            viewHolder.courseTitle.setText(item.getCourseTitle());
            // Glide loads the cover asynchronously, shows the default icon until it arrives, then
            // cross-fades the image in.
            Glide.with(mContext).load(item.getCoverUrl()).placeholder(R.drawable.ele_oc_item_list_defaut_icon).crossFade().into(viewHolder.itemCoverImage);

            viewHolder.courseDescription.setText(item.getDescription());
            // Period and unit are joined by a space, e.g. 12 and "hours" give "12 hours".
            viewHolder.coursePeriod.setText(item.getPeriod() + " " + item.getPeriodUnit());

            // The count comes before a localized label, e.g. 35 gives "35 " followed by the label
            // text.
            viewHolder.attendCount.setText(Integer.toString(item.getEnrolmentCount()) + " " + mContext.getResources().getString(R.string.ele_oc_study_num));
            // A new listener is set on every bind, which replaces the one left on a recycled
            // holder, and it captures this position's item so the click opens that course.
            viewHolder.itemRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String myHeadLocalUri = "cmp://com.nd.sdp.component.elearning-course/ecourse?courseId="+item.getCourseId();
                    // Launches the course study screen through CourseLaunchUtil with the item's
                    // course id.
                    CourseLaunchUtil.startCourseStudyActivity(mContext,item.getCourseId());
                }
            });

        }
    }

    @Override
    public int getItemViewType(int position) {
        // position is offset by 2 before indexing into the list
        return mList.get(position - 2).getCourseId() == NO_ITEM ? EMPTY : LIST;
    }

    @Override
    public int getItemCount() {

        // A null list counts as zero items.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    /**
     * Child views are looked up by id; findViewById returns null for ids absent from the inflated
     * layout, as with the empty layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        protected TextView courseTitle;
        protected TextView courseDescription;
        protected TextView coursePeriod;
        protected TextView attendCount;
        protected ImageView itemCoverImage;
        protected RelativeLayout itemRootView;

        public ViewHolder(View itemView) {
            super(itemView);
            courseTitle = (TextView) itemView.findViewById(R.id.tv_name);
            courseDescription = (TextView) itemView.findViewById(R.id.tv_description);
            coursePeriod = (TextView) itemView.findViewById(R.id.tv_course_period);
            attendCount = (TextView) itemView.findViewById(R.id.tv_attend_count);
            itemCoverImage = (ImageView) itemView.findViewById(R.id.iv_cover);
            itemRootView = (RelativeLayout) itemView.findViewById(R.id.ll_course_item);
        }
    }
}
