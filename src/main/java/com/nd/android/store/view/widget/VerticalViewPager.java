/*
 * Makes a horizontal ViewPager page vertically. The page transformer cancels the horizontal slide
 * and moves each page by its height instead, and touch coordinates are remapped so that vertical
 * drags look horizontal to the base class.
 */
package com.nd.android.store.view.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 上下翻页的ViewPager：页面按竖直方向排列，触摸的横竖坐标互换后交给ViewPager处理
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // For example, at position 0.5 the page is shifted back by half its width, which
                // undoes the pager's slide, and down by half its height.
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(position * page.getHeight());
            }
        });
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // Scales each axis into the other's range. On a 400 by 800 view, a touch at (100, 400)
        // becomes (200, 200).
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;
        ev.setLocation(newX, newY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Swaps back so that children receiving this event afterwards see the original
        // coordinates; (200, 200) returns to (100, 400).
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
