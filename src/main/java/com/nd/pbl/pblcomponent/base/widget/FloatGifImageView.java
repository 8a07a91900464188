/*
 * Makes a floating GIF view draggable within its window. On touch-down it records the finger and
 * window positions; on move it shifts the window layout params by the finger's offset; on release
 * it counts the touch as a click only if no drag started. The params must be the object the view
 * was added with, because moves write into them and pass them back to updateViewLayout.
 */
package com.nd.pbl.pblcomponent.base.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.WindowManager;

import pl.droidsonroids.gif.GifImageView;

/**
 * 悬浮签到按钮: a gif view floating over the app's window, moved where the user drags it (a touch
 * that does not move is a click).
 */
public class FloatGifImageView extends GifImageView {

    /**
     * Shared with the WindowManager; x and y change in place on each drag step.
     */
    private final WindowManager.LayoutParams params;
    private float downX;
    private float downY;
    private int startX;
    private int startY;
    /**
     * Once set, it stays set for the rest of the gesture, so the view keeps following the finger
     * even back within the threshold.
     */
    private boolean moved;

    public FloatGifImageView(Context context, WindowManager.LayoutParams params) {
        super(context);
        this.params = params;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                // Raw screen coordinates are used because the view itself moves while dragging,
                // which would skew view-relative ones.
                startX = params.x;
                startY = params.y;
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (event.getRawX() - downX);
                int dy = (int) (event.getRawY() - downY);
                // More than 8 pixels on either axis starts a drag. A 5px jitter stays a click,
                // while a 9px move sets moved and shifts the view by the full 9px.
                if (moved || Math.abs(dx) > 8 || Math.abs(dy) > 8) {
                    moved = true;
                    params.x = startX + dx;
                    params.y = startY + dy;
                    // Only a view attached to a window can be relaid out; before that the params
                    // change but nothing moves.
                    if (getParent() != null) {
                        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(this, params);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    performClick();
                }
                break;
            default:
                break;
        }
        // Every event is consumed, so the move and up events of the gesture keep arriving here.
        return true;
    }

    /**
     * Calls super only, so click listeners still run through this path.
     */
    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
