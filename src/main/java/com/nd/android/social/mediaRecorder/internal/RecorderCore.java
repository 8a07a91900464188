/*
 * Drives an Android Camera and MediaRecorder through preview, recording and teardown, tracking
 * progress in mRecordStatus (prepare, previewing, recording, recorded). setRecorderOption and
 * setMediaRecordListener must be called before previewing or recording, since the option and the
 * listener are used without null checks. startCameraPreview opens the camera lazily and applies
 * the preview size taken from the cached CamcorderProfile. startRecordMedia runs PrepareTask on a
 * background pool, which configures and starts the recorder with up to three attempts, excluding
 * preview sizes that failed. Recording ends through stopRecordMedia, the max-duration info event
 * or the error listener, each of which stops the second timer and releases recorder and camera.
 */
package com.nd.android.social.mediaRecorder.internal;

import android.content.Context;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.nd.android.social.mediaRecorder.bean.VideoInfo;
import com.nd.android.social.mediaRecorder.util.CameraHelper;
import com.nd.sdp.android.common.res.StyleUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 录制核心
 */
public class RecorderCore implements RecorderCommand {

	private static final String TAG = "RecorderCore";

	/**
	 * 静止(未录)状态
	 */
	public static final int RECORD_STATE_PREPARE = 0;
	/**
	 * 预览状态
	 */
	public static final int RECORD_STATE_PREVIEWING = 1;

	/**
	 * 录制状态
	 */
	public static final int RECORD_STATE_RECORDING = 2;
	/**
	 * 已录制状态
	 */
	public static final int RECORD_STATE_RECORDED = 3;

	/**
	 * Serves as the timer's initial delay, its period and the amount added to mRecordDuration on
	 * each tick, so the duration counts whole seconds.
	 */
	private static final int UPDATE_PERIOD = 1; // 每次更新时间的间隔，秒为单位

	/**
	 * Result codes of prepareVideoRecorder; PrepareTask retries only on RESULT_ERROR_PREPARE and
	 * RESULT_ERROR_START and stops at once on any other failure.
	 */
	private static final int RESULT_OK = 0;
	private static final int RESULT_ERROR_CAMERA_NULL = -10;
	private static final int RESULT_ERROR_CAMERA_PROFILE_NULL = -11;
	private static final int RESULT_ERROR_CAMERA_PARAM = -12;
	private static final int RESULT_ERROR_PREPARE = -13;
	private static final int RESULT_ERROR_START = -14;


	/**
	 * Written into the profile's videoBitRate as the last step of getCamcorderProfile, after
	 * either branch has set its own frame size and rate.
	 */
	private final int BIT_RATE = 786432;

	/**
	 * Created in prepareVideoRecorder, reset when reused, and set to null by releaseMediaRecorder.
	 */
	private MediaRecorder mMediaRecorder;
	/**
	 * 当前录制状态
	 */
	private int mRecordStatus = RECORD_STATE_PREPARE;
	/**
	 * Read without null checks by getCamcorderProfile, isTooShort, prepareVideoRecorder and
	 * setVideoInfo.
	 */
	private RecorderOption mRecorderOption;
	private Context mContext;
	private Callback mCallback;
	/**
	 * Opened by getCamera on first use and set to null by releaseCamera.
	 */
	private Camera mCamera;
	/**
	 * Kept so startRecordMedia can skip while a prepare is still running.
	 */
	private com.nd.android.social.mediaRecorder.internal.RecorderCore.PrepareTask mMediaPrepareTask;
	/** 视频时长(秒) */
	private volatile int mRecordDuration;
	/**
	 * Called directly for onStart, onStop, onError and onRecordingUpdate.
	 */
	private MediaRecordListener mMediaRecordListener;
	private String mVideoFilePath;
	/**
	 * A new single-thread scheduler is made for each recording and shut down by stopTimer.
	 */
	private ScheduledExecutorService mSchedule;
	/**
	 * 摄像头类型(默认后置)
	 */
	private int mCameraType = Camera.CameraInfo.CAMERA_FACING_BACK;
	/**
	 * Cached profile; cleared by switchCamera and after a failed prepare attempt so the next call
	 * rebuilds it.
	 */
	private CamcorderProfile mCamcorderProfile;
	/**
	 * Preview size picked for the current camera; openCamera clears it so a new camera gets its
	 * own choice.
	 */
	private Camera.Size mOptimalSize;
	/** 录制出错时使用的预览尺寸 */
	private List<Camera.Size> mExceptionSize = new ArrayList<>();
	/** 闪光灯状态是否有效（前置摄像头无闪光灯）,默认是无效的 */
	private boolean mFlashModeEnable = false;
	/**
	 * Saved and restored with the instance state, and reset to off whenever switchCamera lands on
	 * the back camera.
	 */
	private String mFlashMode = Camera.Parameters.FLASH_MODE_OFF;

