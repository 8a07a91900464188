/*
 * Draws a circular progress ring and animates it toward a target value. A full circle in the back
 * colour is drawn as the track, and a front-coloured arc over it starts at the top and grows
 * clockwise. The arc's sweep comes from curProgress, which a Handler-posted Runnable raises in
 * steps until it reaches endProgress, telling the listener after each step. Colours and stroke
 * width are read from XML attributes during construction, and the geometry is recomputed on every
 * draw.
 */
package com.nd.hy.android.elearning.view.exercise.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.utils.Logger;

public class RingSeekBar extends View {
    public static final String TAG = RingSeekBar.class.getSimpleName();
    private static final int DEFAULT_BG_COLOR = 0xFFD9D9D9;
    private static final int DEFAULT_FG_COLOR = 0xFF3598DB;
    private int width;
    private int height;
    private float cx;
    private float cy;
    private float frontRadius;
    /**
     * Radius of the track circle, pulled inward by half the back stroke width from the arc's
     * radius.
     */
    private float backRadius;
    private float left;
    private float right;
    private float top;
    private float bottom;
    private RectF rect = new RectF();
    /**
     * Stroke width in pixels; reMeasure also uses it as the inset from the view's shorter side to
     * the arc's centre line.
     */
    private int barWidth = 6;
    private int backBarWidth   = barWidth;
    private int frontBarWidth  = barWidth;
    private int backColor      = DEFAULT_BG_COLOR;
    private int frontColor     = DEFAULT_FG_COLOR;
    private Paint backPaint  = new Paint();
    private Paint frontPaint = new Paint();
    /**
     * Current sweep of the arc in degrees, kept between 0 and 360 and derived from curProgress.
     */
    private int angle = 0;
    /**
     * Canvas angles run clockwise from the 3 o'clock position, so 270 starts the arc at 12
     * o'clock.
     */
    private int startAngle = 270;
    private Context context;

    // 当前进度值
    private int maxProgress = 100;
    private int curProgress = 0;
    /**
     * Value the animation stops at; both setMaxProgress and setPerCent write this field.
     */
    private int endProgress = 100;
    /**
     * Delay in milliseconds between animation steps.
     */
    private int POST_FRAME_MS = 10;   // 轮刷频率

    public RingSeekBar(Context context) {
        super(context);
        initView(context, null);
    }

    public RingSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public RingSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    /**
     * 百分比变化时的回调
     */
    public void setOnSeekChangeListener(OnSeekChangeListener onSeekChangeListener) {
        this.onSeekChangeListener = onSeekChangeListener;
    }
    private OnSeekChangeListener onSeekChangeListener;

    /**
     * 设置最大百分比
     */
    public void setMaxProgress(int maxProgress) {
        // Only changes the animation target; the sweep is still computed against maxProgress.
        this.endProgress = maxProgress;
    }

    /**
     * 设置当前百分比
     */
    public void setPerCent(int rate) {
        this.endProgress = rate;
    }

    /**
     * 当前百分比变化时的监听器
     */
    public interface OnSeekChangeListener {
        public void onProgressChange(RingSeekBar view, int newProgress);
    }

    // 逐步推进到目标进度
    public void autoToMaxProgress() {
        // Starts the step loop after one frame delay. Each call posts another self-reposting
        // chain, so repeated calls while one is running make progress advance faster.
        handler.postDelayed(runnable, POST_FRAME_MS);
    }

    public void autoToMaxProgress(int duration){
        // duration only delays the first step; every later step waits POST_FRAME_MS.
        handler.postDelayed(runnable, duration);
    }

    // 轮刷
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Logger.e(TAG,"runnable","currentProgress="+curProgress+", endProgress="+endProgress);
            // Ends the chain without reposting once the target or a full circle is reached; the
            // invalidate draws the final state.
            if (curProgress >= endProgress || angle >= 360) {
                invalidate();
                return;
            }
            // Example: endProgress 50 gives 4, 8, ... 48, then 52 is clamped to 50, so the last
            // step lands exactly on the target.
            curProgress += 4;
            if (curProgress >= endProgress) {
                curProgress = endProgress;
            }
            // With maxProgress 100 and curProgress 50 this gives 50 / 100 * 360 = 180 degrees; a
            // target above maxProgress is capped at 360 below.
            angle = (int)(curProgress / (float) (maxProgress)*360);
            if (angle >= 360) {
                angle = 360;
            }
            callListener();
            invalidate();
            // Schedules the next step; the guard at the top of run ends the chain.
            handler.postDelayed(this, POST_FRAME_MS);
        }
    };

    /**
     * 重新初始化各个参数
     */
    protected void reMeasure() {
        width = this.getWidth();
        height = this.getHeight();

        // The ring fits the shorter side, so a non-square view gets a centred circle.
        int size = (width > height) ? height : width;

        cx = width / 2;
        cy = height / 2;
        // Example: a 200x100 view with barWidth 6 gives size 100, centre (100, 50), frontRadius 44
        // and backRadius 44 - 3 = 41, with the halves taken by integer division.
        frontRadius  = size / 2 - barWidth;
        backRadius   = frontRadius - backBarWidth / 2;

        left   = cx - frontRadius;
        right  = cx + frontRadius;
        top    = cy - frontRadius;
        bottom = cy + frontRadius;
        // Bounding square of the arc, centred on the view with side twice frontRadius.
        rect.set(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Geometry is recomputed on each draw, so size changes are picked up without a separate
        // measure hook.
        reMeasure();
        // The track is drawn first so the progress arc paints over it.
        canvas.drawCircle(cx, cy, backRadius, backPaint);
        canvas.drawArc(rect, startAngle, angle, false, frontPaint);
        super.onDraw(canvas);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        // Attributes must be read before the paints are set up, because initPaint copies the
        // colours and widths chosen here.
        initAttributeSet(attrs);
        initPaint();
    }

    private void initAttributeSet(AttributeSet attrs) {
        // Without attributes the default colours and widths are kept.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RingSeekBar);
            // barWidth from XML sets the margin in reMeasure and both stroke widths.
            barWidth = typedArray.getDimensionPixelSize(R.styleable.RingSeekBar_ringWidth, 6);
            backBarWidth = barWidth;
            frontBarWidth = barWidth;
            backColor = typedArray.getColor(R.styleable.RingSeekBar_backColor, DEFAULT_BG_COLOR);
            frontColor = typedArray.getColor(R.styleable.RingSeekBar_frontColor, DEFAULT_FG_COLOR);
            typedArray.recycle();
        }
    }

    private void initPaint() {
        backPaint.setColor(backColor);
        frontPaint.setColor(frontColor);
        backPaint.setAntiAlias(true);
        frontPaint.setAntiAlias(true);
        backPaint.setStrokeWidth(backBarWidth);
        frontPaint.setStrokeWidth(frontBarWidth);
        // STROKE style makes both the circle and the arc draw as outlines of the set width.
        backPaint.setStyle(Paint.Style.STROKE);
        frontPaint.setStyle(Paint.Style.STROKE);
    }

    private void callListener() {
        // Called after each step with the possibly clamped curProgress; nothing is reported when
        // the loop exits at its first check.
        if (onSeekChangeListener != null) {
            onSeekChangeListener.onProgressChange(this, curProgress);
        }
    }

}
