/*
 * Draws a bitmap wave in two mirrored halves on either side of a central gap and slides it step by
 * step into the view. startAnimation runs a worker thread that posts a message every 100 ms to a
 * Handler bound to the thread that built the view. The handler calls move, which advances the
 * shared offsets through moveForward and then invalidates. onDraw crops the source and its
 * reversed copy from those offsets. onMeasure records the view size and goes through dealWithSrc,
 * setSrcData and notifyData to rescale the source and recompute the wrap limit and copy count, so
 * drawing depends on measurement having run first.
 */
package com.nd.module_collections.ui.widget.recorder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.nd.module_collections.R;
import com.nd.module_collections.ui.utils.ImageUtils;

import java.lang.ref.WeakReference;

/**
 * 左右对称循环滚动的声浪背景View
 * 设定了递进效果,会移动到尽头
 * 移动速度可以全局控制,run的时候只接受时间参数
 * 绘制的时候绘制的是发生了裁剪的bitmap
 */
public class CirculateBackgroundView extends View {
	
	public static final int WAVE_TYPE_BITMAP_WITH_VOICE = 11;
	public static final int WAVE_TYPE_LINE = 12;
	
	/** 音量的最大级别,声浪按音量/最大级别的比例缩放 */
	public static final int MAX_VOICE_LEVEL = 7;

	/** 启动时是满屏滚动 */
	public static final int MODE_START_FULL = 0;

	/** 启动时从空白屏开始滚动 */
	public static final int MODE_START_EMPTY = 1;
	

	/**
	 * Comes from the wb_cbv_src attribute or the default resource, and dealWithSrc replaces it
	 * with a scaled bitmap when it is taller than the measured view.
	 */
	private Bitmap mSourceBitmap;
	
	// 倒置的mSourceBitmap,用于同步显示
	private Bitmap mSourceBitmapReverse;
	
	/**
	 * Holds the most recent crop made in drawBitmapWave and is recycled at the end of each frame.
	 */
	private Bitmap mDrawBitmap;
	/**
	 * Zero until onMeasure runs, so setters that need the width defer their work to a pre-draw
	 * listener.
	 */
	private int mParentWidth;
	private int mParentHeight;
	
	private int mSourceWidth;
	private int mSourceHeight;

	// 左右两部分之间的间隔
	private int mGapBtwLeftAndRight;
	
	/**
	 * Width of the partial piece beside the gap on each side. It grows by mSpeed from
	 * ORIGIN_OFFSET and wraps once it passes mXOffsetLimit, adding a completed copy: with a 40 px
	 * source and speed 15 it goes 1, 16, 31, then 46 wraps to 1 and mDrawnNum becomes 1.
	 */
	private int mXOffset;
	private int mYOffset;
	
	// 图片宽于可用宽度时使用的总偏移
	private int mTotalXOffset;
	
	// 已画出的完整图片个数
	private int mDrawnNum;
	
	/**
	 * Pixels per step; setSpeed only accepts values above 0 and below mXOffsetLimit.
	 */
	private int mSpeed;

	private Handler mHandler;
	/**
	 * MSG_MOVE carries the remaining milliseconds in arg1, MSG_MOVE_WITHOUT_DURATION carries the
	 * elapsed milliseconds, and MSG_END_MOVE carries nothing.
	 */
	private static final int MSG_MOVE = 1;
	private static final int MSG_MOVE_WITHOUT_DURATION = 3;
	private static final int MSG_END_MOVE = 2;
	
	// 计算偏移值的基数
	private static final int ORIGIN_OFFSET = 1;

	// 是否已经满屏
	private boolean mHasExist;
	
	// 在满足条件的情况下，最多能画多少个
	private int mMaxCompleteNum;

	// 水平偏移的边界值，到达边界后重新从头开始
	private int mXOffsetLimit;

	/**
	 * Read by the worker loop and written by both the worker and endAnimation; clearing it stops
	 * the loop at its next check.
	 */
	private boolean mMovingFlag;

	// 开始时是否是空屏的标记
	private int mMode = MODE_START_FULL;

	// 移动速度
	private static final int SPEED = 15;

