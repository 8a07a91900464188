/*
 * Draws a loading indicator as a rotating ring bitmap around a content area, in which a foreground
 * bitmap is revealed below a moving sine wave whose level rises with progress. The view's size is
 * fixed by the ring bitmap plus padding. startLoading posts a runnable that invalidates every 60
 * ms until loading is finished or progress reaches the maximum, and each draw turns the ring by 10
 * degrees and shifts the wave by 4 pixels. updateProgress raises the water level, and
 * finishLoading stops the redraw loop and hides the view, optionally after a shrink-and-fade
 * animation that then runs the given command.
 */
package com.nd.module_emotionmall.ui.widget.loading;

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

import com.nd.module_emotionmall.R;

/**
 * Loading动作
 */
public class NdLoading extends View {

    /**
     * Delay in milliseconds between redraws posted by InvalidateRunnable.
     */
    private static final int INVALIDATE_OFFSET = 60;

    //水球属性
    private static final int MAX_PROGRESS = 100; // Loading最大进度

    private static final int TRANSLATE_X_SPEED = 4; // 动画移动速度
    private static final int OFFSET_Y = 0; // 波形竖直偏移量
    //波形画笔
    private Paint mPaint;
    // 内容-前景色
    private Bitmap mNdForegroundBitmap;
    // 内容-背景色
    private Bitmap mNdBackgroundBitmap;
    // 背景View
    private Bitmap mCircleProgressBitmap;
    private DrawFilter mDrawFilter;
    private int mViewWidth, mViewHeight;
    /**
     * Size of the inner content area, taken from the foreground bitmap; the wave has one sample
     * per pixel column of this width.
     */
    private int mCenterCanvasWidth, mCenterCanvasHeight;
    // 正弦波振幅
    private static final float STRETCH_FACTOR_A = 3;

    private float mRotateDegrees = 0;

    private int mProgress = 0;
    private int mMax = MAX_PROGRESS;
    private int mXCanvasTranslate = 0;
    private int mYCanvasTranslate = 0;
    //保存所有波形影印在主内容上面用户查看
    private float[] mYPositions;

    private int mProgressUpdateOffset = 5;
    //用于保存原始波形后面一部分波形用于实现平移效果
    private float[] mResetYPositions;
    //波形移动偏移量，同时决定移动的point数
    private int mWaveXOffset;
    private int mWaveXOffsetSpeed;
    //每一个波形的周期
    private float mCycleFactorW;
    //根据波形峰值换算出的水球高度
    private int mWaterHeight;
    private boolean mIsLoadingFinish = false;

    private AnimEndCommand mAnimEndCommand;

    public NdLoading(Context context) {
        this(context, null);
    }

