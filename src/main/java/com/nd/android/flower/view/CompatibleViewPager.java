/*
 * Wraps the support ViewPager so that an IllegalArgumentException or
 * ArrayIndexOutOfBoundsException thrown while the parent handles a touch is caught here, and the
 * event is reported as not handled.
 */
package com.nd.android.flower.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that swallows the IllegalArgumentException and ArrayIndexOutOfBoundsException
 * the system ViewPager may throw while handling touch events.
 */
public class CompatibleViewPager extends ViewPager {
    public CompatibleViewPager(Context context) {
        super(context);
    }

    public CompatibleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean flag = false;
        try {
            // If the parent throws either exception, flag keeps its false value, so the touch is
            // not intercepted from child views. Any other exception type still propagates.
            flag = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
        } catch (ArrayIndexOutOfBoundsException e) {
        }
        return flag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean flag = false;
        try {
            // This uses the same guard: on either exception the method returns false, so the event
            // counts as not consumed by this pager.
            flag = super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
        } catch (ArrayIndexOutOfBoundsException e) {
        }
        return flag;
    }
}
