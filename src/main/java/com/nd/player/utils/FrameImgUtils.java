/*
 * Plays a list of image files as a frame animation in one ImageView. play() reads the frame paths
 * and the frames-per-second rate from the resource. A single frame is decoded and shown at once.
 * Otherwise a worker thread posts one message per frame index to a handler and sleeps between
 * posts. The handler decodes each file synchronously through the image loader, without caching,
 * and shows it. At the last index it calls stop() and the completion listener, and stop() clears
 * the shared running flag and interrupts the worker so it leaves its loop.
 */
package com.nd.player.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nd.player.animationlistener.OnPlayingCompleteListener;
import com.nd.player.bean.InteractionResource;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 播放帧动画工具类
 */
public class FrameImgUtils {

	private static final int MSG_PLAY = 1;
	private static final String TAG = "FrameImgUtils";
	/**
	 * Built per instance in the constructor with no memory or disk cache, since each frame is
	 * shown once, and with RGB_565, which uses two bytes per pixel instead of ARGB_8888's four.
	 */
	private DisplayImageOptions FRAME_OPTIONS;

	private InteractionResource mInteractionResource;
	private ImageView mImageView;
	private int mScreenWidth;
	private int mScreenHeight;
	/**
	 * Read by the worker before each post; play() sets it and stop() clears it.
	 */
	private boolean mShouldRunning; //全局开关量
	private int mFrameCount;
	private PlayThread mPlayThread;
	/**
	 * Milliseconds between frame posts, computed as 1000 / frames per second in integer division;
	 * for example, 25 fps gives 40 ms.
	 */
	private int mSleepTime;
	private long mDecodeTime;

	/**
	 * The handler binds to the looper of the thread that constructs this object, so build it on a
	 * looper thread, normally the main thread, because the handler touches the ImageView.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// The message kind travels in arg1 and the frame index in arg2, as PlayThread sets
			// them.
			switch (msg.arg1) {
				case MSG_PLAY: {
					int poisition = msg.arg2;

					String path = mInteractionResource.getImgSrc().get(poisition);
					long startTime = System.currentTimeMillis();

					// The loader needs a URI scheme, so the plain path gets a file prefix; a null
					// bitmap from a failed decode clears the view.
					path = "file://" + path;
					Bitmap bm = ImageLoader.getInstance().loadImageSync(path, FRAME_OPTIONS);
					Log.i(TAG, "bitmap width after decoding:" + (bm != null ? bm.getWidth() : -1));
					mImageView.setImageBitmap(bm);
					mDecodeTime = System.currentTimeMillis() - startTime;
					Log.i(TAG, "Image decoding time: " + mDecodeTime);

					// The last index ends playback and fires the completion callback once; a
					// one-frame resource never reaches this, since play() shows and completes it.
					if (poisition >= mFrameCount - 1) {
						stop();

						if (mOnPlayingCompleteListener != null) {
							mOnPlayingCompleteListener.onPlayingComplete();
						}
					}
					break;
				}
			}

		}
	};
	private OnPlayingCompleteListener mOnPlayingCompleteListener;

	public FrameImgUtils(InteractionResource pInteractionResource, ImageView imageView, OnPlayingCompleteListener onPlayingCompleteListener) {
		this.mInteractionResource = pInteractionResource;
		this.mImageView = imageView;
		this.mOnPlayingCompleteListener = onPlayingCompleteListener;

		WindowManager wm = (WindowManager) imageView.getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		mScreenWidth = outMetrics.widthPixels;
		mScreenHeight = outMetrics.heightPixels;

		FRAME_OPTIONS = new DisplayImageOptions.Builder()
				.showImageOnLoading(null)
				.cacheInMemory(false)
				.cacheOnDisk(false).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.NONE_SAFE)
				.build();
	}
	
	public void play() {
		if (mInteractionResource == null
				|| mInteractionResource.getImgSrc() == null
				|| mInteractionResource.getImgSrc().size() <= 0) {
			return;
		}
		
		mFrameCount = mInteractionResource.getImgSrc().size();
		
		int frames = mInteractionResource.getSecongFrames();
		// A rate of 0 is treated as 1000 fps, so the delay becomes 1 ms instead of a division by
		// zero; rates above 1000 give a delay of 0 ms.
		if (frames == 0) {
			frames = 1000;
		}
		mSleepTime = 1000 / frames;
		mDecodeTime = 0;

		this.mShouldRunning = true;

		// One frame needs no thread: it is decoded straight from its path and completion is
		// reported at once.
		if (mFrameCount == 1) {
			Bitmap bm = BitmapFactory.decodeFile(mInteractionResource.getImgSrc().get(0));
			mImageView.setImageBitmap(bm);
			stop();

			if (mOnPlayingCompleteListener != null) {
				mOnPlayingCompleteListener.onPlayingComplete();
			}
		}else {
			mPlayThread = new PlayThread();
			mPlayThread.start();
		}
	}

	public void stop() {
		mShouldRunning = false;

		// There is nothing to interrupt if play() never started a thread.
		if (mPlayThread == null) {
			return;
		}

		//停止线程
		if (!mPlayThread.isInterrupted()) {
			// The interrupt wakes the worker from its sleep early; the cleared flag then ends its
			// loop.
			mPlayThread.interrupt();
		}
	}

	/**
	 * 播放动画的线程
	 */
	private class PlayThread extends Thread {

		@Override
		public void run() {
			int i = 0;

			//循环向主线程发Message
			while (mShouldRunning && i < mFrameCount) {
				// Indices 0 to mFrameCount-1 are posted in order, with a sleep after each post;
				// with 10 frames at 40 ms, the last post goes out about 360 ms after the first.
				Message msg = Message.obtain();
				msg.arg1 = MSG_PLAY;
				msg.arg2 = i++;
				mHandler.sendMessage(msg);
				try {
					Log.i(TAG, "Thead sleep time:" + mSleepTime);
					sleep(mSleepTime);
				} catch (InterruptedException e) {
					// The exception only cuts the sleep short; the loop condition decides whether
					// posting continues.
					Log.i(TAG, "Thread is interrupted.");
				}
			}
		}

	}

}
