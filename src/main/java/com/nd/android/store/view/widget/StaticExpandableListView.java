/*
 * An ExpandableListView whose height can be capped by the store_max_height attribute, read once in
 * the constructor as pixels with a default of 0.
 */
package com.nd.android.store.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

import com.nd.android.store.R;

/**
 * 商城– 可以静态的 ExpandableListView
 * (比如属性改成：android:layout_height="wrap_content")
 */
public class StaticExpandableListView extends ExpandableListView {

    private int mMaxHeight;

    public StaticExpandableListView(Context context) {
        this(context, null);
    }

    public StaticExpandableListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StaticExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The TypedArray is recycled after the dimension is read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.store_max_height_listview);
        mMaxHeight = typedArray.getDimensionPixelOffset(R.styleable.store_max_height_listview_store_max_height, 0);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A positive cap replaces the parent's height spec with AT_MOST that cap, so the list
        // sizes to its content but never beyond the cap. For example, a 300px cap with 500px of
        // rows gives 300px. A cap of 0 or less keeps the parent's spec unchanged.
        if (mMaxHeight > 0) {
            int expandHeightSpec = View.MeasureSpec.makeMeasureSpec(mMaxHeight, View.MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandHeightSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
