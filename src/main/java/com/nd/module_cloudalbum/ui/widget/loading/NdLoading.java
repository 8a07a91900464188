/*
 * Loading indicator that spins a ring bitmap around a centred image whose foreground fills from
 * the bottom behind a moving sine-wave edge as progress rises. startLoading posts a RefreshTask
 * that redraws every 60 ms until finishLoading sets the finish flag or progress reaches the
 * maximum. Each onDraw advances the ring angle and the wave phase, so frames come from that loop
 * or from updateProgress. The view always measures to the ring bitmap size plus padding.
 */
package com.nd.module_cloudalbum.ui.widget.loading;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.nd.module_cloudalbum.R;

/**
 * NdHead Loading的class
 */
public class NdLoading extends View {

    /**
     * 画笔
     */
    private Paint  mPaint;

    /**
     * 转圈图片
     */
    private Bitmap mCircleProgressBitmap;
    /**
     * NdHead图片
     */
    private Bitmap mNdForegroundBitmap;
    /**
     * NdHead背景图片
     */
    private Bitmap mNdBackgroundBitmap;
    /**
     * 刷新界面的时间
     */
    private static final int INVALIDATE_OFFSET = 60;
    /**
     * 每次刷新水平移动的距离
     */
    private static final int TRANSLATE_X_SPEED = 4;
    /**
     * 水平移动的距离
     */
    private int              mXCanvasTranslate = 0;

    /**
     * 垂直移动的距离
     */
    private int              mYCanvasTranslate = 0;
    /**
     * NdHead活动区域的宽
     */
    private int mCenterCanvasWidth;

    /**
     * NdHead活动区域的高
     */
    private int mCenterCanvasHeight;
    /**
     * 当前进度
     */
    private int   mProgress            = 0;
    /**
     * 当前水平偏移
     */
    private int   mWaveXOffset;
    /**
     * 水平偏移速度
     */
    private int   mWaveXOffsetSpeed;
    /**
     * 最大进度
     */
    private int   mMax                 = 100;
    /**
     * 中心点的Y轴偏移
     */
    private static final int OFFSET_Y = 0;
    /**
     * 当前各点偏移量
     */
    private float [] mYPositions;
    /**
     * 移动后的各点偏移量
     */
    private float [] mResetYPositions;

    /**
     * Y轴浮动高度
     */
    private static final float STRETCH_FACTOR_A = 3;
    /**
     * Angle step per pixel column, chosen so one full sine period spans the centre width.
     */
    private float mCycleFactorW;
    /**
     * Level of the fill in pixels, recomputed from progress on every frame by calculateWave.
     */
    private int mWaterHeight;
    /**
     * 最大进度
     */
     private static final int MAX_PROGRESS = 100;

    /**
     * 转圈View大小的变量
     */
    private int mViewWidth;
    private int mViewHeight;
    private int mProgressUpdateOffset = 5;

    /**
     * 上次更新的角度
     */
    private float mRotateDegrees = 0;

    /**
     * 绘图过滤器
     */
    private DrawFilter mDrawFilter;

    /**
     * 加载完成标志
     */
    private boolean mIsLoadingFinish       = false;

    /**
     * Run only at the end of the dismiss animation; when finishLoading hides the view without
     * animation, this command is stored but never executed.
     */
    private AnimEndCommand mAnimEndCommand;

    /**
     * Callback a caller supplies to run after the animated dismissal finishes.
     */
    public interface AnimEndCommand {
        void execute();
    }

    public NdLoading(Context context) {
        this(context, null);
    }

