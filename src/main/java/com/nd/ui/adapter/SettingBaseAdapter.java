/*
 * Keeps a generic list of rows for a settings list and answers the list view's count, item and id
 * queries from it. Subclasses fill mData and decide how new rows are appended through
 * addDataToFooter.
 */
package com.nd.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 设置组件列表的适配器基类：持有数据列表，子类把新数据追加到末尾
 */
public abstract class SettingBaseAdapter<T> extends BaseAdapter {

    /**
     * Context and inflater come from the constructor; subclasses use them to build row views.
     */
    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * Left null until a subclass assigns it; getCount treats null as an empty list.
     */
    protected List<T> mData;

    public SettingBaseAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 把数据追加到列表末尾
     */
    public abstract void addDataToFooter(List<T> data);

    @Override
    public int getCount() {
        // Returns 0 while no data list has been set, so the list view shows no rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable when rows are inserted.
        return position;
    }
}
