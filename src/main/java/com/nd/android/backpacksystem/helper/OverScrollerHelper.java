/*
 * Reads the current fling speed from a scroller passed as a plain Object, which must be an
 * OverScroller.
 */
package com.nd.android.backpacksystem.helper;

import android.widget.OverScroller;

/**
 * 读取OverScroller当前速度
 */
class OverScrollerHelper  {

    
    public static float getCurrentVelocity(Object mScroller) {
        return ((OverScroller) mScroller).getCurrVelocity();
    }

}
