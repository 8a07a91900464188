/*
 * Stand-in for the com.sp.views list library's RecyclerView adapter: it holds the data list; each
 * entry's type (getItemType) picks the item that createItem makes for it; the item's layout is
 * inflated, its views bound and set up once, and each position shown through onUpdateViews.
 */
package com.sp.views.list.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sp.views.adapter.item.AdapterItem;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerListAdapter<T> extends RecyclerView.Adapter<RecyclerListAdapter.ItemHolder> {

    private List<T> mData;
    private final List<Object> mTypes = new ArrayList<>();

    public RecyclerListAdapter(List<T> data) {
        mData = data;
    }

    public abstract AdapterItem createItem(Object type);

    /** The type of an entry: one type for all unless a subclass tells them apart. */
    public Object getItemType(T t) {
        return "";
    }

    public void setData(List<T> data) {
        mData = data;
    }

    public List<T> getData() {
        return mData;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object type = getItemType(mData.get(position));
        int index = mTypes.indexOf(type);
        if (index < 0) {
            mTypes.add(type);
            index = mTypes.size() - 1;
        }
        return index;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AdapterItem item = createItem(mTypes.get(viewType));
        View view = LayoutInflater.from(parent.getContext()).inflate(item.getLayoutResId(), parent, false);
        item.onBindViews(view);
        item.onSetViews();
        return new ItemHolder(view, item);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.item.onUpdateViews(mData.get(position), position);
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {

        final AdapterItem item;

        ItemHolder(View view, AdapterItem item) {
            super(view);
            this.item = item;
        }
    }
}