	public interface Callback {
		/**
		 * 开启摄像头预览前调用
		 *
		 * @param videoOption 录制信息
		 * @param camera      Camera 实例
		 * @param isFrontCamera 摄像头是否是前置
		 * @return 是否继续开启预览, false 时预览开启失败
		 */
		boolean onStartCameraPreview(RecorderOption videoOption, Camera camera, boolean isFrontCamera);

		/**
		 * Called on the PrepareTask background thread with the recorder fully configured, just
		 * before prepare().
		 */
		void onSetPreviewDisplay(MediaRecorder mMediaRecorder);
	}

	/**
	 * 构造器，实例化时避免使用空参数
	 *
	 * @param ctx      Context
	 * @param callback 回调
	 */
	public RecorderCore(Context ctx, Callback callback) {
		mContext = ctx;
		mCallback = callback;
		// Both are checked after assignment and the constructor throws if either is null.
		if (mContext == null || mCallback == null) {
			throw new IllegalArgumentException("Context 和 Callback 参数不能为空");
		}
	}

	@Override
	public boolean startCameraPreview() {
		boolean ret = true;
		// Opens the camera if needed; the second getCamera call below returns this same instance.
		Camera camera = getCamera();
		boolean bStartPreview = mCallback.onStartCameraPreview(mRecorderOption, getCamera(), isFontCamera());

		if (!bStartPreview) {
			Log.e(TAG, "startCameraPreview onStartCameraPreview false");
			ret = false;
		} else {
			try {
				// If the camera failed to open, mCamera is null, this throws inside the try and
				// the method returns false.
				Camera.Parameters cParam = mCamera.getParameters();
				setBackCameraParam(cParam);
				CamcorderProfile cProfile = getCamcorderProfile();
				// The preview uses the profile's frame size, so preview and recording share one
				// resolution.
				cParam.setPreviewSize(cProfile.videoFrameWidth, cProfile.videoFrameHeight);
				mCamera.setParameters(cParam);

			} catch (Exception e) {
				Log.e(TAG, "startCameraPreview Camera.setParameters error");
				return false;
			}

			camera.startPreview();
			// PREVIEWING tells releaseCamera to stop the preview before releasing.
			mRecordStatus = RECORD_STATE_PREVIEWING;
		}
		return ret;
	}

	private void setFlashMode(Camera.Parameters cParam, String flashMode) {
		// Flash is only applied when enabled by setFlashModeEnable and the camera is not
		// front-facing.
		if (null != cParam && mFlashModeEnable) {
			if (!isFontCamera()) {
				cParam.setFlashMode(flashMode);
			}
		}
	}

