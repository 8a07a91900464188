/*
 * A horizontal header bar built in code: a "<" back text, a centered title that takes all the
 * remaining width, and a right-hand text. Each text can be set by resource id and can be given a
 * click listener.
 */
package com.nd.hy.android.course.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The course pages' header: a back button, the page's title and a text button on the right.
 */
public class CourseCommonHeaderView extends LinearLayout {

    private TextView mTvBack;
    private TextView mTvTitle;
    private TextView mTvRight;

    public CourseCommonHeaderView(Context context) {
        this(context, null);
    }

    public CourseCommonHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp of padding on every side, converted to pixels; a density of 3.0 gives 36 px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        mTvBack = new TextView(context);
        mTvBack.setText("<");
        mTvTitle = new TextView(context);
        mTvTitle.setGravity(Gravity.CENTER);
        mTvRight = new TextView(context);
        addView(mTvBack, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Zero width with weight 1 lets the title fill the space between the two side texts, which
        // keeps them at the edges.
        addView(mTvTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mTvRight, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(int resId) {
        mTvTitle.setText(resId);
    }

    public void setRightText(int resId) {
        mTvRight.setText(resId);
    }

    public void setBackOnClickListener(View.OnClickListener listener) {
        mTvBack.setOnClickListener(listener);
    }

    public void setRightOnClickListener(View.OnClickListener listener) {
        mTvRight.setOnClickListener(listener);
    }
}
