/*
 * Backs a participants grid. addData fills or replaces mData, and putUser records the user info
 * for a uid. getView binds each participant to a row view together with the user stored under its
 * uid, or null if none was put. Row views are created with the id given to setActivityId and are
 * tracked. onDestroy calls onDestroy on each tracked view, then drops the data, the users and the
 * context.
 */
package com.nd.sdf.activityui.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.sdf.activity.module.activity.ActActivityUserModule;
import com.nd.sdf.activityui.ui.view.ActActivityPartakeItemView;
import com.nd.smartcan.accountclient.core.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The participants grid of the detail page: one ActActivityPartakeItemView per participant, with
 * the user information known for its uid.
 */
public class ActActivityPartakeAdapter extends BaseAdapter {

    private Activity mContext;
    /**
     * Passed to each newly created row. Set it before rows are first drawn, since rows already
     * created keep the id they were built with.
     */
    private String mActivityId;
    private final List<ActActivityUserModule> mData = new ArrayList<ActActivityUserModule>();
    /**
     * User info keyed by uid string; getView looks up each participant's uid here.
     */
    private final Map<String, User> mUsers = new HashMap<String, User>();
    private final List<ActActivityPartakeItemView> mViews = new ArrayList<ActActivityPartakeItemView>();

    public ActActivityPartakeAdapter(Activity context) {
        mContext = context;
    }

    public void setActivityId(String activityId) {
        mActivityId = activityId;
    }

    /** Adds the participants, after dropping the earlier ones when clear is set. */
    public void addData(boolean clear, List<ActActivityUserModule> list) {
        if (clear) {
            mData.clear();
        }
        // A null list only clears (when clear is set) and refreshes the grid.
        if (list != null) {
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy; changes made through it show only after
     * notifyDataSetChanged.
     */
    public List<ActActivityUserModule> getData() {
        return mData;
    }

    public void putUser(String uid, User user) {
        mUsers.put(uid, user);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ActActivityUserModule getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ActActivityPartakeItemView view;
        if (convertView instanceof ActActivityPartakeItemView) {
            view = (ActActivityPartakeItemView) convertView;
        } else {
            // Only new rows get the current activity id; recycled views keep the one they were
            // built with.
            view = new ActActivityPartakeItemView(mContext, mActivityId);
            mViews.add(view);
        }
        ActActivityUserModule module = getItem(position);
        view.setData(module, mUsers.get(module.getUid()));
        return view;
    }

    /** Unregisters the item views from the event bus and lets go of the data. */
    public void onDestroy() {
        for (ActActivityPartakeItemView view : mViews) {
            view.onDestroy();
        }
        mViews.clear();
        mData.clear();
        mUsers.clear();
        mContext = null;
    }
}
