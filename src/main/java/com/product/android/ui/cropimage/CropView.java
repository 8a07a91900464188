package com.product.android.ui.cropimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The square crop frame laid over the picture: the square is centred, its side (finallength)
 * is the smaller of the view's width and height less a margin, and the area outside it is
 * dimmed. requestWidth and requestHeight are the square's left and top inside this view, which
 * CropImageActivity uses to cut the square out of a screenshot.
 */
public class CropView extends View {
    private static final float SIDE_RATIO = 0.9f;

    public int requestWidth;
    public int requestHeight;
    public int finallength;

    private final Paint mShadePaint = new Paint();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mShadePaint.setColor(Color.argb(0x99, 0, 0, 0));
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(3);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        finallength = (int) (Math.min(w, h) * SIDE_RATIO);
        requestWidth = (w - finallength) / 2;
        requestHeight = (h - finallength) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        int left = requestWidth;
        int top = requestHeight;
        int right = left + finallength;
        int bottom = top + finallength;
        canvas.drawRect(0, 0, w, top, mShadePaint);
        canvas.drawRect(0, bottom, w, h, mShadePaint);
        canvas.drawRect(0, top, left, bottom, mShadePaint);
        canvas.drawRect(right, top, w, bottom, mShadePaint);
        canvas.drawRect(left, top, right, bottom, mBorderPaint);
    }
}
