package com.nd.hy.android.elearning.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * An expandable list whose first visible group's header stays pinned at its top; the header view
 * and its filling come from an OnHeaderUpdateListener.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView {

    /** Gives the pinned header's view and fills it for the first visible group. */
    public interface OnHeaderUpdateListener {
        View getPinnedHeader();

        void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
    }

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
