package com.nd.sdp.android.common.res.widget.ptr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The wave over the top of the content of SDPPtrFrameLayout: a curve from the top corners that
 * bulges down to the point set by setOffset while the user pulls, and is flat after reset().
 */
public class WaveView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private float mOffsetX;
    private float mOffsetY;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.argb(0x33, 0x88, 0x88, 0x88));
    }

    /** The lowest point of the wave, in this view's coordinates. */
    public void setOffset(float x, float y) {
        mOffsetX = x;
        mOffsetY = y;
        invalidate();
    }

    public void reset() {
        setOffset(getWidth() / 2f, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mOffsetY <= 0) {
            return;
        }
        mPath.reset();
        mPath.moveTo(0, 0);
        // a quadratic curve through (mOffsetX, mOffsetY) has its control point at twice the depth
        mPath.quadTo(mOffsetX, mOffsetY * 2, getWidth(), 0);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }
}
