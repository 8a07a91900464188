/*
 * Plays an animated GIF from a raw resource or a file by decoding it on a background thread and
 * handing each frame to the UI thread. setGifImage records the source and starts DecodeThread,
 * which reopens and decodes the source in a loop, waits between frames according to each frame's
 * delay, and posts each bitmap as a Message. DrawHandler shows the frame, recycles the frame
 * before it, and recentres the image through the shared matrix. quit, also called on detach, only
 * sets a flag that the thread checks between frames and between passes; an instance accepts one
 * source for its whole life.
 */
package com.nd.android.weiboui.widget.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public class GifImageView extends ImageView {
	private final static String TAG = "GifImageView";

	// UI handler
	private Handler drawHandler = new DrawHandler(this);

	// 后台解码thread
	private DecodeThread mDecodeThread;

	/**
	 * The bitmap on screen now, recycled when the next frame replaces it or when recycle is
	 * called.
	 */
	private Bitmap mLastBitmap;

	private boolean mbIsScaled = false;
	/**
	 * Shared by every instance and rewritten by updateBaseMatrix for each frame drawn.
	 */
	public static final Matrix matrix = new Matrix();

	private File mFile;

	// 这个view不支持重用，用过之后需要丢弃
	private int mResId = 0;
	private Object mKey;

	/**
	 * Copied into DecodeThread when the thread is built, so setSaveFrames must be called before
	 * setGifImage to take effect.
	 */
	private Boolean isSaveFrames  = false; // 是否保存帧

	public GifImageView(Context context) {
		super(context);
	}

	public GifImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GifImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置gif的路径
	 * 
	 * @param filePath
	 * @throws FileNotFoundException
	 */
	public void setGifImage(String filePath) throws FileNotFoundException {
		if (!TextUtils.isEmpty(filePath)) {
			// A second call throws IllegalStateException because a decode thread already exists;
			// an empty path is ignored without throwing.
			checkDuplicate();
			mKey = filePath;
			mFile = new File(filePath);
			startDecodeThread();
		}
	}

	/**
	 * 设置gif的资源id
	 * 
	 * @param resId
	 */
	public void setGifImage(int resId) {
		checkDuplicate();
		mResId = resId;
		mKey = resId;
		startDecodeThread();
	}

	private void checkDuplicate() {
		if (mDecodeThread != null) {
			throw new IllegalStateException("View can't be reused");
		}
	}

	public void startDecodeThread() {
		// A new thread is built only when none exists or the current one was cancelled; the source
		// fields are copied in at that moment.
		if (mDecodeThread == null || mDecodeThread.cancelled) {
			mDecodeThread = new DecodeThread(this.getContext(), drawHandler, this.mKey, this.mResId, this.mFile, this.isSaveFrames);
			mDecodeThread.start();
		}
	}

	private static class DecodeThread extends Thread {
		private final GifDecoder decoder;
		private long lastFrameTime;
		private boolean cancelled = false;

		private WeakReference<Context> contextRef;
		private WeakReference<Handler> handlerRef;
		private WeakReference<Object> keyRef;
		private WeakReference<Integer> resIdRef;
		private final Integer resIdValue;
		private WeakReference<File> fileRef;
		private WeakReference<Boolean> saveFramesRef;

		public DecodeThread(Context context, Handler handler, Object key, int resId, File file, Boolean isSaveFrames) {
			this.contextRef = new WeakReference<Context>(context);
			this.handlerRef = new WeakReference<Handler>(handler);
			this.keyRef = new WeakReference<Object>(key);
			this.resIdValue = resId;
			this.resIdRef = new WeakReference<Integer>(this.resIdValue);
			this.fileRef = new WeakReference<File>(file);
			this.saveFramesRef = new WeakReference<Boolean>(isSaveFrames);
			this.decoder = new GifDecoder();

			// Runs on the decode thread for each decoded frame, so the pacing sleep blocks
			// decoding and never the UI.
			this.decoder.setBitmapDecodeCallback(new com.nd.android.weiboui.widget.gif.GifDecoder.BitmapDecodeCallback() {

				@Override
				public void onDecoded(Bitmap bitmap, int nextFrameDelay) {
					// 如果已经取消，释放decoder，把已有图片丢出去回收掉
					if (cancelled) {
						decoder.quit();
						Handler handler = handlerRef.get();
						if (handler != null) {
							Message msg = handler.obtainMessage();
							msg.obj = bitmap;
							handler.sendMessage(msg);						
						}
					} else {
						long n = System.currentTimeMillis();
						if (lastFrameTime > 0) {
							long delta = n - lastFrameTime;
							// Sleeps only for the rest of the frame delay, for example a 100 ms
							// delay with 30 ms already passed since the last frame gives a 70 ms
							// sleep; the first frame and late frames go out at once.
							if (delta > 0 && nextFrameDelay > 0 && delta < nextFrameDelay) {
								try {
									Thread.sleep(nextFrameDelay - delta);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
						lastFrameTime = System.currentTimeMillis();
						Handler handler = handlerRef.get();
						if (handler != null) {
							Message msg = handler.obtainMessage();
							msg.obj = bitmap;
							handler.sendMessage(msg);							
						}
					}
				}
			});
		}

		@Override
		public void run() {
			int status = 0;
			lastFrameTime = 0;
			// A status of 0 reopens the source and decodes it again, which makes the animation
			// repeat until cancel is called or a pass returns non-zero.
			while (status == 0 && !cancelled) {
				InputStream is = null;
				// A non-zero resource id takes precedence over the file; without a context or a
				// source the thread simply ends.
				if (resIdRef.get() != null && resIdRef.get() != 0) {
					if (contextRef.get() == null) {
						return;
					}
					is = contextRef.get().getResources().openRawResource(resIdRef.get());
				} else if (fileRef.get() != null) {
					try {
						is = new FileInputStream(fileRef.get());
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						return;
					}
				}

				if (is == null) {
					return;
				}
				status = decodeStream(is);
			}
		}

		public void cancel() {
			this.cancelled = true;
		}

		/**
		 * Any error, including OutOfMemoryError, returns -1, a non-zero status, so the run loop
		 * stops.
		 */
		private int decodeStream(InputStream is) {
			int ostatus = 0;
			try {
				ostatus = decoder.read(is);
			} catch (OutOfMemoryError e) {
				return -1;
			} catch (Exception e) {
				return -1;
			}
			// The cache is told only after a full pass with status 0 and only when frame saving
			// was requested.
			if(ostatus == 0 && saveFramesRef.get() != null && saveFramesRef.get() && keyRef.get() != null){ //全部解码成功，并且需要存储
					GifCacheManager.INSTANCE.notifyDeocdeResult(keyRef.get(), "");
			}
			return ostatus;
		}
	}

	private static void updateBaseMatrix(ImageView view) {
		if (view == null) {
			return;
		}
		Drawable drawable = view.getDrawable();
		if (drawable == null) {
			return;
		}

		matrix.reset();
		final float vwidth = view.getWidth();
		final float vheight = view.getHeight();
		final int dwidth = drawable.getIntrinsicWidth();
		final int dheight = drawable.getIntrinsicHeight();
		final float scaleWidth = vwidth / dwidth;
		final float scaleHeight = vheight / dheight;
		// Fits the drawable inside the view without enlarging it more than twice and centres it; a
		// 400x300 view with a 100x100 drawable gives min(4, 3) = 3, capped to 2, so dx = (400 -
		// 200) / 2 = 100 and dy = (300 - 200) / 2 = 50.
		float scale = Math.min(2, Math.min(scaleWidth, scaleHeight));
		matrix.postScale(scale, scale);
		// 图片绘制坐标位置
		final float dx = (vwidth - dwidth * scale) / 2;
		final float dy = (vheight - dheight * scale) / 2;
		matrix.postTranslate(dx, dy);
		view.setImageMatrix(matrix);
	}

	public void quit() {
		if (mDecodeThread != null) {
			mDecodeThread.cancel();
		}
	}

	/**
	 * The new bitmap is set before the old one is recycled, so the view never draws a recycled
	 * bitmap; newBitmap must not be null.
	 */
	private void drawImage(Bitmap newBitmap) {
		final Bitmap bitmap = newBitmap;
		if (!bitmap.isRecycled()) {
			setImageBitmap(bitmap);
			invalidate();
			if (mLastBitmap != null) {
				mLastBitmap.recycle();
			}
			mLastBitmap = bitmap;
		}
	}

	private Bitmap getScaleBitmap(Bitmap tarBitmap){
		return (!mbIsScaled && tarBitmap != null)?Bitmap.createScaledBitmap(tarBitmap, tarBitmap.getWidth()*2,tarBitmap.getHeight()*2, true):tarBitmap;
	}

	public void recycle() {
		if (mLastBitmap != null) {
			mLastBitmap.recycle();
			mLastBitmap = null;
		}
	}

	public void changeScale() {
		mbIsScaled = !mbIsScaled;
	}

	private static class DrawHandler extends Handler {
		WeakReference<GifImageView> viewRef;

		public DrawHandler(GifImageView view) {
			this.viewRef = new WeakReference<GifImageView>(view);
		}

		@Override
		public void handleMessage(Message msg) {
			final GifImageView giv = viewRef.get();
			// Frames arriving after the view has been collected, or messages without a Bitmap, are
			// dropped.
			if (giv != null && msg.obj instanceof Bitmap) {
				final Bitmap bm;
				bm = (Bitmap) msg.obj;
				try {
					if(!bm.isRecycled()){
						giv.drawImage(bm);
						updateBaseMatrix(giv);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void setSaveFrames() {
		this.isSaveFrames = true;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the decode loop when the view leaves the window, so no further frames are posted.
		this.quit();
		super.onDetachedFromWindow();
	}
}
