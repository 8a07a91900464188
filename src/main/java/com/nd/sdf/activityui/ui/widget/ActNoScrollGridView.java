package com.nd.sdf.activityui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid that measures all its rows, for use inside a scrolling page (it does not scroll itself).
 */
public class ActNoScrollGridView extends GridView {

    public ActNoScrollGridView(Context context) {
        super(context);
    }

    public ActNoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActNoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
