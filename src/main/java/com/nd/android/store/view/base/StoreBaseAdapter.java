/*
 * A base RecyclerView adapter for store lists. It keeps the rows in mData and gives
 * LoadMoreAdapter their count as the real item count and type 0 for every row.
 */
package com.nd.android.store.view.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

import widgets.RecyclerView.LoadMoreAdapter;

/**
 * 商城列表Adapter的基类：持有数据列表，带"加载更多"底部视图
 */
public abstract class StoreBaseAdapter<T, VH extends RecyclerView.ViewHolder> extends LoadMoreAdapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mData = new ArrayList<T>();

    public StoreBaseAdapter(Context context) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 在列表尾部追加一页数据
     */
    public void addDataToFooter(List<T> data) {
        // A null page is ignored and items are appended after the existing ones. No change
        // notification is sent here, so callers refresh the adapter themselves.
        if (data != null) {
            mData.addAll(data);
        }
    }

    public void clear() {
        if (mData != null) {
            mData.clear();
        }
    }

    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    public T getItem(int position) {
        // Throws IndexOutOfBoundsException for positions outside mData.
        return mData.get(position);
    }

    @Override
    public int getRealItemCount() {
        return getCount();
    }

    @Override
    public int getRealItemViewType(int realPosition) {
        // Every data row shares view type 0.
        return 0;
    }
}
