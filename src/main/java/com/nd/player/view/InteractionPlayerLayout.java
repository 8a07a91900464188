/*
 * Runs one playback per start call. start resets the once-only completion flag, then either parses
 * the local package or shows a spinner and registers a bus receiver before starting the download.
 * The receiver unregisters itself on the first completed or cancel event and hands the parsed
 * resource to play, which hides the spinner and picks gif or frame playback. Every end path,
 * including failures and taps, goes through complete, so the listener hears at most one callback
 * per start. Detaching from the window unregisters the receiver and stops any frame player and
 * download.
 */
package com.nd.player.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.player.animationlistener.OnPlayingCompleteListener;
import com.nd.player.bean.InteractionResource;
import com.nd.player.cs.DownloadConstants;
import com.nd.player.cs.DownloadManager;
import com.nd.player.cs.DownloadThread;
import com.nd.player.utils.FrameImgUtils;
import com.nd.player.utils.ImageUtils;
import com.nd.player.utils.LocalFileUtils;
import com.nd.player.xml.InteractionSrcParser;
import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * Plays one interaction package by dentryId: an unzipped package on disk is played at once,
 * otherwise it is downloaded first (DownloadManager posts the stages on the bus). A "pics" package
 * plays its frames through FrameImgUtils, a "gif" package is shown once through ImageUtils. The
 * listener is told when playback ends, when the package cannot be had, or when the screen is
 * tapped.
 */
public class InteractionPlayerLayout extends FrameLayout {
	/**
	 * These event names must match the ones DownloadManager posts on the bus; otherwise the layout
	 * never leaves the spinner.
	 */
	private static final String ACTION_COMPELETED = "download.ACTION_COMPELETED";
	private static final String ACTION_CANCEL = "download.ACTION_CANCEL";

	private ImageView mImageView;
	private ProgressBar mProgressBar;
	private FrameImgUtils mFrameImgUtils;
	private DownloadManager mDownloadManager;
	private OnPlayingCompleteListener mOnPlayingCompleteListener;
	/**
	 * Guards complete so the listener fires once per start; start clears it again.
	 */
	private boolean mCompleted;

	private final EventReceiver<Object> mDownloadReceiver = new EventReceiver<Object>() {
		@Override
		public void onEvent(String name, Object data) {
			if (ACTION_COMPELETED.equals(name)) {
				// Unregistering before play keeps a later event with the same name from starting a
				// second playback.
				EventBus.unregisterReceiver(this);
				InteractionResource resource = null;
				// A payload that is not a Bundle, or a Bundle without the resource, leaves
				// resource null, and play then ends through complete.
				if (data instanceof Bundle) {
					resource = (InteractionResource) ((Bundle) data).getSerializable(DownloadConstants.INTERACTION_DATA);
				}
				play(resource);
			} else if (ACTION_CANCEL.equals(name)) {
				EventBus.unregisterReceiver(this);
				complete();
			}
		}
	};

	public InteractionPlayerLayout(Context context) {
		super(context);
		init();
	}

	public InteractionPlayerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Builds the view tree in code: a full-size image view scaled to fit, and a centred spinner
	 * that stays hidden until a download starts.
	 */
	private void init() {
		mImageView = new ImageView(getContext());
		mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mProgressBar = new ProgressBar(getContext());
		mProgressBar.setVisibility(View.GONE);
		addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		// A tap anywhere ends playback early through complete; it does not stop the frame player
		// or the download itself.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				complete();
			}
		});
	}

	/**
	 * Each call replaces the listener and re-arms completion, and a null or empty dentryId ends at
	 * once. When the unzipped xml is already on disk, it is parsed and played synchronously.
	 * Otherwise the receiver is registered before the DownloadManager starts, so the completion
	 * event cannot arrive before anyone listens.
	 */
	public void start(String dentryId, OnPlayingCompleteListener listener) {
		mOnPlayingCompleteListener = listener;
		mCompleted = false;
		if (TextUtils.isEmpty(dentryId)) {
			complete();
			return;
		}
		LocalFileUtils fileUtils = LocalFileUtils.getInstance(getContext());
		if (fileUtils.isUnZipedXmlExist(dentryId)) {
			play(new InteractionSrcParser().parse(fileUtils.getUnZipedFilePath(dentryId)));
		} else {
			mProgressBar.setVisibility(View.VISIBLE);
			EventBus.registerReceiver(mDownloadReceiver, ACTION_COMPELETED, ACTION_CANCEL);
			mDownloadManager = new DownloadManager(getContext(), new DownloadThread(getContext(), dentryId));
			mDownloadManager.start();
		}
	}

	private void play(InteractionResource resource) {
		mProgressBar.setVisibility(View.GONE);
		if (resource == null) {
			complete();
			return;
		}
		if (InteractionSrcParser.TYPE_GIF.equals(resource.getType()) && !TextUtils.isEmpty(resource.getGifSrc())) {
			// Only failure and cancellation end playback here; a successful gif load does not call
			// complete, so the gif stays on screen until the user taps.
			ImageUtils.displayGifImage(mImageView, "file://" + resource.getGifSrc(), new ImageUtils.ImgLoadingLintener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					complete();
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage, String url) {
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					complete();
				}

				@Override
				public void onLoadingProgress(long current, long total) {
				}

				@Override
				public void onProgressUpdate(String imageUri, View view, long current, long total) {
				}
			});
		} else if (resource.getImgSrc() != null && !resource.getImgSrc().isEmpty()) {
			// FrameImgUtils reports the last frame through this listener, which leads to the same
			// once-only complete.
			mFrameImgUtils = new FrameImgUtils(resource, mImageView, new OnPlayingCompleteListener() {
				@Override
				public void onPlayingComplete() {
					complete();
				}
			});
			mFrameImgUtils.play();
		} else {
			complete();
		}
	}

	/**
	 * Reached from every end path: a tap, a failure, an empty id, finished frames or a download
	 * cancel. mCompleted makes repeated calls harmless.
	 */
	private void complete() {
		if (mCompleted) {
			return;
		}
		mCompleted = true;
		if (mOnPlayingCompleteListener != null) {
			mOnPlayingCompleteListener.onPlayingComplete();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Needed because the receiver stays registered while a download is still running when the
		// view leaves the window.
		EventBus.unregisterReceiver(mDownloadReceiver);
		if (mFrameImgUtils != null) {
			mFrameImgUtils.stop();
		}
		// Clearing the field lets a later start build a fresh DownloadManager.
		if (mDownloadManager != null) {
			mDownloadManager.stop();
			mDownloadManager = null;
		}
		super.onDetachedFromWindow();
	}
}
