/*
 * Shows training search conditions as an expandable list in which each group header carries a
 * title and an arrow, and each group has a single child row that is a grid of that group's catalog
 * options. Tapping the arrow expands or collapses the group on the supplied ExpandableListView.
 * Tapping a grid option marks it and stores its index on the group item, so the selection is
 * restored the next time the grid is rebuilt. Every grid adapter currently in use is kept in a
 * list, so that one notifyDataSetChanged call on this adapter also refreshes all of the option
 * grids.
 */
package com.nd.hy.android.elearning.view.train;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.CatalogsItem;
import com.nd.hy.android.elearning.data.model.TrainSearchConditionItem;
import com.nd.hy.android.elearning.view.base.AbsExpandableListAdapter;
import com.nd.hy.android.elearning.view.course.EleCourseOptionAdapter;

import java.util.ArrayList;
import java.util.List;

public class TrainFilterAdatper extends AbsExpandableListAdapter<TrainSearchConditionItem, CatalogsItem> {

    private Context mContext;
    /**
     * The list view whose groups the header arrows expand and collapse. It must be the view that
     * this adapter is attached to.
     */
    private ExpandableListView mExlvTrainFilter;

    /**
     * Holds one option adapter per grid that is currently bound. bindOptions swaps out the old
     * entry whenever a grid gets a new adapter.
     */
    private List<EleCourseOptionAdapter> mOptionAdapters  = new ArrayList<EleCourseOptionAdapter>();
    public TrainFilterAdatper(Context context, ExpandableListView exlvTrainFilter, List<TrainSearchConditionItem> data) {
        super(data);
        this.mContext = context;
        this.mExlvTrainFilter = exlvTrainFilter;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group always has exactly one child row, which holds the entire option grid, unless
        // isEmpty() reports true.
        return isEmpty() ? 0 : 1;
    }

    @Override
    public CatalogsItem getChild(int groupPosition, int childPosition) {
        // The child row count is always one, so childPosition is 0 here and this returns the
        // group's first catalog.
        return isEmpty() ? null : getData()
                .get(groupPosition)
                .getCatalogs()
                .get(childPosition);
    }

    @Override
    public boolean hasStableIds() {
        // Ids are not stable, so the list view cannot match old rows to new ones by id when the
        // data changes.
        return false;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        FilterGroupHolder viewHolder;
        if (convertView == null) {
            // The row view is reused through its tag. The holder is created only the first time a
            // row is inflated.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ele_exlv_item_group_course_filter, null);
            viewHolder  = new FilterGroupHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (FilterGroupHolder)convertView.getTag();
        }
        // Binding runs on every call, so a recycled header gets the title, arrow image and click
        // target of its new group.
        viewHolder.bind(getGroup(groupPosition), isExpanded, groupPosition);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        FilterChildHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ele_exlv_item_children_course_filter, null);
            viewHolder  = new FilterChildHolder(convertView, groupPosition);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (FilterChildHolder)convertView.getTag();
        }
        // A recycled child view may now be showing a different group, so the holder's position is
        // updated before the grid is rebuilt.
        viewHolder.groupPosition = groupPosition;
        // The grid gets a new adapter on each bind. It is built from the group's catalogs and the
        // group's stored selection.
        viewHolder.bindOptions(getGroup(groupPosition).getCatalogs());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are never selectable as list rows, so taps go to the grid inside the row
        // instead.
        return false;
    }
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // The list holds the adapter currently set on each child grid.
        for(EleCourseOptionAdapter adapter : mOptionAdapters)
        {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Holds the views of one group header and connects its arrow to expand and collapse.
     */
    private class FilterGroupHolder {
        private TextView  title;
        private ImageView arrow;

        public FilterGroupHolder(View view) {
            findViews(view);
        }

        public void findViews(View view) {
            title = (TextView)view.findViewById(R.id.ele_tv_course_filter_name);
            arrow = (ImageView)view.findViewById(R.id.ele_course_filter_list_row);
        }

        public void bind(TrainSearchConditionItem group, boolean isExpanded, int position) {
            title.setText(group.getTitle());
            // An up arrow marks an expanded group and a down arrow a collapsed one.
            arrow.setImageResource(isExpanded ? R.drawable.ele_list_arrow_up : R.drawable.ele_list_arrow_down);
            // tag format: "<groupPosition>&<isExpanded>"
            arrow.setTag(position + "&" +isExpanded);

            arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The state is read back from the tag that bind set. For example, the tag
                    // "3&true" gives position 3 with the group expanded, so the branch below
                    // collapses group 3.
                    String[] tags = v.getTag().toString().split("&");
                    int position = Integer.valueOf(tags[0]);
                    boolean isExpanded = Boolean.valueOf(tags[1]);
                    // The arrow image is switched at once, before the list view redraws the header
                    // with the new state.
                    if (isExpanded) {
                        arrow.setImageResource(R.drawable.ele_list_arrow_down);
                        mExlvTrainFilter.collapseGroup(position);
                    } else {
                        arrow.setImageResource(R.drawable.ele_list_arrow_up);
                        mExlvTrainFilter.expandGroup(position);
                    }
                }
            });
        }
    }

    /**
     * Holds the option grid of one child row and rebuilds its adapter on each bind.
     */
    private class FilterChildHolder {
        private GridView     gvOptions;
        /**
         * Set when the holder is created and updated on each bind, so a recycled child view
         * follows the group it currently shows.
         */
        private int groupPosition;

        public FilterChildHolder(View view, int groupPosition) {
            this.groupPosition = groupPosition;
            findViews(view);
        }

        public void findViews(View view) {
            gvOptions = (GridView)view.findViewById(R.id.ele_gv_course_filter_option);
        }

        public void bindOptions(List<CatalogsItem> datas) {
            // The adapter starts with the selection index saved on the group, so a rebuilt grid
            // shows the option that was chosen before.
            final EleCourseOptionAdapter adapter = new EleCourseOptionAdapter(mContext, datas, getGroup(groupPosition).getSelectPos());
            // Removes the adapter this grid had before, so the tracking list does not grow when
            // the row is rebound. On the first bind the grid has no adapter yet, and nothing is
            // removed.
            mOptionAdapters.remove(gvOptions.getAdapter());
            gvOptions.setAdapter(adapter);
            gvOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    final EleCourseOptionAdapter.ViewHolder viewHolder = (EleCourseOptionAdapter.ViewHolder)view.getTag();
                    viewHolder.select(position);
                    // groupPosition is read at click time from the holder field, so the selection
                    // goes to the group the row shows now.
                    getGroup(groupPosition).setSelectPos(position);
                }
            });
            // Recorded so that this adapter's notifyDataSetChanged also refreshes this grid.
            mOptionAdapters.add(adapter);
        }
    }
}
