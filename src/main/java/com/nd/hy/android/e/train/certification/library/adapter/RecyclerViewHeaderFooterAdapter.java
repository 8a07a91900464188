package com.nd.hy.android.e.train.certification.library.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * The train lists' adapter: header views, then the rows an intermediary gives, then footer views, as the
 * open course list's adapter does them.
 */
public class RecyclerViewHeaderFooterAdapter extends com.nd.sdp.android.opencourses.view.widget.RecyclerViewHeaderFooterAdapter {

    public RecyclerViewHeaderFooterAdapter(RecyclerView.LayoutManager layoutManager, IRecyclerViewIntermediary intermediary) {
        super(layoutManager, intermediary);
    }

    /** The rows of the intermediary alone. */
    public int getIntermediaryCount() {
        return getIntermediaryItemCount();
    }
}
