/*
 * ViewPager that catches IllegalArgumentException and ArrayIndexOutOfBoundsException thrown while
 * the base class handles a touch event, and returns false instead of letting the exception
 * propagate.
 */
package com.nd.social.component.news.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 集成ViewPage的HorizontalScrollView滑动兼容问题
 */
public class CompatibleViewPager extends ViewPager {
    public CompatibleViewPager(Context context) {
        super(context);
    }

    public CompatibleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Returning false means the pager neither intercepts nor consumes that event, so dispatch
        // continues as if it had ignored it.
        try {
            return super.onInterceptTouchEvent(motionEvent);
        } catch (IllegalArgumentException ignore) {
        } catch (ArrayIndexOutOfBoundsException ignore) {
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        try {
            return super.onTouchEvent(motionEvent);
        } catch (IllegalArgumentException ignore) {
        } catch (ArrayIndexOutOfBoundsException ignore) {
        }

        return false;
    }
}
