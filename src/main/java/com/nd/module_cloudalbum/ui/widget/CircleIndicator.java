/*
 * Draws one dot per page of the attached ViewPager in a row centred in the view, the current
 * page's dot darker, and redraws whenever a page is selected. Nothing is drawn until setViewPager
 * has been called or while the pager has no adapter.
 */
package com.nd.module_cloudalbum.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The page dots of a ViewPager: one dot per page, the current page's dot filled darker.
 */
public class CircleIndicator extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;

    public CircleIndicator(Context context) {
        super(context);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // Each call adds a new listener to the given pager; listeners added by earlier calls are
        // not removed.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        int count = mViewPager.getAdapter().getCount();
        // The radius is 3dp and the dots are 12dp apart centre to centre, and x is the first dot's
        // centre. For example, 3 pages at density 2 give radius 6 and gap 24; in a view 200 wide,
        // x = (200 - 48) / 2 = 76, so the dots sit at 76, 100 and 124. A count of 0 draws nothing.
        float radius = 3 * getResources().getDisplayMetrics().density;
        float gap = radius * 4;
        float x = (getWidth() - gap * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            mPaint.setColor(i == mViewPager.getCurrentItem() ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(x + i * gap, getHeight() / 2f, radius, mPaint);
        }
    }
}
