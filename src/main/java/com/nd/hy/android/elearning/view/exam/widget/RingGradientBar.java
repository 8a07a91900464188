package com.nd.hy.android.elearning.view.exam.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.nd.hy.android.elearning.R;

/**
 * Circular progress ring: a plain back circle plus a sweep-gradient arc that animates from 0
 * toward endProgress.
 */
public class RingGradientBar extends View {

    private RectF rect = new RectF();

    private int backColor;

    private int barWidth = 5;

    private int backBarWidth = 2;

    private int frontBarWidth = 10;

    private int frontStartColor;

    private int frontEndColor;

    private Paint backPaint = new Paint();

    private Paint frontPaint = new Paint();

    private int angle = 0;

    private int startAngle = 270;

    private int maxProgress = 100;

    private int curProgress = 0;

    private int endProgress = 100;

    private float left, top, right, bottom, cx, cy, frontRadius, backRadius;

    private  int width;

    private  int height;

    private Context context;

    private OnSeekChangeListener onSeekChangeListener;

    private boolean hasGradient = false;

    private int POST_FRAME_MS = 50;

    private Shader gradient;

    Handler handler = new Handler();

    public interface OnSeekChangeListener {

        public void onProgressChange(RingGradientBar mRingGradient, int progress);
    }

    public void setOnSeekChangeListener(OnSeekChangeListener mOnSeekChangeListener) {
        this.onSeekChangeListener = mOnSeekChangeListener;
    }

    public void setMaxProgress(int maxProgress) {
        // Despite the name, this sets the animation target, not maxProgress. The angle is always
        // scaled against the fixed value of 100.
        this.endProgress = maxProgress;
    }

    public void setPerCent(int rate) {
        this.endProgress = rate;
    }

    public void autoToMaxProgress() {
        handler.postDelayed(runnable, POST_FRAME_MS);
    }

    public void autoToMaxProgress(int ms) {
        handler.postDelayed(runnable, ms);
    }

    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // Each frame adds 4 to the progress, clamped to the target, every 50ms. For example, a
            // target of 50 takes 13 frames and ends at an angle of (50/100)*360 = 180.
            if (curProgress < endProgress) {
                // The angle is capped at 360, so a target above 100 stops the animation once the
                // ring is full. Progress then stays below the target.
                if (angle < 360) {
                    curProgress += 4;
                    if (curProgress >= endProgress) {
                        curProgress = endProgress;
                    }
                    angle = (int) (((float) curProgress / maxProgress) * 360);
                    if (angle >= 360) {
                        angle = 360;
                    }
                    callListener();
                    invalidate();
                    handler.postDelayed(this, POST_FRAME_MS);
                }
            }
        }
    };

    public RingGradientBar(Context context) {
        super(context);

        initView(context, null);
    }

    public RingGradientBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context, attrs);
    }

    public RingGradientBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Geometry and the shader are computed on the first draw, when the size is known. A
        // later size change recomputes the rect and gradient.
        if (!hasGradient || getWidth() != width || getHeight() != height) {
            initDrawRect();
            setGradientBeforeDraw();
            hasGradient = true;
        }
        canvas.drawCircle(cx, cy, backRadius, backPaint);

        canvas.drawArc(rect, startAngle, angle, false, frontPaint);

        super.onDraw(canvas);
    }

    private void initDrawRect() {
        width = getWidth();
        height = getHeight();
        int minSize = width > height ? height : width;

        cx = width / 2;
        cy = height / 2;
        // The radius leaves barWidth of margin inside the smaller side. For example, a 100px
        // square gives a radius of 45, and the back radius is 45 - 1 = 44.
        frontRadius = minSize / 2 - barWidth;
        backRadius = frontRadius - backBarWidth / 2;

        left = cx - frontRadius;
        right = cx + frontRadius;
        top = cy - frontRadius;
        bottom = cy + frontRadius;

        rect.set(left, top, right, bottom);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        initAttributeSet(attrs);
        initPaint();
    }

    private void initAttributeSet(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RingGradientBar);
            backColor = a.getColor(R.styleable.RingGradientBar_rgb_backColor, 0);
            frontStartColor = a.getColor(R.styleable.RingGradientBar_rgb_frontStartColor, 0);
            frontEndColor = a.getColor(R.styleable.RingGradientBar_rgb_frontEndColor, 0);
            a.recycle();
        }
    }

    private void initPaint() {
        // Colour 0 (transparent) is treated as unset, so a transparent colour in XML is replaced
        // by the default.
        if (backColor == 0) {
            backColor = Color.parseColor("#6cbcf1");
        }
        backPaint.setColor(backColor);

        if (frontStartColor == 0) {
            frontStartColor = Color.parseColor("#ffff0000");
        }
        if (frontEndColor == 0) {
            frontEndColor = Color.parseColor("#ff0000ff");
        }
        backPaint.setAntiAlias(true);
        frontPaint.setAntiAlias(true);
        backPaint.setStrokeWidth(backBarWidth);
        frontPaint.setStrokeWidth(frontBarWidth);

        backPaint.setStyle(Paint.Style.STROKE);
        frontPaint.setStyle(Paint.Style.STROKE);
        frontPaint.setStrokeCap(Paint.Cap.SQUARE);

    }

    private void setGradientBeforeDraw() {
        gradient = new SweepGradient(getMeasuredWidth() / 2, getMeasuredHeight() / 2,
                frontStartColor, frontEndColor);
        Matrix matrix = new Matrix();
        gradient.getLocalMatrix(matrix);
        // Rotating the gradient by startAngle (270, the top) makes its start colour line up with
        // the arc's start point.
        matrix.setRotate(startAngle, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        gradient.setLocalMatrix(matrix);

        frontPaint.setShader(gradient);
        frontPaint.setShadowLayer(8.0f, 0.0f, 6.0f, 0x0f000000);

    }

    private void callListener() {
        if (onSeekChangeListener != null) {
            onSeekChangeListener.onProgressChange(this, curProgress);
        }
    }
}