	@Override
	public void startRecordMedia() {
		// 已开始或正在开始,不再重复操作
		if (mMediaPrepareTask == null ||
				mMediaPrepareTask.getStatus() != AsyncTask.Status.RUNNING) {
			// A task that is pending or finished is replaced; only a running one blocks a new
			// start.
			mMediaPrepareTask = new PrepareTask();
			mMediaPrepareTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	@Override
	public void stopRecordMedia() {
		// Stopping the timer first means no progress update arrives after onStop.
		stopTimer();
		if (mMediaRecorder != null) {
			// Cleared so a failure inside stop() does not also run the error path.
			mMediaRecorder.setOnErrorListener(null);
			if (mRecordStatus == RECORD_STATE_RECORDING) {
				try {
					mMediaRecorder.stop();
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, "stopRecordMedia mMediaRecorder.stop() error");
				}
			}
		}

		// Compares seconds counted by the timer with the minimum; with a minimum of 3, stopping
		// after 2 ticks gives too short and status PREPARE.
		boolean isTooShort = isTooShort();
		if (mRecordStatus == RECORD_STATE_RECORDING && (!isTooShort)) {
			mRecordStatus = RECORD_STATE_RECORDED;
		} else {
			mRecordStatus = RECORD_STATE_PREPARE;
		}

		// Releasing the recorder relocks the camera, so the camera can then be released.
		releaseMediaRecorder();
		if (mCamera != null) {
			mCamera.lock();
		}
		releaseCamera();
		// The listener receives the path even when the clip is too short.
		mMediaRecordListener.onStop(mVideoFilePath, isTooShort);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Keys match onSaveInstanceState; restoring does not reopen the camera.
			mCameraType = savedInstanceState.getInt("CameraType");
			mFlashMode = savedInstanceState.getString("FlashMode");
			mRecordStatus = savedInstanceState.getInt("RecordStatus");
			mVideoFilePath = savedInstanceState.getString("VideoFilePath");
			mRecordDuration = savedInstanceState.getInt("RecordDuration");
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (outState != null) {
			outState.putInt("CameraType", mCameraType);
			outState.putString("FlashMode", mFlashMode);
			outState.putInt("RecordStatus", mRecordStatus);
			outState.putString("VideoFilePath", mVideoFilePath);
			outState.putInt("RecordDuration", mRecordDuration);
		}
	}

	@Override
	public void setVideoInfo(VideoInfo videoInfo) {
		if (videoInfo != null) {
			mRecordStatus = RECORD_STATE_RECORDED;
			mVideoFilePath = videoInfo.getVideoFilePath();
			// Converts milliseconds to whole seconds, e.g. 5400 ms becomes 5.
			mRecordDuration = videoInfo.getVideoDuration() / 1000;
			mRecorderOption.setVideoOutputPath(mVideoFilePath);
		}
	}

	@Override
	public void setMediaRecordListener(MediaRecordListener listener) {
		mMediaRecordListener = listener;
	}

	/**
	 * 视频是否太短
	 *
	 * @return true:短; false:长,合格
	 */
	private boolean isTooShort() {
		// Strictly less than, so a duration equal to the minimum passes.
		boolean isTooShort = mRecordDuration < mRecorderOption.getMinVideoDuration();
		return isTooShort;
	}

	@Override
	public boolean isFontCamera() {
		return mCameraType == Camera.CameraInfo.CAMERA_FACING_FRONT;
	}

	private Camera getCamera() {
		if (mCamera == null) {
			// May leave mCamera null when opening fails.
			openCamera(mCameraType);
		}
		return mCamera;
	}

	/**
	 * 准备录制
	 *
	 * @return 错误码
	 */
	private int prepareVideoRecorder() {

		if (mMediaRecorder == null) {
			mMediaRecorder = new MediaRecorder();
		} else {
			// Reusing the recorder needs reset() to return it to its initial state.
			mMediaRecorder.reset();
		}
		mMediaRecorder.setOnInfoListener(mOnInfoListener);
		mMediaRecorder.setOnErrorListener(mOnErrorListener);

		// A failed earlier attempt releases the camera, so this reopens it.
		Camera camera = getCamera();
		if (camera == null) {
			return RESULT_ERROR_CAMERA_NULL;
		}
		CamcorderProfile cProfile = getCamcorderProfile();
		if (cProfile == null) {
			return RESULT_ERROR_CAMERA_PROFILE_NULL;
		}
		Camera.Parameters cParam = camera.getParameters();
		cParam.setPreviewSize(cProfile.videoFrameWidth, cProfile.videoFrameHeight);
		setBackCameraParam(cParam);
		cParam.setVideoStabilization(true);
		try {
			camera.setParameters(cParam);
			// Unlocking hands the camera to MediaRecorder and must happen before setCamera.
			camera.cancelAutoFocus();
			camera.unlock();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "Camera.setParameters error");
			return RESULT_ERROR_CAMERA_PARAM;
		}
		// Camera and sources are set before setProfile, which then supplies output format,
		// encoders, frame size and bit rates.
		mMediaRecorder.setCamera(camera);
		mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

		mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);

		mMediaRecorder.setProfile(cProfile);
		// Option is in seconds, e.g. 15 becomes 15000 ms; reaching it fires the info listener that
		// stops recording.
		mMediaRecorder.setMaxDuration(mRecorderOption.getMaxVideoDuration() * 1000);

		// 录制输出文件路径
		mVideoFilePath = mRecorderOption.getVideoOutputPath(mContext);
		mMediaRecorder.setOutputFile(mVideoFilePath);
		int orientationHint;
		// Hint is 90 degrees for the back camera and 270 for the front one.
		if (mCameraType == Camera.CameraInfo.CAMERA_FACING_BACK) {
			orientationHint = 90;
		} else {
			orientationHint = 270;
		}
		mMediaRecorder.setOrientationHint(orientationHint);

