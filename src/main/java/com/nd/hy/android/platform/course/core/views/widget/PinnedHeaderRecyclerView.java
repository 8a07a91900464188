package com.nd.hy.android.platform.course.core.views.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A list whose adapter marks the item types that stay pinned at its top (a catalog's chapters)
 * and gives the data of a pinned header.
 */
public class PinnedHeaderRecyclerView extends RecyclerView {

    public interface PinnedHeaderAdapter {

        boolean isPinnedViewType(int viewType);

        Object getPinnedHeaderData(int headerPosition);
    }

    public PinnedHeaderRecyclerView(Context context) {
        super(context);
    }

    public PinnedHeaderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
