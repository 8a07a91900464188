/*
 * Adapter backed by a list that is never null: a null list passed to the constructor or to
 * setDatas becomes an empty list. Subclasses provide getView, and an item's id is its position.
 */
package com.nd.android.weiboui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over the items it is given (mDatas).
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;

    public BaseListAdapter(Context context, List<T> datas) {
        mContext = context;
        // A non-null list is kept as the caller's own instance, so later changes the caller makes
        // to it show up here.
        mDatas = datas == null ? new ArrayList<T>() : datas;
    }

    public void setDatas(List<T> datas) {
        mDatas = datas == null ? new ArrayList<T>() : datas;
        // Notifies the attached view so that the new list is shown at once.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
