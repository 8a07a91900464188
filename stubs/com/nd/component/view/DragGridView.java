// Stand-in for the main component's drag-sort grid: a GridView whose long-pressed item can be
// dropped into the other grid (its adapter) when released inside that grid's vertical range.
package com.nd.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class DragGridView extends GridView {

    private long mDragResponseMS = 1000;
    private DragAdapter mOtherAdapter;
    private float mAddRangeTop;
    private float mAddRangeBottom;

    public DragGridView(Context context) {
        super(context);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDragResponseMS(long dragResponseMS) {
        mDragResponseMS = dragResponseMS;
    }

    public void setOtherAdapter(DragAdapter otherAdapter) {
        mOtherAdapter = otherAdapter;
    }

    public void setAddRange(float top, float bottom) {
        mAddRangeTop = top;
        mAddRangeBottom = bottom;
    }

    /** Moves the item at position to the other grid when y lies in that grid's range. */
    public boolean dropToOther(int position, float y) {
        if (mOtherAdapter == null || !(getAdapter() instanceof DragAdapter)
            || y < mAddRangeTop || y > mAddRangeBottom) {
            return false;
        }
        DragAdapter own = (DragAdapter) getAdapter();
        if (position < 0 || position >= own.getCount()) {
            return false;
        }
        @SuppressWarnings("unchecked")
        java.util.HashMap<String, Object> item = (java.util.HashMap<String, Object>) own.getItem(position);
        if (mOtherAdapter.addItem(item)) {
            own.removeItem(position);
            return true;
        }
        return false;
    }
}
