/*
 * Draws a circular progress ring: a thin full circle in a back colour, with a thicker arc over it
 * filled by a sweep gradient that starts at the top and grows clockwise. Colours come from XML
 * attributes, with fallbacks applied in initPaint. The arc geometry and gradient are built on the
 * first draw from the laid-out size. Progress moves only through the Handler-driven runnable
 * started by autoToMaxProgress, which steps curProgress toward endProgress, recomputes the sweep
 * angle, notifies the listener and invalidates on each frame. Once the target is reached the chain
 * stops, so raising the target afterwards needs another autoToMaxProgress call.
 */
package com.nd.hy.android.exercise.exam.view.widget;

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

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.exercise.R;

public class RingGradientBar extends View {

    /**
     * Square bounds of the front arc, set by initDrawRect; drawArc strokes along the edge of this
     * square.
     */
    private RectF    rect         = new RectF();
    // 画布的宽度和高度
    private int      width, height;

    /**
     * Inset in pixels from the view edge to the front radius; with frontBarWidth 10 the stroke
     * extends 5 pixels on each side of the radius, so its outer edge just meets the view edge.
     */
    private int      barWidth     = 5;
    // 圆环底色和圆环前景色宽度
    private int      backBarWidth = 2, frontBarWidth = 10;
    // 圆环的颜色
    private int      backColor, frontStartColor, frontEndColor;

    private Shader   gradient;
    private Paint    backPaint    = new Paint(), frontPaint = new Paint();
    /**
     * Sweep in degrees from 0 to 360, drawn clockwise from startAngle; only the runnable changes
     * it.
     */
    private int      angle        = 0;
    private Context context;

    // 初始化位置
    private int      startAngle   = 270;
    // 当前进度
    private int maxProgress = 100;
    /**
     * Animated value reported to the listener; it starts at 0 and is never reset, so a later run
     * continues from where the previous one stopped.
     */
    private int curProgress = 0;
    /**
     * Value at which the animation stops; maxProgress stays the divisor for the angle, so with a
     * target above 100 the loop ends once the ring is full, at curProgress 100.
     */
    private int endProgress = 100;

    /**
     * False until the first draw has built the geometry and the shader.
     */
    private boolean  hasGradient  = false;

    // 画布中圆的中心坐标, 半径
    private float    cx, cy, backRadius, frontRadius;
    private float    left, right, top, bottom;

