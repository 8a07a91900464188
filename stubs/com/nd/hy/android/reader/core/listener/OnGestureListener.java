package com.nd.hy.android.reader.core.listener;

import android.view.MotionEvent;

/**
 * Stand-in for the hy reader's gesture listener.
 */
public interface OnGestureListener {

    void onGestureSingleTapUp(MotionEvent event);
}
