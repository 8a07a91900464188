/*
 * Wraps one of two adapter kinds behind getCount, getView and a DataSetObservable, so
 * SimpleListView can build its rows without knowing which kind it holds. Each constructor sets
 * exactly one adapter field and leaves the other null, and every method picks its branch by
 * testing the list adapter first. Change events from the wrapped adapter are forwarded to the
 * observers registered here.
 */
package com.nd.hy.android.elearning.widget;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * The rows of a SimpleListView, made by a list adapter or by a RecyclerView adapter (its view
 * holders bound in place); told to the list when the adapter's data change.
 */
public class SimpleListViewAdapterFactory {

    private final BaseAdapter mListAdapter;
    private final RecyclerView.Adapter mRecyclerAdapter;
    /**
     * Observers registered here, not on the wrapped adapter, are the ones SimpleListView hears
     * from.
     */
    private final DataSetObservable mObservable = new DataSetObservable();

    public SimpleListViewAdapterFactory(BaseAdapter adapter) {
        mListAdapter = adapter;
        mRecyclerAdapter = null;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                mObservable.notifyChanged();
            }

            @Override
            public void onInvalidated() {
                mObservable.notifyInvalidated();
            }
        });
    }

    public SimpleListViewAdapterFactory(RecyclerView.Adapter adapter) {
        mListAdapter = null;
        mRecyclerAdapter = adapter;
        // Every range event becomes a plain notifyChanged, so observers learn that something
        // changed but not which positions; SimpleListView rebuilds all its rows on each change
        // anyway.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                mObservable.notifyChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                mObservable.notifyChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                mObservable.notifyChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                mObservable.notifyChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                mObservable.notifyChanged();
            }
        });
    }

    public int getCount() {
        return mListAdapter != null ? mListAdapter.getCount() : mRecyclerAdapter.getItemCount();
    }

    @SuppressWarnings("unchecked")
    public View getView(int position, ViewGroup parent) {
        if (mListAdapter != null) {
            // convertView is always null, so the list adapter makes a fresh row on each call and
            // no row is reused.
            return mListAdapter.getView(position, null, parent);
        }
        // The holder is created and bound outside any RecyclerView, using the view type of this
        // position so an adapter with several row layouts gets the right one; only its itemView
        // goes back to the caller.
        RecyclerView.ViewHolder holder = mRecyclerAdapter.createViewHolder(parent, mRecyclerAdapter.getItemViewType(position));
        mRecyclerAdapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        mObservable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        mObservable.unregisterObserver(observer);
    }
}
