/*
 * Measures as a square whose side comes from the width spec, and draws the image clipped to a
 * rectangle with 6dp rounded corners.
 */
package com.nd.module_cloudalbum.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A square ImageView (as tall as it is wide) with rounded corners, for the template albums.
 */
public class SquareImageViewRound extends ImageView {

    private final Path mClip = new Path();
    private final RectF mBounds = new RectF();

    public SquareImageViewRound(Context context) {
        super(context);
    }

    public SquareImageViewRound(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageViewRound(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as the height spec makes the height follow the width under the
        // same mode: EXACTLY 300px gives 300x300.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The corner radius is converted from dp to pixels, so 6dp at density 3 is 18px. The path
        // and bounds are reused and reset on every draw.
        float radius = 6 * getResources().getDisplayMetrics().density;
        mBounds.set(0, 0, getWidth(), getHeight());
        mClip.reset();
        mClip.addRoundRect(mBounds, radius, radius, Path.Direction.CW);
        // save and restore keep the rounded clip to the image drawing only.
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
