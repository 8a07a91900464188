/*
 * Turns single taps on a RecyclerView into item clicks. Each intercepted event that lands on a
 * child is fed to a GestureDetector, which reports true only on a tap's up event. At that point
 * the child under the touch and its adapter position go to the subclass's onItemClick, and the
 * event is consumed.
 */
package com.nd.sdp.ele.android.download.ui.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 列表项的点击：按下后抬起（单击）时回调被点中的项
 */
public abstract class AbsOnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private final GestureDetector mGestureDetector;

    public AbsOnRecyclerItemClickListener(Context context) {
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Only a completed single tap returns true, so scrolls and flings are not treated
                // as clicks.
                return true;
            }
        });
    }

    public abstract void onItemClick(View view, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // The short-circuit means events outside any child never reach the detector.
        if (child != null && mGestureDetector.onTouchEvent(e)) {
            onItemClick(child, rv.getChildAdapterPosition(child));
            // Returning true consumes the tap; later events of that gesture go to onTouchEvent,
            // which does nothing.
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