		try {
			mCallback.onSetPreviewDisplay(mMediaRecorder);
			// An IOException from prepare becomes RESULT_ERROR_PREPARE, which PrepareTask retries.
			mMediaRecorder.prepare();
			return RESULT_OK;
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(TAG, "prepare error" + e.getMessage());
		}
		return RESULT_ERROR_PREPARE;
	}

	/**
	 * 后置摄像头设置持续对焦模式(若支持)和闪光灯模式
	 */
	private void setBackCameraParam(Camera.Parameters cParam) {
		// 前置摄像头不需设置Focus模式
		if (!isFontCamera()) {
			// Continuous video focus is set only when the camera lists it.
			List<String> supportedFocusModes = cParam.getSupportedFocusModes();
			if (supportedFocusModes != null && supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
				cParam.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
			}
			setFlashMode(cParam, mFlashMode);
		}
	}

	private CamcorderProfile getCamcorderProfile() {
		if (mCamcorderProfile == null) {
			int[] mCamcorderQualityArr;
			// Width above 720 tries 480P then HIGH; otherwise 480P then LOW.
			if (mRecorderOption.getVideoWidth() > 720) {
				mCamcorderQualityArr = new int[]{CamcorderProfile.QUALITY_480P, CamcorderProfile.QUALITY_HIGH};
			} else {
				mCamcorderQualityArr = new int[]{CamcorderProfile.QUALITY_480P, CamcorderProfile.QUALITY_LOW};
			}
			int i = 0;
			// The post-increment moves to the next quality; the loop ends at the first profile
			// obtained or when the list runs out.
			do {
				try {
					mCamcorderProfile = CamcorderProfile.get(mCamcorderQualityArr[i++]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} while (mCamcorderProfile == null && i < mCamcorderQualityArr.length);
			if (mCamcorderProfile == null) {
				return null;
			}

			// Exact mode uses the requested size and clamps the rate to 192000..720000, e.g.
			// 1000000 becomes 720000.
			if (mRecorderOption.isExactly()) {
				mCamcorderProfile.videoFrameWidth = mRecorderOption.getVideoWidth();
				mCamcorderProfile.videoFrameHeight = mRecorderOption.getVideoHeight();
				int bitRate = mRecorderOption.getVideoBitRate();
				if (bitRate > 720000) {
					mCamcorderProfile.videoBitRate = 720000;
				} else if (bitRate < 192000) {
					mCamcorderProfile.videoBitRate = 192000;
				} else {
					mCamcorderProfile.videoBitRate = bitRate;
				}
			} else {

				// Otherwise the size comes from the camera's supported preview sizes, matched to
				// the requested width and height.
				Camera camera = getCamera();
				if (camera == null) {
					return null;
				}
				if (mOptimalSize == null) {
					Camera.Parameters param = camera.getParameters();
					List<Camera.Size> mSupportedPreviewSizes = param.getSupportedPreviewSizes();
					// 移除错误的异常的尺寸
					if (!mExceptionSize.isEmpty()) {
						// Drops sizes that failed in an earlier prepare attempt; Camera.Size
						// equality compares width and height.
						for (Camera.Size size : mExceptionSize) {
							if (mSupportedPreviewSizes.contains(size)) {
								mSupportedPreviewSizes.remove(size);
							}
						}
					}

					mOptimalSize = CameraHelper.getOptimalPreviewSize(mSupportedPreviewSizes, mRecorderOption.getVideoWidth(), mRecorderOption.getVideoHeight());
				}
				// With no size chosen, the profile keeps the frame size of its quality.
				if (mOptimalSize != null) {
					mCamcorderProfile.videoFrameWidth = mOptimalSize.width;
					mCamcorderProfile.videoFrameHeight = mOptimalSize.height;
				}
			}

			mCamcorderProfile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;
			mCamcorderProfile.videoBitRate = BIT_RATE;
		}
		return mCamcorderProfile;
	}

	private void startTimer() {
		stopTimer();
		// Resets the count so the first tick, one second in, reports 1.
		mRecordDuration = 0;
		mSchedule = Executors.newSingleThreadScheduledExecutor();
		mSchedule.scheduleAtFixedRate(new Runnable() {
					@Override
					public void run() {
						mRecordDuration += UPDATE_PERIOD;
						// Runs on the scheduler thread, not the main thread.
						mMediaRecordListener.onRecordingUpdate(mVideoFilePath, mRecordDuration);
					}
				},
				UPDATE_PERIOD,
				UPDATE_PERIOD,
				TimeUnit.SECONDS);
	}

	private void stopTimer() {
		if (mSchedule != null && !mSchedule.isShutdown()) {
			// Nulling the field lets the next startTimer create a fresh scheduler.
			mSchedule.shutdown();
			mSchedule = null;
		}
	}

	@SuppressWarnings("deprecation")
	private boolean openCamera(int openCameraType) {
		boolean result = true;

		int cameraCount = Camera.getNumberOfCameras();
		Camera.CameraInfo cameraInfo = null;
		int cameraId = 0;
		// Takes the first camera with the wanted facing; if none matches, cameraId stays 0 and its
		// info is fetched after opening.
		for (int i = 0; i < cameraCount; i++) {
			cameraInfo = new Camera.CameraInfo();
			Camera.getCameraInfo(i, cameraInfo);
			if (cameraInfo.facing == openCameraType) {
				cameraId = i;
				break;
			} else {
				cameraInfo = null;
			}
		}

		try {
			boolean isStopPreview = false;
			if (mCamera != null) {
				isStopPreview = true;
			}
			releaseCamera();
			// Releasing an open camera ends its preview, so status falls back to PREPARE.
			if (isStopPreview) {
				mRecordStatus = RECORD_STATE_PREPARE;
			}
			mCamera = Camera.open(cameraId);

			if (cameraInfo == null) {
				cameraInfo = new Camera.CameraInfo();
				Camera.getCameraInfo(cameraId, cameraInfo);
			}
			CameraHelper.setCameraDisplayOrientation(StyleUtils.contextThemeWrapperToActivity(mContext), cameraInfo, mCamera);
			// Forces getCamcorderProfile to pick a size for the newly opened camera.
			mOptimalSize = null;

		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	@Override
	public void release() {
		stopTimer();
		// The recorder is released before the camera because releasing it relocks the camera.
		releaseMediaRecorder(); // if you are using MediaRecorder, release it
		// first
		releaseCamera(); // release the camera
	}

	@Override
	public boolean isRecording() {
		return mRecordStatus == RECORD_STATE_RECORDING;
	}

	@Override
	public boolean isRecorded() {
		return mRecordStatus == RECORD_STATE_RECORDED;
	}

	@Override
	public int getRecordDuration() {
		return mRecordDuration;
	}

	@Override
	public String getVideoFilePath() {
		return mVideoFilePath;
	}

	private class PrepareTask extends AsyncTask<Void, Void, Boolean> {

		private static final int MAX_ATTEMPTS = 3;

		@Override
		protected Boolean doInBackground(Void... voids) {
			return prepareAndStart(voids);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			onPrepareResult(result);
		}

		protected Boolean prepareAndStart(Void... voids) {
			boolean isOk = false;
			// Example: if prepare fails at the first chosen size, that size is excluded and the
			// second attempt picks the next best one.
			for (int i = 0; i < MAX_ATTEMPTS; i++) {
				// 出错，重试3次
				int rslt = prepareVideoRecorder();
				if (rslt == RESULT_OK) {
					try {
						mMediaRecorder.start();
						isOk = true;
						break;
					} catch (IllegalStateException e) {
						e.printStackTrace();
						rslt = RESULT_ERROR_START;
						Log.e(TAG, "MediaRecorder.start() IllegalStateException:" + e.getMessage());
					} catch (Exception e) {
						e.printStackTrace();
						rslt = RESULT_ERROR_START;
						Log.e(TAG, "MediaRecorder.start() Exception :" + e.getMessage());
					}
				}
				// Camera, profile and parameter errors end the loop at once; prepare and start
				// errors record the size, clear the caches and release the camera for a retry.
				if (rslt != RESULT_ERROR_PREPARE && rslt != RESULT_ERROR_START) {
					break;
				} else {
					// 异常时记录的出现错误的分辨率，准备重新设置分辨率
					mExceptionSize.add(mOptimalSize);
					mOptimalSize = null;
					mCamcorderProfile = null;
					if (mCamera != null) {
						mCamera.stopPreview();
						mCamera.lock();
					}
					releaseCamera();
				}
			}

			// On failure the recorder is released so a later start begins from a new one.
			if (!isOk) {
				releaseMediaRecorder();
			}
			return isOk;
		}

		protected void onPrepareResult(Boolean result) {
			// Runs on the main thread after the background work ends.
			if (!result) {
				mMediaRecordListener.onError(mVideoFilePath, "prepareVideoRecorder error", null);
			} else {
				mRecordStatus = RECORD_STATE_RECORDING;
				startTimer();
				mMediaRecordListener.onStart(mVideoFilePath);
			}
		}
	}

	private MediaRecorder.OnInfoListener mOnInfoListener = new MediaRecorder.OnInfoListener() {
		@Override
		public void onInfo(MediaRecorder mr, int what, int extra) {
			// Reaching the max duration ends recording the same way a user stop does.
			if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
				stopRecordMedia();
			}
		}
	};
	private MediaRecorder.OnErrorListener mOnErrorListener = new MediaRecorder.OnErrorListener() {
		@Override
		public void onError(MediaRecorder mr, int what, int extra) {
			// 发生异常时状态还原到未开始录制状态
			mRecordStatus = RECORD_STATE_PREPARE;
			stopTimer();
			releaseMediaRecorder();
			if (mCamera != null) {
				mCamera.lock();
			}
			releaseCamera();
			mMediaRecordListener.onError(mVideoFilePath, "OnErrorListener Called, what=" + what, Integer.toString(extra));
		}
	};

	private void releaseMediaRecorder() {
		if (mMediaRecorder != null) {
			// Relocking returns camera control that was unlocked for the recorder in
			// prepareVideoRecorder.
			mMediaRecorder.reset();
			mMediaRecorder.release();
			mMediaRecorder = null;
			if (mCamera != null) {
				mCamera.lock();
			}
		}
	}

	/**
	 * switch camera
	 */
	@Override
	public boolean switchCamera() {
		boolean bSwitchOk = true;
		// 后置切前置
		int nextCamera = Camera.CameraInfo.CAMERA_FACING_FRONT;
		if (mCameraType == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			nextCamera = Camera.CameraInfo.CAMERA_FACING_BACK;
		}
		// mCameraType changes only after the other camera opens successfully.
		boolean nextCameraOK = openCamera(nextCamera);
		if (!nextCameraOK) {
			bSwitchOk = false;
		} else {
			// The cached profile depends on the old camera, so it is rebuilt on the next use.
			mCamcorderProfile = null;
			mCameraType = nextCamera;
			if (mCameraType == Camera.CameraInfo.CAMERA_FACING_BACK) {
				mFlashMode = Camera.Parameters.FLASH_MODE_OFF;
			}
			bSwitchOk = startCameraPreview();
		}
		return bSwitchOk;
	}

	private void releaseCamera() {
		if (mCamera != null) {
			// stopPreview is called only when the status says a preview or recording is active.
			if (mRecordStatus == RECORD_STATE_PREVIEWING || mRecordStatus == RECORD_STATE_RECORDING) {
				mCamera.stopPreview();
			}
			mCamera.release(); // release the camera for other applications
			mCamera = null;
		}
	}

	/**
	 * set the RecorderOption by specify the resolution of video and the
	 * duration of video
	 */
	@Override
	public void setRecorderOption(RecorderOption recorderOption) {
		this.mRecorderOption = recorderOption;
	}

	@Override
	public int getRecordStatus() {
		return mRecordStatus;
	}

	@Override
	public String getFlashMode() {
		return mFlashMode;
	}

	@Override
	public void setFlashMode(String flashMode) {
		// Stored even with no open camera; setBackCameraParam applies it on the next preview or
		// prepare.
		this.mFlashMode = flashMode;
		if (mCamera != null) {
			try {
				Camera.Parameters p = mCamera.getParameters();
				setFlashMode(p, mFlashMode);
				try {
					mCamera.setParameters(p);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, "setFlashMode ERROR");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void setFlashModeEnable(boolean flashModeEnable) {
		this.mFlashModeEnable = flashModeEnable;
	}

	/**
	 * 获取预览尺寸长宽 [0]:宽, [1]:高
	 *
	 * @return 预览尺寸, 无法获取时为 null
	 */
	public int[] getOptimalPreviewSize() {
		if (mRecorderOption != null) {
			// In non-exact mode this can open the camera as a side effect of picking a size.
			CamcorderProfile p = getCamcorderProfile();
			if (p != null) {
				return new int[]{p.videoFrameWidth, p.videoFrameHeight};
			}
		}
		return null;
	}
}
