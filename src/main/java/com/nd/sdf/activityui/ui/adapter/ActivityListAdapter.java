/*
 * Adapter of an activity list whose rows come from a pluggable item view factory. updateData hands
 * the current list and a new page to the page info, and its merge result becomes the list. delete
 * removes every activity with the given id. getView reuses a recycled activity row or asks the
 * factory for one. It rebinds the click listener and edit state on every call, so
 * setOnItemClickListener and setIsEditStatus take effect through a refresh.
 */
package com.nd.sdf.activityui.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.sdf.activity.module.activity.ActivityModule;
import com.nd.sdf.activityui.base.widget.pagination.IActPageInfo;
import com.nd.sdf.activityui.ui.view.ActActivityListView;
import com.nd.sdf.activityui.ui.view.ActBaseActivityItemView;
import com.nd.sdf.activityui.ui.view.interf.ICreateActivityItemView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Rows of an activity list; pages are joined by the page info (first page replaces, load-more
 * appends).
 */
public class ActivityListAdapter extends BaseAdapter {

    private Activity mActivity;
    private ICreateActivityItemView mItemView;
    private final IActPageInfo<Object> mPageInfo;
    private List<Object> mData = new ArrayList<Object>();
    private ActActivityListView.OnActivityItemClickListener mListener;
    /**
     * Passed to every row when it is bound; setIsEditStatus toggles it.
     */
    private boolean mIsEditStatus;

    public ActivityListAdapter(Activity activity, ICreateActivityItemView itemView, IActPageInfo<Object> pageInfo) {
        mActivity = activity;
        mItemView = itemView;
        mPageInfo = pageInfo;
    }

    public void setOnItemClickListener(ActActivityListView.OnActivityItemClickListener listener) {
        mListener = listener;
        notifyDataSetChanged();
    }

    public IActPageInfo<Object> getPageInfo() {
        return mPageInfo;
    }

    public List<Object> getData() {
        return mData;
    }

    public void updateData(List<ActivityModule> page) {
        // The list reference becomes whatever merge returns, so a list obtained from getData
        // earlier may no longer be the one shown.
        mData = mPageInfo.merge(mData, page);
        notifyDataSetChanged();
    }

    public void delete(String activityId) {
        for (Iterator<Object> it = mData.iterator(); it.hasNext(); ) {
            // Every entry is cast to ActivityModule. A null id removes nothing, and entries are
            // matched on getActivityId.
            ActivityModule m = (ActivityModule) it.next();
            if (m != null && activityId != null && activityId.equals(m.getActivityId())) {
                it.remove();
            }
        }
        notifyDataSetChanged();
    }

    public void setIsEditStatus(boolean bEditStatus) {
        mIsEditStatus = bEditStatus;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Items are cast to ActivityModule, although the list is typed Object.
        ActivityModule module = (ActivityModule) mData.get(position);
        // The factory receives the module only when a new row is created; a recycled row is bound
        // by setData alone.
        ActBaseActivityItemView view = convertView instanceof ActBaseActivityItemView
                ? (ActBaseActivityItemView) convertView : mItemView.initActivityItemView(mActivity, module);
        view.setOnItemClickListener(mListener);
        view.setData(module, mIsEditStatus);
        return view;
    }

    /**
     * Drops the activity and the factory and empties the list.
     */
    public void destroy() {
        mActivity = null;
        mItemView = null;
        mData.clear();
    }
}
