package com.nd.ele.android.coin.certificate.main.viewpresenter.widget;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The coin certificate lists' adapter: header views, then the rows an intermediary gives, then footer
 * views (on a grid the headers and footers take a whole row). The intermediary is asked a row's
 * view type by the row's position in the whole list, headers included, and binds its rows by
 * their own index.
 */
public class RecyclerViewHeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** What gives the rows between the headers and the footers. */
    public interface IRecyclerViewIntermediary<VH extends RecyclerView.ViewHolder> {

        int getItemCount();

        Object getItem(int position);

        RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType);

        int getItemViewType(int position);

        void populateViewHolder(VH viewHolder, int position);
    }

    /** View types of the headers (this plus the header's index) and of the footers. */
    private static final int TYPE_HEADER = -10000;
    private static final int TYPE_FOOTER = -20000;

    private final List<View> mHeaders = new ArrayList<>();
    private final List<View> mFooters = new ArrayList<>();
    private final IRecyclerViewIntermediary mIntermediary;

    public RecyclerViewHeaderFooterAdapter(RecyclerView.LayoutManager layoutManager, IRecyclerViewIntermediary intermediary) {
        mIntermediary = intermediary;
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layoutManager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isHeader(position) || isFooter(position) ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    public void addHeader(View header) {
        if (!mHeaders.contains(header)) {
            mHeaders.add(header);
            notifyItemInserted(mHeaders.size() - 1);
        }
    }

    public void addFooter(View footer) {
        if (!mFooters.contains(footer)) {
            mFooters.add(footer);
            notifyItemInserted(getItemCount() - 1);
        }
    }

    public int getHeaderCount() {
        return mHeaders.size();
    }

    public int getFooterCount() {
        return mFooters.size();
    }

    /** The rows of the intermediary alone. */
    public int getIntermediaryItemCount() {
        return mIntermediary.getItemCount();
    }

    private boolean isHeader(int position) {
        return position < mHeaders.size();
    }

    private boolean isFooter(int position) {
        return position >= mHeaders.size() + getIntermediaryItemCount();
    }

    @Override
    public int getItemCount() {
        return mHeaders.size() + getIntermediaryItemCount() + mFooters.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return TYPE_HEADER + position;
        }
        if (isFooter(position)) {
            return TYPE_FOOTER + position - mHeaders.size() - getIntermediaryItemCount();
        }
        return mIntermediary.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + mHeaders.size()) {
            return new StaticViewHolder(mHeaders.get(viewType - TYPE_HEADER));
        }
        if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + mFooters.size()) {
            return new StaticViewHolder(mFooters.get(viewType - TYPE_FOOTER));
        }
        return mIntermediary.getViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!isHeader(position) && !isFooter(position)) {
            mIntermediary.populateViewHolder(holder, position - mHeaders.size());
        }
    }

    private static class StaticViewHolder extends RecyclerView.ViewHolder {
        StaticViewHolder(View itemView) {
            super(itemView);
        }
    }
}
