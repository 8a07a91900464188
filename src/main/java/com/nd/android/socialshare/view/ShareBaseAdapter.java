/*
 * An abstract BaseAdapter over a list of items. Subclasses decide how a page of items is appended
 * through addDataToFooter, and setData reuses that hook after starting a new empty list.
 */
package com.nd.android.socialshare.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter base of the share views: holds the items, the context and its inflater.
 */
public abstract class ShareBaseAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * This is null until setData is first called, and getCount and getItem treat null as empty.
     */
    protected List<T> mData;

    public ShareBaseAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public abstract void addDataToFooter(List<T> newData);

    public void setData(List<T> data) {
        // A fresh list replaces the old one, so setData discards the earlier items and
        // addDataToFooter appends into an empty list.
        mData = new ArrayList<T>();
        addDataToFooter(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData == null || position < 0 || position >= mData.size() ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not stable item ids.
        return position;
    }
}