    // 记时器使用invalidate不断的更新view的周期
    private int      POST_FRAME_MS = 50;
    /**
     * Created with no Looper argument, so it posts to the thread that constructed the view; the
     * ticks, listener calls and invalidate all run there.
     */
    Handler          handler       = new Handler();
    Runnable         runnable      = new Runnable() {

                                       @Override
                                       public void run() {
                                           // Each tick adds 4 and clamps at endProgress. With
                                           // endProgress 70 the values run 4, 8, …, 68, then 70,
                                           // which takes 18 ticks or about 0.9 s at 50 ms, and
                                           // angle ends at (int)(70 / 100f * 360) = 252. When
                                           // neither condition holds, no repost is made and the
                                           // chain ends.
                                           if (curProgress < endProgress && angle < 360) {
                                               curProgress += 4;
                                               if (curProgress >= endProgress) {
                                                   curProgress = endProgress;
                                               }
                                               angle = (int) (curProgress / (float) maxProgress * 360);
                                               if (angle >= 360) {
                                                   angle = 360;
                                               }
                                               // The listener receives curProgress, not the angle.
                                               callListener();
                                               invalidate();
                                               handler.postDelayed(this, POST_FRAME_MS);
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

    private OnSeekChangeListener onSeekChangeListener;

    public void setOnSeekChangeListener(OnSeekChangeListener onSeekChangeListener) {
        this.onSeekChangeListener = onSeekChangeListener;
    }

    public interface OnSeekChangeListener {
        void onProgressChange(RingGradientBar view, int progress);
    }
    /**
     * 设置最大进度
     *
     * @param maxProgress
     * @return void
     */

    public void setMaxProgress(int maxProgress) {
        // Changes only the animation target; setPerCent does the same thing.
        this.endProgress = maxProgress;
    }
    public void setPerCent(int rate){
        endProgress = rate;
    }

    /**
     * 自动加载到最大进度
     *
     * @return void
     */
    public void autoToMaxProgress() {
        // Posts the runnable once; each tick then reposts itself until the target or a full ring
        // is reached.
        handler.postDelayed(runnable, POST_FRAME_MS);
    }

    /**
     * 自动加载到最大进度
     *
     * @param delayed 延迟delayed ms
     * @return void
     */
    public void autoToMaxProgress(int delayed) {
        handler.postDelayed(runnable, delayed);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The geometry needs the laid-out size, so it is built on the first draw, and rebuilt
        // when the size changes.
        if (!hasGradient || getWidth() != width || getHeight() != height) {
            initDrawRect();
            setGradientBeforeDraw();
            hasGradient = true;
        }
        // With the default widths the back ring lies one pixel inside the front radius, so the
        // gradient arc covers it as the arc grows.
        canvas.drawCircle(cx, cy, backRadius, backPaint);
        canvas.drawArc(rect, startAngle, angle, false, frontPaint);
        Ln.d(getClass().getName(), "StartAngle = " + startAngle + "  endAngle = " + angle);
        super.onDraw(canvas);

    }

    private void initDrawRect() {
        width = getWidth();
        height = getHeight();

        // radius here holds the smaller side, which is a diameter. For a 200 x 300 view: cx 100,
        // cy 150, frontRadius 100 - 5 = 95, backRadius 95 - 1 = 94, and the arc square spans
        // 5..195 horizontally and 55..245 vertically.
        int radius = (width > height) ? height : width;
        cx = width / 2;
        cy = height / 2;
        frontRadius = (radius / 2 - barWidth);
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

    /**
     * @Title: initAttributeSet
     * @Description: Xml设置参数
     */
    private void initAttributeSet(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RingGradientBar);
            backColor = typedArray.getColor(R.styleable.RingGradientBar_rgb_backColor, 0);
            frontStartColor = typedArray.getColor(R.styleable.RingGradientBar_rgb_frontStartColor, 0);
            frontEndColor = typedArray.getColor(R.styleable.RingGradientBar_rgb_frontEndColor, 0);
            typedArray.recycle();
        }
    }

    /**
     * @Title: initPaint
     * @Description: 初始化Paint
     */
    private void initPaint() {
        // getColor returns the default 0 for an absent attribute, so 0 means "use the fallback"; a
        // colour explicitly set to 0 in XML is replaced as well.
        if (backColor == 0) {
            backColor = Color.parseColor("#6cbcf1");// 默认
        }
        backPaint.setColor(backColor);
        if (frontStartColor == 0) {
            frontStartColor = Color.parseColor("#ffff0000");// 默认
        }
        if (frontEndColor == 0) {
            frontEndColor = Color.parseColor("#ff0000ff");// 默认
        }
        backPaint.setAntiAlias(true);
        frontPaint.setAntiAlias(true);
        backPaint.setStrokeWidth(backBarWidth);
        frontPaint.setStrokeWidth(frontBarWidth);
        backPaint.setStyle(Paint.Style.STROKE);
        frontPaint.setStyle(Paint.Style.STROKE);
        frontPaint.setStrokeCap(Paint.Cap.SQUARE); // 设置线帽
    }

    private void setGradientBeforeDraw() {
        // The gradient is centred on the measured centre, the same point as cx and cy once the
        // view is laid out. The rotation by startAngle moves the gradient's seam from 3 o'clock to
        // the top, where the arc begins, so the colour runs from start to end as the arc grows
        // clockwise.
        gradient = new SweepGradient(getMeasuredWidth() / 2, getMeasuredHeight() / 2, frontStartColor, frontEndColor);
        Matrix matrix = new Matrix();
        gradient.getLocalMatrix(matrix);
        matrix.setRotate(startAngle, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        gradient.setLocalMatrix(matrix);
        frontPaint.setShader(gradient);
        frontPaint.setShadowLayer(8, 0.0f, 6, 0x0f000000);
    }

    private void callListener() {
        // No listener is required; progress still animates without one.
        if(onSeekChangeListener != null){
            onSeekChangeListener.onProgressChange(this, curProgress);
        }
    }
}
