package com.nd.hy.android.elearning.view.base;

import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * An expandable list adapter over a list of groups (G); the subclass gives each group's children
 * (C) and makes the views.
 */
public abstract class AbsExpandableListAdapter<G, C> extends BaseExpandableListAdapter {

    private List<G> mData;

    public AbsExpandableListAdapter(List<G> data) {
        mData = data == null ? new ArrayList<G>() : data;
    }

    /** Shows the groups instead of the earlier ones. */
    public void setData(List<G> data) {
        mData = data == null ? new ArrayList<G>() : data;
        notifyDataSetChanged();
    }

    public List<G> getData() {
        return mData;
    }

    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public G getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public abstract C getChild(int groupPosition, int childPosition);

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }
}