    public NdLoading(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NdLoading(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * 初始化界面信息
     */
    private void initView() {
        Resources res = getResources();

        mCircleProgressBitmap = BitmapFactory.decodeResource(res, R.drawable.general_loading_nd_circle);

        mNdBackgroundBitmap = BitmapFactory.decodeResource(res, R.drawable.general_loading_nd_surface);

        mNdForegroundBitmap = BitmapFactory.decodeResource(res, R.drawable.general_loading_nd_content);

        // The ring bitmap fixes the view's content size, which onMeasure reports.
        mViewWidth = mCircleProgressBitmap.getWidth();
        mViewHeight = mCircleProgressBitmap.getHeight();

        mCenterCanvasWidth = mNdForegroundBitmap.getWidth();
        mCenterCanvasHeight = mNdForegroundBitmap.getHeight();

        // Offsets that centre the inner images in the ring; for a 100 px ring and a 60 px image,
        // each offset is 20.
        mXCanvasTranslate = (mViewWidth - mCenterCanvasWidth) / 2;
        mYCanvasTranslate = (mViewHeight - mCenterCanvasHeight) / 2;

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.GREEN);
        mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        initWave();
    }
    private void initWave()
    {
        // One wave sample per pixel column of the centre image.
        mYPositions = new float [mCenterCanvasWidth];
        mResetYPositions = new float [mCenterCanvasWidth];
        mCycleFactorW = (float) (2 * Math.PI / mCenterCanvasWidth);

        // The samples range from -3 to 3; with a width of 60, column 15 gives 3·sin(π/2) = 3.
        for (int i = 0; i < mCenterCanvasWidth; i++)
        {
            mYPositions[i] = (float) (OFFSET_Y + STRETCH_FACTOR_A
                    * Math.sin(mCycleFactorW * i));
        }

        mWaveXOffsetSpeed = TRANSLATE_X_SPEED;
    }

    /**
     * 计算弧线
     */
    private void calculatePositionY() {
        // Rotates the samples left by mWaveXOffset; for width 60 and offset 4, reset[0..55] gets
        // pos[4..59] and reset[56..59] gets pos[0..3]. The offset must stay below the length,
        // which the wrap in calculateWave keeps.
        int yOneInterval = mYPositions.length - mWaveXOffset;
        System.arraycopy(mYPositions, mWaveXOffset, mResetYPositions, 0,
                yOneInterval);
        System.arraycopy(mYPositions, 0, mResetYPositions, yOneInterval,
                mWaveXOffset);
    }

    private Path calculateWave() {
        calculatePositionY();
        // The sum is done in integers and then 3 is added; for a height of 60 at progress 50 of
        // 100, 30 + 3 gives 33, so even at zero progress the wave sits 3 px up.
        mWaterHeight = (int) (mCenterCanvasHeight * mProgress / mMax + STRETCH_FACTOR_A);

        float   waterEndX           = 0;
        Path path = new Path();
        float waterBeginX = 0;
        for (int i = 0; i < mCenterCanvasWidth; i++)
        {
            // waterEndX holds a y value measured from the top, so a larger water height moves the
            // line up.
            waterEndX = mCenterCanvasHeight - mResetYPositions[i] - mWaterHeight;
            if (i == 0)
            {
                waterBeginX = waterEndX;
                path.moveTo(i, waterEndX);
            }
            else
            {
                path.lineTo(i, waterEndX);
            }
        }
        // Closes the shape down the right edge, along the bottom and back up the left, so the
        // region below the wave is enclosed.
        float ex = mCenterCanvasWidth;
        float ey = (float) (mCenterCanvasHeight);

        path.lineTo(ex, ey);
        path.lineTo(0, ey);
        path.lineTo(0, waterBeginX);
        // Shifts the wave by 4 columns per frame and returns to 0 once the offset reaches the
        // width.
        mWaveXOffset += mWaveXOffsetSpeed;
        if (mWaveXOffset >= mCenterCanvasWidth)
        {
            mWaveXOffset = 0;
        }
        return path;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.setDrawFilter(mDrawFilter);

        // Padding is applied first and persists, because it is outside the save/restore pair.
        canvas.translate(getPaddingLeft(), getPaddingTop());

        //外圈转圈图片
        canvas.save();
        // Turns 10° per frame about the ring centre; from 350 the next step reaches 360, which is
        // above 359, so it resets to 0.
        canvas.rotate(mRotateDegrees, mViewWidth / 2, mViewHeight / 2);

        //设置角度加十
        mRotateDegrees = mRotateDegrees + 10;

        //如果大于359度，则转回0度
        if (mRotateDegrees > 359) {
            mRotateDegrees = 0f;
        }
        canvas.drawBitmap(mCircleProgressBitmap, 0, 0, mPaint);
        canvas.restore();

        //中心进度条
        canvas.translate(mXCanvasTranslate, mYCanvasTranslate);
        canvas.drawBitmap(mNdBackgroundBitmap, 0, 0, mPaint);

        canvas.save();
        Path p = calculateWave();
        // Clipping to the wave path draws the foreground only below the wave, so the background
        // shows above it.
        canvas.clipPath(p);
        canvas.drawBitmap(mNdForegroundBitmap, 0, 0, mPaint);
        canvas.restore();

    }

    /**
     * 开始加载
     */
    public void startLoading() {
        // Resets progress and starts a fresh redraw loop; each call posts its own RefreshTask.
        setVisibility(View.VISIBLE);
        mProgress = 0;
        mIsLoadingFinish = false;
        post(new RefreshTask());
    }

    /**
     * 结束加载
     *
     * @param needAnimDismiss 是否需要动画
     * @param animEndCommand   动画结束之后需要执行的命令
     */
    public void finishLoading(boolean needAnimDismiss, AnimEndCommand animEndCommand) {
        // The running RefreshTask sees this flag on its next run and stops reposting.
        mIsLoadingFinish = true;
        mAnimEndCommand = animEndCommand;

        if (needAnimDismiss) {
            startEndAnim();
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * 更新进度
     * @param currentLength 当前长度
     * @param totalLength 总长度
     */
    public void updateProgress(long currentLength, long totalLength) {
        // For example, 30 of 120 gives 0.25 and so 25. If totalLength is 0, a zero numerator gives
        // NaN, which becomes 0. A positive numerator gives Infinity, which becomes
        // Integer.MAX_VALUE.
        float progress = (float) currentLength / totalLength;
        int state = (int) (progress * MAX_PROGRESS);
        /**
         * 大于上次的进度时就进行一次刷新
         */
        if (state  > mProgress) {
            // postInvalidate may be called from any thread; here a redraw is requested only when
            // progress rises.
            postInvalidate();
        }
        mProgress = state;
        // Negative values are clamped to 0, but values above 100 are kept as they are.
        if (mProgress < 0) {
            mProgress = 0;
        }
    }

    /**
     * 开始结束动画
     */
    private void startEndAnim() {
        // Scales to nothing about the centre while fading out, both over 500 ms; with false, each
        // child animation keeps its own interpolator.
        AnimationSet   anim     = new AnimationSet(false);

        ScaleAnimation scAnmi   = new ScaleAnimation(1.f, 0.f, 1.f, 0.f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scAnmi.setDuration(500L);
        anim.addAnimation(scAnmi);

        AlphaAnimation alAnmi   = new AlphaAnimation(1.f, 0.f);
        alAnmi.setDuration(500L);
        anim.addAnimation(alAnmi);

        startAnimation(anim);

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(View.GONE);

                if (mAnimEndCommand != null) {
                    mAnimEndCommand.execute();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }


    /**
     * 刷新任务
     */
    private class RefreshTask implements Runnable {
        @Override
        public void run() {
            // The task runs on the UI thread through post, so invalidate is called directly.
            synchronized (NdLoading.this) {
                invalidate();
                //加载完成之后不再刷新动画
                if (!mIsLoadingFinish && mProgress < mMax) {
                    // Reposts itself every 60 ms while loading is unfinished and progress is below
                    // the maximum. Otherwise it marks loading finished and the loop ends.
                    postDelayed(this, INVALIDATE_OFFSET);
                } else {
                    mIsLoadingFinish = true;
                }
            }
        }
    }

    /**
     * 重写onMeasure方法
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and always requests exactly the ring size plus
        // padding.
        super.onMeasure(MeasureSpec.makeMeasureSpec(mViewWidth + getPaddingLeft() + getPaddingRight(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mViewHeight + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY));
    }
}
