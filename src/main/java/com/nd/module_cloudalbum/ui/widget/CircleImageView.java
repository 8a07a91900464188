/*
 * Draws the image clipped to a circle centred in the view with the shorter side as its diameter,
 * so a non-square view still shows a circle rather than an oval.
 */
package com.nd.module_cloudalbum.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture in a circle (avatars).
 */
public class CircleImageView extends ImageView {

    /**
     * Reused path, reset on every draw, so no Path is allocated per frame.
     */
    private final Path mClip = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mClip.reset();
        mClip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // save and restore keep the clip to the image that super draws, not to later drawing on
        // the same canvas.
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
