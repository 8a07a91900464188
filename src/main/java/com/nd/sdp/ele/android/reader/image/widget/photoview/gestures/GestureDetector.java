/*
 * Touch handler contract that reports drags, flings and scales to a listener and exposes its
 * current gesture state.
 */
package com.nd.sdp.ele.android.reader.image.widget.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    boolean isDragging();

    void setOnGestureListener(OnGestureListener listener);

}
