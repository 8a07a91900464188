/*
 * Wraps subclass items with an optional header: with a header, adapter position 0 is the header,
 * position p binds item p - 1, and getItemCount adds one. Header holders wrap the stored view and
 * are never bound; every other holder comes from onCreateHolder and, when a listener is set, gets
 * a click handler on each bind.
 */
package com.nd.module_emotionmall.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the mall's grid adapters: an optional header row (adapter position 0) above the items;
 * subclasses bind items by their own index (adapter position less the header) and count them in
 * setItemCount. Item clicks reach the OnItemClickListener with the adapter position.
 */
public abstract class RecyclerViewBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Items always get view type 0 from getItemViewType, so this value only ever marks the header.
     */
    private static final int TYPE_HEADER = -100;

    protected Context mContext;
    private View mHeaderView;
    private OnItemClickListener mOnItemClickLintener;

    public RecyclerViewBaseAdapter(Context context) {
        mContext = context;
    }

    public abstract void onBindHolder(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder onCreateHolder(ViewGroup viewGroup, int viewType);

    /** How many items (without the header). */
    public abstract int setItemCount();

    public void addHeaderView(View headerView) {
        mHeaderView = headerView;
        // A new header shifts every item's position by one, hence the full refresh.
        notifyDataSetChanged();
    }

    public boolean hasHeaderView() {
        return mHeaderView != null;
    }

    public void setOnItemClickLintener(OnItemClickListener listener) {
        mOnItemClickLintener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return hasHeaderView() && position == 0 ? TYPE_HEADER : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new RecyclerView.ViewHolder(mHeaderView) {
            };
        }
        return onCreateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        // E.g. with a header, adapter position 3 binds item 2.
        onBindHolder(holder, hasHeaderView() ? position - 1 : position);
        if (mOnItemClickLintener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it includes the header and follows
                    // later changes; it can be -1 (NO_POSITION) while the list changes.
                    mOnItemClickLintener.onItemClickLintener(v, holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return setItemCount() + (hasHeaderView() ? 1 : 0);
    }

    public interface OnItemClickListener {
        void onItemClickLintener(View view, int position);
    }
}