    public NdLoading(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NdLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        Resources res = getResources();
        mCircleProgressBitmap = BitmapFactory.decodeResource(res, R.drawable.general_loading_nd_circle);
        mNdBackgroundBitmap = BitmapFactory.decodeResource(res, R.drawable.general_loading_nd_surface);
        mNdForegroundBitmap = BitmapFactory.decodeResource(res, R.drawable.general_loading_nd_content);

        mViewWidth = mCircleProgressBitmap.getWidth();
        mViewHeight = mCircleProgressBitmap.getHeight();
        mCenterCanvasWidth = mNdForegroundBitmap.getWidth();
        mCenterCanvasHeight = mNdForegroundBitmap.getHeight();
        // Offsets that centre the content inside the ring; e.g. ring width 100 and content width
        // 60 give 20.
        mXCanvasTranslate = (mViewWidth - mCenterCanvasWidth) / 2;
        mYCanvasTranslate = (mViewHeight - mCenterCanvasHeight) / 2;

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.GREEN);
        mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        initWave();
    }

    private void initWave() {
        //波形
        mYPositions = new float[mCenterCanvasWidth];
        mResetYPositions = new float[mCenterCanvasWidth];
        // One full sine period spans the content width, so rotating the samples wraps without a
        // visible seam.
        mCycleFactorW = (float) (2 * Math.PI / mCenterCanvasWidth);

        for (int i = 0; i < mCenterCanvasWidth; i++) {
            mYPositions[i] = (float) (0 + STRETCH_FACTOR_A * Math.sin(mCycleFactorW * i));
        }

        mWaveXOffsetSpeed = TRANSLATE_X_SPEED;
    }

    /**
     * 通过原始position集合计算
     */
    private void calculatePositionY() {
        // Rotates the samples left by mWaveXOffset; with width 60 and offset 4, result[0..55] is
        // source[4..59] and result[56..59] is source[0..3]. The offset must stay below the array
        // length, which calculateWave ensures.
        final int yOneInterval = mYPositions.length - mWaveXOffset;
        System.arraycopy(mYPositions, mWaveXOffset, mResetYPositions, 0, yOneInterval);
        System.arraycopy(mYPositions, 0, mResetYPositions, yOneInterval, mWaveXOffset);
    }

    /**
     * 计算波形
     */
    private Path calculateWave() {
        calculatePositionY();
        // Integer division happens before the amplitude is added: height 60 at progress 50 gives
        // 30 + 3 = 33.
        mWaterHeight = (int) (mCenterCanvasHeight * mProgress / mMax + STRETCH_FACTOR_A);

        Path waveForegroundPath = new Path();
        float beginY = 0;
        for (int i = 0; i < mCenterCanvasWidth; i++) {
            // 源水位动画
            float y = (mCenterCanvasHeight - mResetYPositions[i]) - (mWaterHeight) + OFFSET_Y;

            if (i == 0) {
                beginY = y;
                waveForegroundPath.moveTo(i, y);
            } else {
                waveForegroundPath.lineTo(i, y);
            }
        }
        // Close the shape along the bottom edge so the clip covers everything below the wave.
        waveForegroundPath.lineTo(mCenterCanvasWidth, mCenterCanvasHeight);
        waveForegroundPath.lineTo(0, mCenterCanvasHeight);
        waveForegroundPath.lineTo(0, beginY);

        // Shifting after the path is built makes the next frame's wave move by the speed; the
        // offset returns to 0 once it reaches the width.
        mWaveXOffset += mWaveXOffsetSpeed;
        if (mWaveXOffset >= mCenterCanvasWidth) {
            mWaveXOffset = 0;
        }

        return waveForegroundPath;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.setDrawFilter(mDrawFilter);
        canvas.translate(getPaddingLeft(), getPaddingTop());

        //绘制背景图片
        canvas.save();
        // Rotation about the ring's centre, inside save/restore so only the ring turns; the angle
        // goes up by 10 per frame and returns to 0 after 350.
        canvas.rotate(mRotateDegrees, mViewWidth / 2, mViewHeight / 2);
        mRotateDegrees += 10;
        if (mRotateDegrees > 359) {
            mRotateDegrees = 0;
        }
        canvas.drawBitmap(mCircleProgressBitmap, 0, 0, mPaint);
        canvas.restore();

        //绘制内容背景
        canvas.translate(mXCanvasTranslate, mYCanvasTranslate);
        canvas.drawBitmap(mNdBackgroundBitmap, 0, 0, mPaint);

        //绘制内容
        canvas.save();
        Path clipPath = calculateWave();
        // Clipping to the wave path shows the foreground only below the water line, over the
        // background drawn earlier.
        canvas.clipPath(clipPath);
        canvas.drawBitmap(mNdForegroundBitmap, 0, 0, mPaint);
        canvas.restore();
    }

    private class InvalidateRunnable implements Runnable {

        @Override
        public void run() {
            // Runs on the UI thread; while loading is not finished and progress is below the
            // maximum it invalidates and posts itself again after 60 ms, and otherwise marks
            // loading finished and stops.
            synchronized (NdLoading.this) {
                invalidate();

                if (!mIsLoadingFinish && mProgress < mMax) {
                    postDelayed(this, INVALIDATE_OFFSET);
                } else {
                    mIsLoadingFinish = true;
                }
            }
        }
    }

    public void startLoading() {
        setVisibility(View.VISIBLE);
        // Progress restarts at 0, so the water level drops back to the bottom.
        mProgress = 0;
        // Starting clears mIsLoadingFinish, so after an earlier finish the runnable keeps
        // redrawing.
        mIsLoadingFinish = false;
        post(new InvalidateRunnable());
    }

    public void finishLoading(boolean needAnimDismiss, AnimEndCommand animEndCommand) {
        // The redraw loop sees this flag on its next run and stops posting itself.
        mIsLoadingFinish = true;
        mAnimEndCommand = animEndCommand;

        if(needAnimDismiss) {
            startEndAnim();
        } else {
            // Without the animation the view is hidden at once and the command is only stored; it
            // is run only at the end of the animation.
            this.setVisibility(View.GONE);
        }
    }

    /**
     * 更新进度
     */
    public void updateProgress(long current, long total) {
        // current/total is scaled to 0..100 and truncated; e.g. 3 of 8 gives 37.
        float curProgress = (float)current / total;
        int progress = (int)(MAX_PROGRESS * curProgress);
        // A redraw is requested only when progress goes up; a value at or above the maximum also
        // makes the redraw loop stop.
        if (progress > mProgress) {
            postInvalidate();
        }
        mProgress = progress;

        if (mProgress < 0) {
            mProgress = 0;
        }
    }

    private void startEndAnim() {
        // Passing false lets the scale and the alpha animation each keep their own interpolator;
        // both run for 500 ms.
        AnimationSet animationSet = new AnimationSet(false);
        // Shrinks from full size to zero around the view's centre.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        animationSet.addAnimation(scaleAnimation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(500);
        animationSet.addAnimation(alphaAnimation);

        this.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding before running the command means the command sees the view already GONE.
                NdLoading.this.setVisibility(GONE);
                if (mAnimEndCommand != null) {
                    mAnimEndCommand.execute();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's constraints and always takes the ring bitmap's size plus padding.
        super.onMeasure(MeasureSpec.makeMeasureSpec(mViewWidth + getPaddingLeft() + getPaddingRight(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mViewHeight + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY));
    }

    /**
     * Callback run after the dismiss animation has finished and the view is hidden.
     */
    public interface AnimEndCommand {
        void execute();
    }
}