	// 移动后是否要清空上一步绘制的内容
	private boolean mClearCanvas;

	/**
	 * 不使用自带的onClick监听,由用户自己控制点击事件的prohibit
	 */
	public IOnAnimationClickListener mOnClickListener;

	public IAnimationObserver mAnimationObserver;
	
	/** 声浪的类型,如果不能识别用默认的WAVE_TYPE_BITMAP */
	public int mWaveType = WAVE_TYPE_BITMAP;
	
	/** 声浪的类型 -bitmap */
	public static final int WAVE_TYPE_BITMAP = 10;
	
	/** 动画监听 */
	public static interface IAnimationObserver {
		/**
		 * Gets arg1 / 1000, which is whole remaining seconds in timed mode and whole elapsed
		 * seconds in untimed mode.
		 */
		void onTimeDes(int second);

		void onAnimationEnd();
	}
	
	/** 点击回调 */
	public static interface IOnAnimationClickListener {
		/**
		 * The returned value becomes the return value of onTouchEvent for the ACTION_UP event.
		 */
		boolean onClick(CirculateBackgroundView v);
	}
	
	/** 音量回调 只有当mWaveType是WAVE_TYPE_BITMAP_WITH_VOICE才会走 */
	public static interface IGetVoiceLevelListener {
		/**
		 * Polled on every MSG_MOVE tick; any value outside 1..7 is clamped to MAX_VOICE_LEVEL.
		 */
		int getVoiceLevel();
	}
	
	// 获取音量的回调
	public IGetVoiceLevelListener mGetVoiceLevelListener;
	
	// 表示当前的音量,取值范围在1-7,如果传入的值小于1或大于7，会设置为7
	private int mVoiceLevel = 1;

	public CirculateBackgroundView(Context context) {
		this(context, null);
	}

	public CirculateBackgroundView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The shorter constructors chain into this one, so initView runs exactly once for each
	 * instance.
	 */
	public CirculateBackgroundView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

	/**
	 * Only the source and its size are set here; the reversed bitmap and the limits wait until the
	 * first onMeasure, because they depend on the view size.
	 */
	private void initView(Context context, AttributeSet attrs) {
		mDrawnNum = 0;
		mSpeed = SPEED;
		mXOffset = ORIGIN_OFFSET;
		mTotalXOffset = mXOffset;
		mHandler = new CirculateBackgroundViewHandler(this);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CirculateBackgroundView);
		Drawable drawable = typedArray.getDrawable(R.styleable.CirculateBackgroundView_wb_cbv_src);
		typedArray.recycle();
		if (drawable != null) {
			// The attribute drawable is cast straight to BitmapDrawable, so any other drawable
			// type throws here.
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			mSourceBitmap = bitmapDrawable.getBitmap();
		}

