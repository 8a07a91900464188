/*
 * Makes the layout square by measuring it with its width spec for both dimensions, so its height
 * always follows its width.
 */
package com.nd.android.weiboui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 正方形的RelativeLayout：高取宽
 */
public class SquareRelativeLayout extends RelativeLayout {

    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is dropped: a cell offered 300 px of width is measured 300 x 300,
        // whatever height the parent allowed.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
