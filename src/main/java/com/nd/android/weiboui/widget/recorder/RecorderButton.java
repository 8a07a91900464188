/*
 * A press-and-hold voice recorder button that becomes a play/stop button once a clip exists. A
 * long click asks the recorder manager to prepare. Its wellPrepared callback posts MEDIA_PREPARED
 * to the handler, which starts a one-second Timer. Each tick posts CHANGE_VOICE, which advances
 * mRecordTime and reports it to the observer. Lifting the finger then finishes, cancels or rejects
 * the take as too short. With a clip saved, taps start or stop playback through the player
 * manager, while a separate thread posts CHANGE_PLAYER_PROGRESS each second to fill the round
 * progress. mCurState, mIsRecording, mIsUpTrigger and mRecordTime are read across the UI, timer
 * and progress threads.
 */
package com.nd.android.weiboui.widget.recorder;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.utils.common.ToastUtils;
import com.nd.android.weiboui.utils.recorder.RecordPlayerManager;
import com.nd.android.weiboui.utils.recorder.RecorderManager;
import com.nd.android.weiboui.utils.weibo.WeiboLogTool;
import com.nd.weibo.GlobalSetting;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class RecorderButton extends RoundProgressButton implements RecorderManager.RecorderManagerListener {

	/**
	 * changeState runs side effects only for NORMAL, RECORD_SUC and RECORD_PLAYING. RECORDING and
	 * CANCEL (finger dragged upward) only set mCurState.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_RECORDING = 1;
	private static final int STATE_CANCEL = 2;
	private static final int STATE_RECORD_SUC = 3;
	private static final int STATE_RECORD_PLAYING = 4;

	/**
	 * One handler dispatches all of these codes, so each value must stay distinct.
	 */
	private static final int MEDIA_PREPARED = 274;
	private static final int DIALOG_DISS = 273;
	private static final int CHANGE_PLAYER_PROGRESS = 272;
	private static final int TOAST_FOR_TOO_SHORT = 275;
	private static final int CHANGE_VOICE = 276;
	private static final int RESET_AFTER_DENIED = 277;
	
	// 拖动距离 > 50事，显示取消
	private static final int Y_LIMIT = 50;
	// 当前状态
	private int mCurState = STATE_NORMAL;
	// 按钮状态
	private static final int BTN_STATE_MIC_NORMAL = 11;
	private static final int BTN_STATE_MIC_PRESSED = 12;
	private static final int BTN_STATE_PLAY_NORMAL = 13;
	private static final int BTN_STATE_PLAY_PRESSED = 14;
	private static final int BTN_STATE_STOP_NOTMAL = 15;
	private static final int BTN_STATE_STOP_PRESSED = 16;
	// 是否触发longclick
	private boolean mIsLongClick = false;
	// 录音管理
	private RecorderManager mRecorderManager;
	private RecordPlayerManager mPlayerManager;
	// 录音时间
	private int mRecordTime;
	/**
	 * Both this public limit and MAX_RECORD_TIME are 300 seconds, but the class itself compares
	 * against MAX_RECORD_TIME.
	 */
	public static final int MAX_RECORD_TIME_IN_SEC = 5 * 60; // 单位为秒
	private static final int MAX_RECORD_TIME = 300; // 秒
	/**
	 * Divides milliseconds into whole seconds with truncation, e.g. 4500 ms becomes 4 s and 999 ms
	 * becomes 0 s.
	 */
	private static final int TIME_TRANSVERTER = 1000;
	/**
	 * Clip length in seconds, used as the progress maximum and countdown base during playback.
	 */
	private int mMaxRecordTime;
	private int mPlayedTime;
	/**
	 * Volatile so a running progress thread sees when it has been replaced; a thread keeps looping
	 * only while this field still refers to it.
	 */
	private volatile Thread mPlayerThread;
	private Timer mRecordTimer;
	/**
	 * Set when MEDIA_PREPARED is handled and cleared by resetInner or a missing file; the timer
	 * thread reads it to stop ticking.
	 */
	private boolean mIsRecording = false;
	private boolean mIsTimeOver;
	private boolean mIsPermissionDenied;
	// 录音文件路径
	private String mRecordFilePath;

	// 录音状态监听器
	private RecordStateObserver mObserver;

	public interface RecordStateObserver {
		void onRecordPressed();

		void onRecordTimeInc(int recordTime); // 单位为秒

		void onRecordCancel();

		void onRecordEnd(String audioPath, int recordTime);

		void onAudioStart();

		void onPlayerTimeDes(int reaminTime);


		void onAudioEnd(int maxRecordTime);

		void onAudioStop(int maxRecordTime);
		
		void onRecorderFail();
	}

	public RecorderButton(Context context, AttributeSet attrs) {
		super(context, attrs);
               String recorderDir = GlobalSetting.getAudioFileCachePath().getAbsolutePath();

		WeiboLogTool.d("RecorderButton", "recorderDir: " + recorderDir);
		mRecorderManager = RecorderManager.getRecorderManager(recorderDir);
		mRecorderManager.setOnRecorderManagerListener(this);

		// Recording starts only from NORMAL and when the last prepare did not fail. Returning
		// false leaves the long press unconsumed.
		setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (mCurState != STATE_NORMAL || mIsPermissionDenied) {
					return false;
				}
				changeState(STATE_RECORDING);
				startRecord();
				return false;
			}
		});
		mPlayerManager = RecordPlayerManager.getInstance();
		// When playback finishes, the button returns to RECORD_SUC with empty progress and reports
		// the full clip length.
		mPlayerManager.setOnAudioEnd(new RecordPlayerManager.IOnAudioEnd() {

			@Override
			public void onAudioEnd(String audioUri) {
				changeState(STATE_RECORD_SUC);
				setProgress(0);
				if (null != mObserver) {
					mObserver.onAudioEnd(mMaxRecordTime);
				}
			}
		});


		// Progress starts scaled to the 300-second recording limit; startRoundProgress swaps in
		// the clip length for playback.
		setMax(MAX_RECORD_TIME);

	}

	public RecorderButton(Context context) {
		this(context, null);
	}


	public void setRecordStateObserver(RecordStateObserver recordStateObserver) {
		mObserver = recordStateObserver;
	}

	/**
	 * Releases the recorder, the player and the tick timer.
	 */
	public void releaseResource() {
		mRecorderManager.release();
		mPlayerManager.destroyMusic();
		if (mRecordTimer != null) {
			mRecordTimer.cancel();
		}
	}

	/**
	 * 设置录音模式
	 *
	 * @param recordFilePath
	 *            音频文件路径
	 * @param recordTime
	 *            录音时间 单位毫秒
	 */
	public void setPlayerMode(String recordFilePath, int recordTime) {
		// Empty paths and non-positive durations are ignored. recordTime is in milliseconds, so
		// 999 gives 0 seconds and startRoundProgress then starts no thread.
		if (TextUtils.isEmpty(recordFilePath) || recordTime <= 0) {
			return;
		}
		mRecordFilePath = recordFilePath;
		mMaxRecordTime = recordTime / TIME_TRANSVERTER;
		mRecordTime = recordTime / TIME_TRANSVERTER;
		changeState(STATE_RECORD_SUC);
	}

	/**
	 * 开启播放模式
	 *
	 * @param recordFilePath
	 *            音频文件路径
	 * @param recordTime
	 *            录音时间 单位毫秒
	 */
	public void startPlayer(String recordFilePath, int recordTime) {
		// Same rules as setPlayerMode, but playback starts at once instead of just showing the
		// play button.
		if (TextUtils.isEmpty(recordFilePath) || recordTime <= 0) {
			return;
		}
		mRecordFilePath = recordFilePath;
		mMaxRecordTime = recordTime / TIME_TRANSVERTER;
		mRecordTime = recordTime / TIME_TRANSVERTER;
		startAudioPlayer();
	}

	/**
	 * Each call starts a fresh thread. An older thread exits on its next check because
	 * mPlayerThread no longer refers to it.
	 */
	private void startRoundProgress() {
		mPlayedTime = 0;
		if (mMaxRecordTime > 0) {
			setMax(mMaxRecordTime);
			mPlayerThread = new Thread(mPlayerTimerRunnable);
			mPlayerThread.start();
		}
	}

	@Override
	public void wellPrepared() {
        mIsPermissionDenied = false;
		// If the finger is already up, MEDIA_PREPARED is not posted, so the tick timer is not
		// started for this take.
		if (!mIsUpTrigger) {
			mHandler.sendEmptyMessage(MEDIA_PREPARED);
		} 
	}
	
	@Override
	public void failPrepared() {
        // Marks the permission as denied, which makes later long clicks and ACTION_UP do nothing
        // until the next ACTION_DOWN clears the flag.
        mIsPermissionDenied = true;
        resetAfterDenied(true);
	}

	private Runnable mPlayerTimerRunnable = new Runnable() {

		@Override
		public void run() {
			// Posts one progress update per second while playing. Stopping playback or starting a
			// new thread ends this loop.
			while (mCurState == STATE_RECORD_PLAYING && Thread.currentThread() == mPlayerThread) {
				mHandler.sendEmptyMessage(CHANGE_PLAYER_PROGRESS);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Re-checked after the sleep so a replaced thread does not bump mPlayedTime shared
				// with its successor.
				if (Thread.currentThread() != mPlayerThread) {
					break;
				}
				mPlayedTime++;
			}
		}

	};

    private boolean mIsUpTrigger;
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Runs on the handler's thread, so the Timer is created there; each new Timer starts
			// its own thread, so the previous Timer is cancelled first.
			case MEDIA_PREPARED:
				mIsRecording = true;
				if (mRecordTimer != null) {
					mRecordTimer.cancel();
				}
				mRecordTimer = new Timer();
				mRecordTimer.schedule(new RecorderTimerTask(), 0, 1000);
				break;
			case CHANGE_PLAYER_PROGRESS:
				if (mCurState == STATE_RECORD_PLAYING) {
					// Guards against an extra tick past the clip end. For a 10 s clip the observer
					// sees 10, 9 … 0 remaining.
					if (mPlayedTime <= mMaxRecordTime) {
						if (null != mObserver) {
							mObserver.onPlayerTimeDes(mMaxRecordTime
									- mPlayedTime);
						}
						setProgress(mPlayedTime);
					}
				}
				break;
			// Increments only while not idle and the finger is down. mRecordTime is the number of
			// elapsed seconds.
			case CHANGE_VOICE:
				if (mObserver != null) {
					if (mCurState != STATE_NORMAL && !mIsUpTrigger) {
						mRecordTime++;
						mObserver.onRecordTimeInc(mRecordTime);
					}
				}
				// At exactly 300 seconds the take is saved automatically. mIsTimeOver makes the
				// coming ACTION_UP skip all recording logic.
				if (MAX_RECORD_TIME == mRecordTime) {
					mIsTimeOver = true;
					resetInner();
					handleFinishRecord();
					changeBtnState(BTN_STATE_PLAY_NORMAL);
					dissCancelTipDialog();
				}
				break;
			case TOAST_FOR_TOO_SHORT:
				ToastUtils.display(getContext(), R.string.weibo_recorder_too_short);
				break;
            case RESET_AFTER_DENIED:
                resetAfterDenied(true);
                break;
			default:
				break;
			}
		}
	};

	private static final int TIME_BREAKER = 1;

	/**
	 * The constructor sets mRecordTime to -1, and the first run fires with no delay. That first
	 * tick brings it to 0, so after n seconds it reads n.
	 */
	class RecorderTimerTask extends TimerTask {

		public RecorderTimerTask() {
			mRecordTime = -1 * TIME_BREAKER;
		}

		@Override
		public void run() {
			// Cancelling only stops future runs, so this run returns at once and posts no
			// CHANGE_VOICE after recording has stopped.
			if (!mIsRecording) {
				this.cancel();
				return;
			}
            // On the first tick only, a recorder path whose file does not exist is treated as a
            // denied permission. The reset is posted to the UI thread, and ticking stops.
            if (mRecordTime == -1 * TIME_BREAKER) {
                if (!TextUtils.isEmpty(mRecorderManager.getPath())) {
                    File file = new File (mRecorderManager.getPath());
                    if (!file.exists()) {
                        mIsPermissionDenied = true;
                        mHandler.sendEmptyMessage(RESET_AFTER_DENIED);
                        mIsRecording = false;
                        return;
                    }
                }
            }
			// Ticks without an observer or while idle post nothing, unless the limit has been
			// reached, so the limit check in CHANGE_VOICE still runs.
			if ((mObserver != null && mCurState != STATE_NORMAL) || MAX_RECORD_TIME == mRecordTime) {
				mHandler.sendEmptyMessage(CHANGE_VOICE);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
            // Each new press clears any earlier denial and up-trigger, so a new attempt can start.
            mIsPermissionDenied = false;
            mIsUpTrigger = false;
			if (mCurState == STATE_NORMAL) {
				changeBtnState(BTN_STATE_MIC_PRESSED);
				showCancelTipDialog();
				if (null != mObserver) {
					mObserver.onRecordPressed();
				}
			} else if (mCurState == STATE_RECORD_SUC) {
				changeBtnState(BTN_STATE_PLAY_PRESSED);
			} else if (mCurState == STATE_RECORD_PLAYING) {
				changeBtnState(BTN_STATE_STOP_PRESSED);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mIsRecording) {
				WeiboLogTool.e("RecorderButton", "action move: recording");
				// Dragging more than Y_LIMIT pixels above the top switches to CANCEL; dragging
				// back below it resumes RECORDING.
				if (wantCancel(x, y)) {
					updateCancelTipDialog(true);
					changeState(STATE_CANCEL);
				} else {
					updateCancelTipDialog(false);
					changeState(STATE_RECORDING);
				}
			} else {
				WeiboLogTool.e("RecorderButton", "action move: not   recording");
				if (mCurState == STATE_RECORD_SUC) {
					if (beOutsideBtn(x, y)) {
						changeBtnState(BTN_STATE_PLAY_NORMAL);
					} else {
						changeBtnState(BTN_STATE_PLAY_PRESSED);
					}
				} else if (mCurState == STATE_RECORD_PLAYING) {
					if (beOutsideBtn(x, y)) {
						changeBtnState(BTN_STATE_STOP_NOTMAL);
					} else {
						changeBtnState(BTN_STATE_STOP_PRESSED);
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
            mIsUpTrigger = true;
			// Drops a pending MEDIA_PREPARED so a release right after preparing does not start the
			// timer.
			mHandler.removeMessages(MEDIA_PREPARED);
            if (mIsPermissionDenied) {
                break;
            }
			if (mIsTimeOver) {
				mIsTimeOver = false;
				return super.onTouchEvent(event);
			}
			if (mCurState == STATE_RECORD_SUC) {
				if (!beOutsideBtn(x, y)) {
					startAudioPlayer();
				}
				return super.onTouchEvent(event);
			} else if (mCurState == STATE_RECORD_PLAYING) {
				if (!beOutsideBtn(x, y)) {
					mPlayerManager.stopMusic();
					resetPlayer();
					changeState(STATE_RECORD_SUC);
				}
				return super.onTouchEvent(event);
			}
			// Lifting before the long click fired abandons the press and reports a cancel.
			if (!mIsLongClick && mCurState == STATE_NORMAL) {
				resetInner();
				changeState(STATE_NORMAL);
				changeBtnState(BTN_STATE_MIC_NORMAL);
				dissCancelTipDialog();
				if (null != mObserver) {
					mObserver.onRecordCancel();
				}
				return super.onTouchEvent(event);
			}
			// Recording never started or lasted under one second. If the state was not NORMAL,
			// changeState already reported onRecordCancel, and cancelNotified stops a second
			// report.
			if (!mIsRecording || mRecordTime < 1) {
				mRecorderManager.cancel();
				boolean cancelNotified = mCurState != STATE_NORMAL;
				changeState(STATE_NORMAL);
				changeBtnState(BTN_STATE_MIC_NORMAL);
				dissCancelTipDialog();
				mHandler.sendEmptyMessage(TOAST_FOR_TOO_SHORT);
				if (null != mObserver && !cancelNotified) {
					mObserver.onRecordCancel();
				}
			} else {
				// A release while in CANCEL discards the file; a release in RECORDING keeps it.
				if (mCurState == STATE_RECORDING) {
					handleFinishRecord();
				} else if (mCurState == STATE_CANCEL) {
					mRecorderManager.cancel();
					changeState(STATE_NORMAL);
				}
			}
			resetInner();
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Delegates to the recorder manager with the caller's argument.
	 */
	public int getVoiceLevel(int i) {
		return mRecorderManager.getVoiceLevel(i);
	}

	private void startRecord() {
		mIsLongClick = true;
		mRecordFilePath = null;
		mRecorderManager.prepareRecorder();

	}

	private void startAudioPlayer() {
		boolean suc = mPlayerManager.playMusic(mRecordFilePath);
		if (suc) {
			if (null != mObserver) {
				mObserver.onAudioStart();
			}
			changeState(STATE_RECORD_PLAYING);
		}
	}

	/**
     * 录音完成后保存信息
     */
    private void handleFinishRecord() {
        // Captures the length before release; onRecordEnd receives milliseconds, e.g. 12 s becomes
        // 12000.
        mMaxRecordTime = mRecordTime;
        changeState(STATE_RECORD_SUC);
        // The recorder is released before its path is read, so observers get the finished file's
        // path.
        mRecorderManager.release();
        mRecordFilePath = mRecorderManager.getPath();
        if (null != mObserver) {
        	WeiboLogTool.e("RecorderButton", "record path: " + mRecorderManager.getPath());
        	mObserver.onRecordTimeInc(mMaxRecordTime);
        	mObserver.onRecordEnd(mRecorderManager.getPath(), mRecordTime * 1000);
        }
    }

	public void reset() {
		resetInner();
		changeState(STATE_NORMAL);
	}

	/**
	 * Clears the recording and long-click flags and rescales progress to the recording limit. Only
	 * NORMAL also zeroes the times, through changeState.
	 */
	private void resetInner() {
		mIsRecording = false;
		mIsLongClick = false;
		mPlayedTime = 0;
		setMax(MAX_RECORD_TIME);
		setProgress(0);
	}

	private void resetPlayer() {
		if (null != mObserver) {
			mObserver.onAudioStop(mMaxRecordTime);
		}
		mPlayedTime = 0;
		setProgress(0);
	}

	/**
	 * Only the vertical position counts. With the 50-pixel limit, y = -51 cancels and y = -50 does
	 * not.
	 */
	private boolean wantCancel(int x, int y) {
		if (y < -1 * Y_LIMIT) {
			return true;
		}
		return false;
	}

	/**
	 * Touch coordinates are relative to the view, so the button spans 0..width and 0..height
	 * inclusive.
	 */
	private boolean beOutsideBtn(int x, int y) {
		if (x < 0 || x > getWidth() || y < 0 || y > getHeight()) {
			return true;
		}
		return false;
	}

	private void changeState(int curState) {
		// Repeating the current state does nothing, so side effects such as onRecordCancel fire
		// once per transition.
		if (mCurState != curState) {
			mCurState = curState;
			switch (mCurState) {
			case STATE_NORMAL:
				changeBtnState(BTN_STATE_MIC_NORMAL);
				dissCancelTipDialog();
				// Returning to NORMAL forgets the clip length, so a later release reads
				// mRecordTime as 0.
				mRecordTime = 0;
				mMaxRecordTime = 0;
				if (null != mObserver) {
					mObserver.onRecordCancel();
				}
				break;
			case STATE_RECORD_SUC:
				WeiboLogTool.e("RecorderButton", "state record suc: ");
				changeBtnState(BTN_STATE_PLAY_NORMAL);
				dissCancelTipDialog();
				break;
			case STATE_RECORD_PLAYING:
				WeiboLogTool.e("RecorderButton", "state record playing: ");
				changeBtnState(BTN_STATE_STOP_NOTMAL);
				startRoundProgress();
				break;
			default:
				break;
			}
		}
	}

	private void changeBtnState(int btnState) {
		switch (btnState) {
		case BTN_STATE_MIC_NORMAL:
			setBackgroundResource(R.drawable.social_publish_button_voice_normal);
			break;
		case BTN_STATE_MIC_PRESSED:
			setBackgroundResource(R.drawable.social_publish_button_voice_pressed);
			break;
		case BTN_STATE_PLAY_NORMAL:
			setBackgroundResource(R.drawable.social_publish_button_play_normal);
			break;
		case BTN_STATE_PLAY_PRESSED:
			setBackgroundResource(R.drawable.social_publish_button_play_pressed);
			break;
		case BTN_STATE_STOP_NOTMAL:
			setBackgroundResource(R.drawable.social_publish_button_stop_normal);
			break;
		case BTN_STATE_STOP_PRESSED:
			setBackgroundResource(R.drawable.social_publish_button_stop_pressed);
			break;
		default:
			break;
		}
	}

    /**
     * Cancels the recorder, reverts to NORMAL and reports onRecorderFail. When needToast is true
     * it also shows a permission-denied toast.
     */
    private void resetAfterDenied(boolean needToast) {
        mRecorderManager.cancel();
        resetInner();
        changeState(STATE_NORMAL);
        changeBtnState(BTN_STATE_MIC_NORMAL);
        dissCancelTipDialog();
        if (null != mObserver) {
            mObserver.onRecorderFail();
        }
        if(needToast){
            ToastUtils.display(getContext(), R.string.weibo_audio_permission_denied);
        }
    }

	/**
	 * The three tip helpers forward to the slide listener and do nothing when none is set.
	 */
	private void showCancelTipDialog() {
		if (null != mOnFingerSlideListener) {
			mOnFingerSlideListener.onShowCancelTips();
		}
	}

	private void updateCancelTipDialog(boolean level) {
		if (null != mOnFingerSlideListener) {
			mOnFingerSlideListener.onUpdateCancelTips(level);
		}
	}

	private void dissCancelTipDialog() {
		if (null != mOnFingerSlideListener) {
			mOnFingerSlideListener.onDissCancelTips();
		}
	}

	public interface OnFingerSlideListener {

		void onUpdateCancelTips(boolean boo);

		void onShowCancelTips();

		void onDissCancelTips();

	}

	private OnFingerSlideListener mOnFingerSlideListener;

	public void setOnFingerSlideListener(OnFingerSlideListener listener) {
		this.mOnFingerSlideListener = listener;
	}

}