		if (mSourceBitmap == null) {
			mSourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.collections_voice_input_left);
		}

		// Recorded now so onMeasure can centre vertically before dealWithSrc refreshes these
		// values.
		mSourceWidth = mSourceBitmap.getWidth();
		mSourceHeight = mSourceBitmap.getHeight();
	}

	/**
	 * 设置新背景
	 * @param context 			传入的上下文环境
	 * @param resId 			资源id
	 */
	public void setCirculateSrc(Context context, int resId) {
		Bitmap newSource = BitmapFactory.decodeResource(context.getResources(), resId);
		// If the resource cannot be decoded, the current source is kept. Before the first measure
		// mParentHeight is 0, so no scaling happens until onMeasure calls dealWithSrc again.
		if (newSource != null) {
			mSourceBitmap = newSource;
			dealWithSrc();
		}
	}

	/**
	 * Applied on the next pre-draw pass, once the view width is known. An invalid gap makes
	 * onPreDraw return false, which cancels that frame. The listener removes itself on its first
	 * run.
	 */
	public void setGapBtwLeftAndRight(final int gapWidth) {
		ViewTreeObserver viewTreeObserver = getViewTreeObserver();
		viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				getViewTreeObserver().removeOnPreDrawListener(this);
				boolean result = false;
				if (gapWidth < 0) {
					Log.e("CirculateBackgroundView", "gapWidth can't be smaller than 0");
				} else if (gapWidth >= mParentWidth) {
					Log.e("CirculateBackgroundView", "gapWidth must be small than the width of this view");
				} else {
					// Worked example: width 400 and gap 50 leave 200 - 25 = 175 px per side, and
					// notifyData recomputes the wrap limit and copy count from that usable width.
					mGapBtwLeftAndRight = gapWidth;
					notifyData();
					result = true;
				}
				return result;
			}
		});
	}

	/**
	 * Waits for the next pre-draw so that mXOffsetLimit is known. An out-of-range speed is dropped
	 * without a log, and the frame always proceeds.
	 */
	public void setSpeed(final int speed) {
		ViewTreeObserver viewTreeObserver = getViewTreeObserver();
		viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				getViewTreeObserver().removeOnPreDrawListener(this);
				if (speed > 0 && speed < mXOffsetLimit) {
					mSpeed = speed;
					// updateMaxCompleteNum divides by mSpeed, so the copy count must be recomputed
					// when the speed changes.
					notifyData();
				}
				return true;
			}
		});
	}

	/**
	 * 结束移动
	 */
	public void endAnimation() {
		// Clearing the flag first stops the worker before it can post its own end message.
		// MSG_END_MOVE is posted even when nothing is running, so every call reaches
		// onAnimationEnd.
		mMovingFlag = false;
		mHandler.sendEmptyMessage(MSG_END_MOVE);
	}

	/**
	 * 开始移动，传入的是时长
	 * @param durationInMilli	录制时长
	 */
	public void startAnimation(final int durationInMilli) {
		// Zero or negative durations are only logged, and no thread starts.
		if(durationInMilli <= 0) {
			Log.e("CirculationBackgroundView", "动画时长必须大于0");
		} else {
			mMovingFlag = true;
			// Each call starts a new thread, and all of them share mMovingFlag.
			new Thread(new Runnable() {
				int TEMP = 100;
				int elapsedMillis = 0;

				@Override
				public void run() {
					// The loop stops early when endAnimation clears mMovingFlag. MSG_END_MOVE is
					// then sent by endAnimation only.
					while(elapsedMillis < durationInMilli && mMovingFlag) {
						try {
							Thread.sleep(TEMP);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						elapsedMillis += TEMP;
						Message message = Message.obtain();
						message.what = MSG_MOVE;
						// With a 3000 ms duration, the ticks carry 2900 down to 0 in 30 messages.
						// With 250 ms they carry 150, 50 and -50, because the loop tests the
						// elapsed time before the sleep.
						message.arg1 = durationInMilli - elapsedMillis;
						mHandler.sendMessage(message);
					}
					// Reached with the flag still set only when the time ran out, so the worker
					// itself ends the run and notifies.
					if (mMovingFlag) {
						mMovingFlag = false;
						mHandler.sendEmptyMessage(MSG_END_MOVE);
					}
				}
			}).start();
		}
	}


	/**
	 * 不带时间参数直接开始
	 */
	public void startAnimation() {
		// Runs until endAnimation clears the flag, posting one step every 100 ms.
		mMovingFlag = true;
		new Thread(new Runnable() {
			int elapsedMillis = 0;

			@Override
			public void run() {
				while(mMovingFlag) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					elapsedMillis += 100;
					Message message = Message.obtain();
					message.what = MSG_MOVE_WITHOUT_DURATION;
					// Always a multiple of 100, so the observer hears about every tick; 1500 ms
					// reports second 1, and each value repeats for ten ticks.
					message.arg1 = elapsedMillis;
					mHandler.sendMessage(message);
				}
				if (mMovingFlag) {
					mMovingFlag = false;
					mHandler.sendEmptyMessage(MSG_END_MOVE);
				}
			}
		}).start();
	}

	/** 移动这个背景 */
	public void move() {
		move(MODE_START_FULL, false);
	}
	
	/** 根据语音大小移动背景 */
	public void moveWithVoiceLevel(int voiceLevel) {
		moveWithVoiceLevel(MODE_START_FULL, voiceLevel, false);
	}
	
	/**
	 * 移动背景
	 * 
	 * @param mode						绘制模式
	 * @param clearCanvas			是否清空画布
	 */
	public void move(int mode, boolean clearCanvas) {
		// Stored so that the following onDraw uses the same mode and clearing choice.
		mMode = mode;
		mClearCanvas = clearCanvas;
		moveForward();
		// On the first full-mode step the view jumps straight to a filled screen. mHasExist then
		// stays true until a clearing draw resets it.
		if (mMode == MODE_START_FULL && !mHasExist) {
			setFullScreen();
		}
		invalidate();
	}
	
	/**
	 * 将声浪调整至voiceLevel
	 * 
	 * @param mode						绘制模式
 	 * @param voiceLevel				声浪(范围在1-7)
	 * @param clearCanvas				是否清空画布
	 */
	public void moveWithVoiceLevel(int mode, int voiceLevel, boolean clearCanvas) {
		// A level of 0 or 9 becomes 7, while 3 stays 3.
		mVoiceLevel = voiceLevel < 1 || voiceLevel > MAX_VOICE_LEVEL ? MAX_VOICE_LEVEL : voiceLevel;
		move(mode, clearCanvas);
	}

	public void setAnimationObserver(IAnimationObserver animationObserver) {
		mAnimationObserver = animationObserver;
	}
	
	/**
	 * 设置声浪的类型
	 * 
	 * @param waveType 图片-{@link #WAVE_TYPE_BITMAP}; 动态变化的图片-{@link #WAVE_TYPE_BITMAP_WITH_VOICE}; 动态变化的斜线-{@link #WAVE_TYPE_LINE};
	 */
	public void setWaveType(int waveType) {
		this.mWaveType = waveType;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 绘制音浪的类型
		switch (mWaveType) {
		case WAVE_TYPE_BITMAP:
			drawBitmapWave(canvas, mSourceBitmap, mSourceBitmapReverse);
			break;
		case WAVE_TYPE_BITMAP_WITH_VOICE:
			drawBitmapWaveWithVoice(canvas);
			break;
		case WAVE_TYPE_LINE:
			
			break;
		default: // 默认是bitmap的类型
			drawBitmapWave(canvas, mSourceBitmap, mSourceBitmapReverse);
			break;
		}
	}
	
	/**
	 * 绘制图片
	 * 
	 * @param canvas
	 * @param tempSourceBitmap
	 * @param tempSourceBitmapReverse
	 */
	private void drawBitmapWave(Canvas canvas, Bitmap tempSourceBitmap, Bitmap tempSourceBitmapReverse) {
		// Takes the bitmaps as parameters so the voice mode can pass its scaled copies, but the
		// crop widths still come from mSourceWidth.
		int tempSourceHeight = tempSourceBitmap.getHeight();
		// Centres the passed bitmap vertically: in a 100 px view a 40 px bitmap starts at y 30.
		int tempYOffset = getMeasuredHeight() / 2 - tempSourceHeight / 2;
		// A clearing frame resets the progress and paints the whole canvas with CLEAR, so the next
		// move starts from empty.
		if (mClearCanvas) {
			mHasExist = false;
			mDrawnNum = 0;
			mXOffset = ORIGIN_OFFSET;
			Paint paint = new Paint();
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			canvas.drawPaint(paint);
		} else {
			// With width 400, gap 50 and offset 16, the left partial piece starts at 159 and the
			// right one at 225, so both pieces grow outward from the gap.
			int newLeftAnchor = mParentWidth / 2 - mGapBtwLeftAndRight / 2 - mXOffset;
			int newRightAnchor = mParentWidth / 2 + mGapBtwLeftAndRight / 2;

			// In empty-start mode the screen counts as full once the right-hand run would pass the
			// right edge.
			if (mMode == MODE_START_EMPTY && newRightAnchor + mXOffset + mDrawnNum * mSourceWidth > mParentWidth) {
				mHasExist = true;
			}

			int usableWidth = mParentWidth / 2 - mGapBtwLeftAndRight / 2;
			// 图片宽于一边的可用宽度时，按总偏移裁剪绘制
			if (mSourceWidth > usableWidth) {
				// 画左
				if (mTotalXOffset <= usableWidth) {
					// Phase one: the first mXOffset columns sit against the gap. mTotalXOffset
					// equals mXOffset here, because both start at 1 and grow by mSpeed.
					mDrawBitmap = Bitmap.createBitmap(tempSourceBitmap, 0, 0, mXOffset, tempSourceHeight);
					canvas.drawBitmap(mDrawBitmap, usableWidth - mXOffset, tempYOffset, null);
				} else if (usableWidth < mTotalXOffset && mTotalXOffset <= mSourceWidth) {
					// Phase two: the window lies wholly inside the source and fills the side.
					mDrawBitmap = Bitmap.createBitmap(tempSourceBitmap, mTotalXOffset - usableWidth, 0, usableWidth, tempSourceHeight);
					canvas.drawBitmap(mDrawBitmap, 0, tempYOffset, null);
				} else if (mSourceWidth < mTotalXOffset && mTotalXOffset < mSourceWidth + usableWidth) {
					// Phase three: the window runs past the end of the source, so the tail is
					// drawn and then the head. Example: source 300, usable 175, total 350 draws a
					// 125 px tail at x 0 and a 50 px head at x 125.
					mDrawBitmap = Bitmap.createBitmap(tempSourceBitmap, mTotalXOffset - usableWidth, 0, mSourceWidth - mTotalXOffset + usableWidth, tempSourceHeight);
					canvas.drawBitmap(mDrawBitmap, 0, tempYOffset, null);
					mDrawBitmap = Bitmap.createBitmap(tempSourceBitmap, 0, 0, mTotalXOffset - mSourceWidth, tempSourceHeight);
					canvas.drawBitmap(mDrawBitmap, mSourceWidth - mTotalXOffset + usableWidth, tempYOffset, null);
				}

				// 画右
				if (mTotalXOffset <= usableWidth) {
					// The reversed bitmap runs the other way, so its crops are counted from its
					// right end. Phase one takes its last mXOffset columns.
					mDrawBitmap = Bitmap.createBitmap(tempSourceBitmapReverse, mSourceWidth - mXOffset, 0, mXOffset, tempSourceHeight);
					canvas.drawBitmap(mDrawBitmap, newRightAnchor, tempYOffset, null);
				} else if (usableWidth < mTotalXOffset && mTotalXOffset <= mSourceWidth) {
					mDrawBitmap = Bitmap.createBitmap(tempSourceBitmapReverse, mSourceWidth - mTotalXOffset, 0, usableWidth, tempSourceHeight);
					canvas.drawBitmap(mDrawBitmap, newRightAnchor, tempYOffset, null);
				} else if (mSourceWidth < mTotalXOffset && mTotalXOffset <= mSourceWidth + usableWidth) {
					// Same example for the right side: a 50 px piece taken from x 250 goes at the
					// anchor, then 125 px from x 0 go 50 px further right.
					mDrawBitmap = Bitmap.createBitmap(tempSourceBitmapReverse, 2 * mSourceWidth - mTotalXOffset, 0, mTotalXOffset - mSourceWidth, tempSourceHeight);
					canvas.drawBitmap(mDrawBitmap, newRightAnchor, tempYOffset, null);
					mDrawBitmap = Bitmap.createBitmap(tempSourceBitmapReverse, 0, 0, usableWidth - mTotalXOffset + mSourceWidth, tempSourceHeight);
					canvas.drawBitmap(mDrawBitmap, newRightAnchor + mTotalXOffset - mSourceWidth, tempYOffset, null);
				}
			} else {
				// 画左边完整的图片
				int maxNumLeftWhenOut = 0;
				for (int i = 1; i <= mDrawnNum; i++) {
					// A copy is drawn only if it starts right of x 0, and the ones that fit are
					// counted for the clipped copy below.
					if (newLeftAnchor - mSourceWidth * i > 0) {
						maxNumLeftWhenOut++;
						canvas.drawBitmap(tempSourceBitmap, newLeftAnchor - mSourceWidth * i, tempYOffset, null);
					}
				}

				// 再画左边有偏移的
				mDrawBitmap = Bitmap.createBitmap(tempSourceBitmap, 0, 0, mXOffset, tempSourceHeight);
				canvas.drawBitmap(mDrawBitmap, newLeftAnchor, tempYOffset, null);

				// 画最左边被裁剪的图片
				if (newLeftAnchor - (maxNumLeftWhenOut + 1) * mSourceWidth < 0 && mHasExist) {
					int extraLeftWidth = mSourceWidth + (newLeftAnchor - (maxNumLeftWhenOut + 1) * mSourceWidth);
					Bitmap drawLeftOut = Bitmap.createBitmap(tempSourceBitmap, mSourceWidth - extraLeftWidth, 0, extraLeftWidth, tempSourceHeight);
					canvas.drawBitmap(drawLeftOut, 0, tempYOffset, null);
					// The clipped crop is used only for this frame.
					if (!drawLeftOut.isRecycled()) {
						drawLeftOut.recycle();
					}
				}

				// 右边完整图片的计数
				int maxNumRightWhenOut = 0;

				// 先画满的
				for (int i = 1; i <= mDrawnNum; i++) {
					// Right-hand copies start after the partial piece and must end at or before
					// the right edge.
					if (mXOffset + newRightAnchor + mSourceWidth * i <= mParentWidth) {
						maxNumRightWhenOut++;
						canvas.drawBitmap(tempSourceBitmapReverse, mXOffset + newRightAnchor + mSourceWidth * (i - 1), tempYOffset, null);
					}
				}

				// 再画有偏移的
				mDrawBitmap = Bitmap.createBitmap(tempSourceBitmapReverse, mSourceWidth - mXOffset, 0, mXOffset, tempSourceHeight);
				canvas.drawBitmap(mDrawBitmap, newRightAnchor, tempYOffset, null);

				// 画最右边被裁剪的图片
				if (mXOffset + newRightAnchor + mSourceWidth * (maxNumRightWhenOut + 1) > mParentWidth && mHasExist) {
					int extraRightWidth = (mXOffset + newRightAnchor + mSourceWidth * (maxNumRightWhenOut + 1) - mParentWidth);
					int sourceExtraWidth = mSourceWidth - extraRightWidth;
					Bitmap bitmap = Bitmap.createBitmap(tempSourceBitmapReverse, 0, 0, sourceExtraWidth, tempSourceHeight);
					canvas.drawBitmap(bitmap, mParentWidth - sourceExtraWidth, tempYOffset, null);
					if (!bitmap.isRecycled()) {
						bitmap.recycle();
					}
				}
			}

			// mDrawBitmap is a temporary crop, so it is recycled after every frame unless the
			// crop is the source bitmap itself.
			if (mDrawBitmap != tempSourceBitmap && mDrawBitmap != tempSourceBitmapReverse && !mDrawBitmap.isRecycled()) {
				mDrawBitmap.recycle();
			}
		}		
	}
	
	/**
	 * Builds level-scaled copies for this frame only, draws them, then recycles both, so each
	 * voice frame allocates new bitmaps.
	 */
	private void drawBitmapWaveWithVoice(Canvas canvas) {
		Bitmap tempSourceBitmap = getBitmapWithVoiceLevel(mSourceBitmap);
		Bitmap tempSourceBitmapReverse = getBitmapWithVoiceLevel(mSourceBitmapReverse);
		drawBitmapWave(canvas, tempSourceBitmap, tempSourceBitmapReverse);
		if (!tempSourceBitmap.isRecycled()) {
			tempSourceBitmap.recycle();
		}
		
		if (!tempSourceBitmapReverse.isRecycled()) {
			tempSourceBitmapReverse.recycle();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Every measure pass runs dealWithSrc again, which rebuilds the reversed bitmap and the
		// limits.
		mParentWidth = getMeasuredWidth();
		mParentHeight = getMeasuredHeight();
		mYOffset = getMeasuredHeight() / 2 - mSourceHeight / 2;
		dealWithSrc();
	}

	/**
	 * 向前移动一步
	 */
	private void moveForward() {
		// Both offsets advance together, but mTotalXOffset moves only when the source is wider
		// than one side.
		mXOffset += mSpeed;
		int usableWidth = mParentWidth / 2 - mGapBtwLeftAndRight / 2;
		if (mSourceWidth > usableWidth) {
			mTotalXOffset += mSpeed;
			// Keeps the total below source + usable: with source 300, usable 175 and speed 15, 466
			// goes to 481 and wraps to 181.
			if (mTotalXOffset >= mSourceWidth + usableWidth) {
				mTotalXOffset -= mSourceWidth;
			}
		}
		if (mXOffset > mXOffsetLimit) {
			mXOffset = ORIGIN_OFFSET;
			mDrawnNum++;
			// The completed-copy count is capped at the number that updateMaxCompleteNum allows.
			if (mDrawnNum > mMaxCompleteNum) {
				mDrawnNum = mMaxCompleteNum;
			}
		}
	}
	
	/**
	 * 一直向前移动直到满屏，满屏后mHasExist为true
	 */
	private void setFullScreen() {
		// Wide source: pushing the total past the usable width starts drawing in phase two. Narrow
		// source: steps forward recursively until the right-hand run passes the edge.
		int usableWidth = mParentWidth / 2 - mGapBtwLeftAndRight / 2;
		if (mSourceWidth > usableWidth) {
			while (mTotalXOffset < usableWidth) {
				mTotalXOffset += mSpeed;
			}
			mHasExist = true;
		} else {
			// With a 400 px view, gap 50, 40 px source and speed 15, this stops once mDrawnNum is
			// 4 and mXOffset is 16.
			if (mParentWidth / 2 + mGapBtwLeftAndRight / 2 + mXOffset + mDrawnNum * mSourceWidth > mParentWidth) {
				mHasExist = true;
			} else {
				moveForward();
				setFullScreen();
			}
		}
	}

	private void setSrcData() {
		// Reads the size of the possibly scaled source before recomputing the limits from it.
		mSourceWidth = mSourceBitmap.getWidth();
		mSourceHeight = mSourceBitmap.getHeight();
		notifyData();
	}

	/**
	 * 刷新mMaxCompleteNum
	 */
	private void updateMaxCompleteNum() {
		// Whole copies that fit in one side, e.g. 175 / 40 = 4.
		mMaxCompleteNum = (mParentWidth / 2 - mGapBtwLeftAndRight / 2) / mSourceWidth;
		// The largest offset reachable before a wrap: with limit 40 and speed 15 that is 1 + 2 *
		// 15 = 31.
		int maxOffsetCount = (mXOffsetLimit - 1) / mSpeed;
		int maxOffset = ORIGIN_OFFSET + maxOffsetCount * mSpeed;
		if (mSourceWidth <= mParentWidth / 2 - mGapBtwLeftAndRight / 2) {
			// One more copy is allowed only if the maximal partial piece plus all copies still
			// ends short of the edge; 200 + 31 + 25 + 160 = 416 is not below 400, so the count
			// stays 4.
			if (mParentWidth / 2 + maxOffset + mGapBtwLeftAndRight / 2 + mMaxCompleteNum * mSourceWidth < mParentWidth) {
				mMaxCompleteNum++;
			}
		}
	}

	private void notifyData() {
		int widthOfHalf = mParentWidth / 2 - mGapBtwLeftAndRight / 2;
		// The smaller of the source width and the usable side width: with usable 175, a 40 px
		// source gives 40 and a 300 px source gives 175.
		mXOffsetLimit = mSourceWidth > widthOfHalf ? widthOfHalf : mSourceWidth;
		updateMaxCompleteNum();
	}

	private void dealWithSrc() {
		// Scales down only a source taller than the measured view, keeping its aspect ratio:
		// 200x120 in a 60 px view becomes 100x60.
		if (mParentHeight > 0 && mSourceBitmap.getHeight() > mParentHeight) {
			int dstWidth = mSourceBitmap.getWidth() * mParentHeight / mSourceBitmap.getHeight();
			mSourceBitmap = ImageUtils.zoomBitmap(mSourceBitmap, dstWidth, mParentHeight);
		}
		// The right half draws this reversed copy, so it is rebuilt whenever the source changes.
		mSourceBitmapReverse = ImageUtils.rotateBitmapNotRecycle(mSourceBitmap, 180);
		setSrcData();
	}
	
	/**
	 * 根据音量的大小给图片设置占比高度 范围在[1,7] see {@link #MAX_VOICE_LEVEL}
	 * @param sourceBitmap 需要调整的图片
	 * @return 返回调整了的图片
	 */
	private Bitmap getBitmapWithVoiceLevel(Bitmap sourceBitmap) {
		// 生成入参图片的副本
		Bitmap toZoomBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
		// 计算缩放高度
		int targetHeight = toZoomBitmap.getHeight() * mVoiceLevel / MAX_VOICE_LEVEL;
		// 按照指定的高度进行缩放-由入参决定宽度
		Bitmap zoomResult = ImageUtils.zoomBitmap(toZoomBitmap, toZoomBitmap.getWidth(), targetHeight);
		// A 42 px source at level 3 gets 42 * 3 / 7 = 18 px. The temporary copy is released, and
		// the caller recycles the returned bitmap.
		if (!toZoomBitmap.isRecycled()) {
			toZoomBitmap.recycle();
		}
		return zoomResult;
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event is consumed unless an up event reaches a listener, so the view keeps
		// receiving the rest of the gesture.
		return mOnClickListener != null && event.getAction() == MotionEvent.ACTION_UP ? mOnClickListener.onClick(this) : true;
	}

	public void setOnAnimationClickListener(IOnAnimationClickListener onAnimationClickListener) {
		mOnClickListener = onAnimationClickListener;
	}
	
	/**
	 * 设置音量的回调
	 * 
	 * @param getVoiceLevelListener
	 */
	public void setGetVoiceLevelListener(IGetVoiceLevelListener getVoiceLevelListener) {
		this.mGetVoiceLevelListener = getVoiceLevelListener;
	}
	
	/**
	 * Holds the view weakly, so messages that arrive after the view is collected are dropped.
	 */
	private static class CirculateBackgroundViewHandler extends Handler {

		private WeakReference<CirculateBackgroundView> viewRef;

		public CirculateBackgroundViewHandler(CirculateBackgroundView circulateBackgroundView) {
			viewRef = new WeakReference<>(circulateBackgroundView);
		}

		@Override
		public void handleMessage(Message msg) {
			CirculateBackgroundView circulateBackgroundView = viewRef.get();
			if (circulateBackgroundView != null) {
				if (msg.what == MSG_MOVE) {
					// The level is polled only for the voice wave type with a listener set;
					// otherwise the last mVoiceLevel stays in place.
					if (circulateBackgroundView.mWaveType == CirculateBackgroundView.WAVE_TYPE_BITMAP_WITH_VOICE
							&& circulateBackgroundView.mGetVoiceLevelListener != null) {
						circulateBackgroundView.moveWithVoiceLevel(circulateBackgroundView.mGetVoiceLevelListener.getVoiceLevel());
					} else {
						circulateBackgroundView.move();
					}
					// Reports only when arg1 is a multiple of 100: 2900 reports second 2, but a
					// 1050 ms duration gives 950, 850 and so on, which never report.
					if (circulateBackgroundView.mAnimationObserver != null && msg.arg1 % 100 == 0) {
						circulateBackgroundView.mAnimationObserver.onTimeDes(msg.arg1 / 1000);
					}
				} else if (msg.what == MSG_MOVE_WITHOUT_DURATION) {
					// Untimed ticks always use move(), so the voice listener is not polled in this
					// mode.
					circulateBackgroundView.move();
					if (circulateBackgroundView.mAnimationObserver != null && msg.arg1 % 100 == 0) {
						circulateBackgroundView.mAnimationObserver.onTimeDes(msg.arg1 / 1000);
					}
				} else if (msg.what == MSG_END_MOVE) {
					if (circulateBackgroundView.mAnimationObserver != null) {
						circulateBackgroundView.mAnimationObserver.onAnimationEnd();
					}
				}
			}
		}
	}
}
