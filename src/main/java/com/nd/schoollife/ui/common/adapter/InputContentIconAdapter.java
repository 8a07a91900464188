/*
 * Adapts a list of title and icon resource pairs to TextViews for a grid. Each entry gets one view
 * with its icon drawn above its centred title.
 */
package com.nd.schoollife.ui.common.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.schoollife.common.bean.structure.CommentIconBean;

import java.util.ArrayList;

/**
 * The comment panel's "more" grid: each entry's icon over its title.
 */
public class InputContentIconAdapter extends BaseAdapter {
    private final Activity mActivity;
    /**
     * Never null: it starts empty and setAppList replaces null with a new empty list, so getCount
     * never dereferences null.
     */
    private ArrayList<CommentIconBean> mAppList = new ArrayList<CommentIconBean>();

    public InputContentIconAdapter(Activity activity) {
        mActivity = activity;
    }

    public void setAppList(ArrayList<CommentIconBean> list) {
        // Keeps the caller's list itself, not a copy. No notifyDataSetChanged is called here, so
        // the caller triggers the refresh.
        mAppList = list == null ? new ArrayList<CommentIconBean>() : list;
    }

    @Override
    public int getCount() {
        return mAppList.size();
    }

    @Override
    public CommentIconBean getItem(int position) {
        return mAppList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift if entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView only when it is a TextView, otherwise builds a new one. Every
        // property is then reset for the bound entry, so recycled views show no stale data.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mActivity);
        CommentIconBean bean = mAppList.get(position);
        view.setGravity(Gravity.CENTER);
        view.setText(bean.getTitleRes());
        // The icon goes in the top slot, the second argument, so it sits above the text.
        view.setCompoundDrawablesWithIntrinsicBounds(0, bean.getIconRes(), 0, 0);
        return view;
    }
}
