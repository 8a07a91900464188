// Stand-in for the draggable-tip library's touch listener: a badge view can be dragged away;
// released far enough from where it started it "disappears" (onDisappear with the drop point),
// otherwise it snaps back (onReset).
package com.nd.android.draggabletip;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

public abstract class GooViewListener implements View.OnTouchListener {

    private static final float DISAPPEAR_DISTANCE_DP = 80f;

    private final Context mContext;
    private final View mView;
    private final int mColorRes;
    private float mDownX;
    private float mDownY;

    public GooViewListener(Context context, View view, int colorRes) {
        mContext = context;
        mView = view;
        mColorRes = colorRes;
    }

    public abstract void onDisappear(PointF pointF);

    public abstract void onReset(boolean isOutOfRange);

    /** Shows the badge again in its place. */
    public void reset(boolean isOutOfRange) {
        if (mView != null) {
            mView.setVisibility(View.VISIBLE);
            mView.setTranslationX(0);
            mView.setTranslationY(0);
        }
        onReset(isOutOfRange);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                view.setTranslationX(event.getRawX() - mDownX);
                view.setTranslationY(event.getRawY() - mDownY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float dx = event.getRawX() - mDownX;
                float dy = event.getRawY() - mDownY;
                float limit = DISAPPEAR_DISTANCE_DP * mContext.getResources().getDisplayMetrics().density;
                if (Math.sqrt(dx * dx + dy * dy) > limit) {
                    view.setVisibility(View.GONE);
                    view.setTranslationX(0);
                    view.setTranslationY(0);
                    onDisappear(new PointF(event.getRawX(), event.getRawY()));
                } else {
                    reset(false);
                }
                return true;
            default:
                return false;
        }
    }
}
