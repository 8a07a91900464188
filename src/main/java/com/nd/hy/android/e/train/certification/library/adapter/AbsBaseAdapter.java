package com.nd.hy.android.e.train.certification.library.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of items; the subclass makes each row's view.
 */
public abstract class AbsBaseAdapter<T> extends BaseAdapter {

    private List<T> mData;

    public AbsBaseAdapter(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
    }

    /** Shows the items instead of the earlier ones. */
    public void setData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
