package com.nd.ele.android.coin.certificate.main.viewpresenter.widget;

import android.support.v7.widget.RecyclerView;

/**
 * The coin certificate lists' adapter: header views, then the rows an intermediary gives, then footer views, as the
 * open course list's adapter does them.
 */
public class RecyclerViewHeaderFooterAdapter extends com.nd.sdp.android.opencourses.view.widget.RecyclerViewHeaderFooterAdapter {

    public RecyclerViewHeaderFooterAdapter(RecyclerView.LayoutManager layoutManager, IRecyclerViewIntermediary intermediary) {
        super(layoutManager, intermediary);
    }
}
