/*
 * A compound Android view that lets the user set a flower message as either text or a recorded
 * voice clip, then save or delete it through a listener. One BtnState field decides which controls
 * are shown and what the confirm button does when tapped, and only setBtnState assigns it after
 * construction. Uploads, deletes and duration reads run on FlowerService's thread pool, and their
 * results are posted back through the handler the view creates. A caller must set an
 * IFlowerMsgSetListener first, because upload and delete silently do nothing without one; setData
 * loads an existing message and destroy stops playback.
 */
package com.nd.android.flower.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.common.widget.recorder.library.AudioRecordConfig;
import com.nd.android.common.widget.recorder.library.AudioRecordManager;
import com.nd.android.common.widget.recorder.library.DefaultAudioRecordCallback;
import com.nd.android.common.widget.recorder.library.IAudioRecordCallback;
import com.nd.android.common.widget.recorder.library.IFileNameGenerator;
import com.nd.android.common.widget.recorder.library.player.AudioRecordPlayerConfig;
import com.nd.android.common.widget.recorder.library.player.SensorPlayerCallback;
import com.nd.android.flower.R;
import com.nd.android.flower.bean.FlowerMsgSet;
import com.nd.android.flower.dialog.CommonDialog;
import com.nd.android.flower.service.FlowerService;
import com.nd.android.flower.service.FlowerVoiceDownload;
import com.nd.android.flower.service.FlowerVoiceUpload;
import com.nd.android.flower.utils.SdCardUtils;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;

import java.io.File;
import java.util.concurrent.TimeoutException;

public class FlowerMsgSetView extends LinearLayout {

	private Context context;
	private ProgressBar downloadBar;
	private TextView titleView;
	private TextView titleNumView;
	private EditText edText;
	private Button voiceBtn;
	private Button confirmBtn;
	private TextView explainText;
	private TextView voiceView;
	private TextView voiceSecondsView;
	private View voiceLayout;
	private IFlowerMsgSetListener flowerMsgSetListener;

	/**
	 * Extension used both for new recordings and for downloaded voice files.
	 */
	private static final String RECORD_EXT = ".amr";
	private FlowerMsgSet currentData;
	/**
	 * Replaced straight away, because initData sets TEXT_EDIT during construction.
	 */
	private BtnState currentState = BtnState.CONFIRM;
	/**
	 * Set only by the player callbacks; a tap on the voice bubble reads it to choose between
	 * stopping and starting playback.
	 */
	private boolean isPlaying;
	private AnimationDrawable mAnimationRecord;
	/**
	 * True after a successful upload, or when setData loads a saved voice; when false, a tap on
	 * the voice bubble retries the upload instead of playing.
	 */
	private boolean isUploadSuc;
	/**
	 * Written by nameGenerator when a recording starts, by a finished download, and by setData;
	 * the record callbacks upload this field rather than their own path argument.
	 */
	private String mRecordPath;
	/**
	 * The two widths bound the voice bubble that setVoiceSeconds scales by duration.
	 */
	private int voiceMaxWidth;
	private int voiceMinWidth;

	public FlowerMsgSetView(Context context) {
		super(context);
		init(context);
	}

	public FlowerMsgSetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	private void init(Context context) {
		this.context = context;
		// The layout is attached to this view, so the findViewById calls below search its
		// children.
		LayoutInflater.from(context).inflate(R.layout.flower_msg_set_view, this);

		titleView = (TextView) findViewById(R.id.flower_msg_title);
		titleNumView = (TextView) findViewById(R.id.flower_msg_title_num);
		edText = (EditText) findViewById(R.id.flower_msg_set_edtext);
		voiceBtn = (Button) findViewById(R.id.flower_msg_set_voice_btn);
		confirmBtn = (Button) findViewById(R.id.flower_msg_set_confirm);
		explainText = (TextView) findViewById(R.id.flower_msg_explain);
		voiceView = (TextView) findViewById(R.id.flower_msg_set_voice_view);
		voiceSecondsView = (TextView) findViewById(R.id.flower_msg_set_voice_seconds);
		voiceLayout = findViewById(R.id.flower_msg_set_voice_layout);
		downloadBar = (ProgressBar) findViewById(R.id.progress_bar);

		voiceMinWidth = context.getResources().getDimensionPixelOffset(R.dimen.flower_msg_set_voice_minwidth);
		voiceMaxWidth = context.getResources().getDimensionPixelOffset(R.dimen.flower_msg_set_voice_maxwidth);
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		confirmBtn.setVisibility(View.VISIBLE);
		confirmBtn.setOnClickListener(btnOnclick);
		edText.addTextChangedListener(watcher);

		// Start in text editing, which enables the edit field and shows it while hiding the voice
		// controls.
		setBtnState(BtnState.TEXT_EDIT);
		initRecorder();
		voiceView.setOnClickListener(voiceOnclick);
	}

	/**
	 * 初始化录音控件
	 */
	private void initRecorder() {
		// Each callback swaps voiceBtn between pressed and normal backgrounds to match the
		// recording state; a successful or over-long recording is then uploaded as a voice
		// message.
		IAudioRecordCallback mAudioRecordCallback = new DefaultAudioRecordCallback(StyleUtils.contextThemeWrapperToActivity(context)) {

			@Override
			public void startRecord() {
				super.startRecord();
				voiceBtn.setBackgroundResource(R.drawable.flower_send_btn_white_pressed);
			}

			@Override
			public void recordError(Throwable error) {
				super.recordError(error);
				voiceBtn.setBackgroundResource(R.drawable.flower_send_btn_white_normal);
			}

			@Override
			public void recordTooLong(String recordPath, TimeoutException timeoutException) {
				super.recordTooLong(recordPath, timeoutException);
				voiceBtn.setBackgroundResource(R.drawable.flower_send_btn_white_normal);
				// Reached when the 120-second cap ends the recording; the clip recorded so far is
				// still uploaded.
				uploadData(1, mRecordPath);
			}

			@Override
			public void tryToCancelRecord() {
				super.tryToCancelRecord();
				voiceBtn.setBackgroundResource(R.drawable.flower_send_btn_white_normal);
			}

			@Override
			public void normalRecord() {
				super.normalRecord();
				voiceBtn.setBackgroundResource(R.drawable.flower_send_btn_white_pressed);
			}

			@Override
			public void recordSuccess(String recordPath) {
				super.recordSuccess(recordPath);
				voiceBtn.setBackgroundResource(R.drawable.flower_send_btn_white_normal);
				uploadData(1, mRecordPath);
			}
		};

		// The 120000 ms cap is also the divisor setVoiceSeconds uses to scale bubble width; clips
		// under 1000 ms are rejected and volume updates every 300 ms.
		AudioRecordConfig audioRecordConfig = new AudioRecordConfig.Builder()
		.setMaxRecordTime(120000L)
		.setMinRecordTime(1000L)
		.setRecrodPathGenerator(nameGenerator)
		.setVolumeChangeDuration(300L).setCallback(mAudioRecordCallback)
		.build();

		// Recording is driven by touches on voiceBtn through the manager's touch listener, not by
		// clicks.
		voiceBtn.setOnTouchListener(AudioRecordManager.getTouchListener(audioRecordConfig));
	}

	private IFileNameGenerator nameGenerator = new IFileNameGenerator() {

		@Override
		public String getFileName() {
			// Each call makes a fresh path stamped with the current milliseconds and keeps it in
			// mRecordPath so the later upload finds the same file.
			mRecordPath = SdCardUtils.getStorePath(context, String.valueOf(System.currentTimeMillis()),
					RECORD_EXT);
			return mRecordPath;
		}
	};

	private OnClickListener btnOnclick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The same button confirms, toggles text or voice editing, or deletes, depending on
			// the current state.
			switch (currentState) {
			case CONFIRM:// 确定时，保存数据
				// Trimmed, so input made only of spaces shows the empty hint instead of uploading.
				String data = edText.getText().toString().trim();
				if (TextUtils.isEmpty(data)) {
					showToast(R.string.flower_msg_set_empty_hit);
				} else {
					uploadData(0, data);
				}
				break;
			case TEXT_EDIT:// 文字编辑时，切换为语音编辑
				setBtnState(BtnState.VOICE_EDIT);
				break;
			case VOICE_EDIT:// 语音编辑时，切换为文字编辑
				setBtnState(BtnState.TEXT_EDIT);
				break;
			case TEXT_SAVE:
			case VOICE_SAVE:// 语音/文字保存时，删除之前数据
				showCommonDialog(R.string.flower_msg_set_delete_text_hit, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// With no listener, pressing OK does nothing.
						if (flowerMsgSetListener != null) {
							showProgressDialog();
							FlowerService.getThreadPool().execute(new Runnable() {

								@Override
								public void run() {
									// The delete call runs off the main thread; its result is
									// posted back to update the views.
									final boolean isSuc = flowerMsgSetListener.delete();
									handler.post(new Runnable() {

										@Override
										public void run() {
											dismissDialog();
											// On failure the progress dialog closes but the state
											// and text stay as they were.
											if (isSuc) {
												edText.setText("");
												setBtnState(BtnState.TEXT_EDIT);
												showToast(R.string.flower_msg_set_suc);
											}
										}
									});
								}
							});
						}
					}
				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});

				break;
			default:
				break;
			}
		}
	};

	private OnClickListener voiceOnclick = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// 如果本地文件存在， 优先播放
			if (!TextUtils.isEmpty(mRecordPath) && new File(mRecordPath).exists()) {
				// A local file that has not been uploaded yet is uploaded again, not played.
				if (isUploadSuc) {
					playAmr(mRecordPath);
				} else {
					uploadData(1, mRecordPath);
				}
			} else if (currentData != null && !TextUtils.isEmpty(currentData.getMsgText())) {
				FlowerVoiceDownload download = new FlowerVoiceDownload(new FlowerVoiceDownload.IProgressListener() {
					@Override
					public void onStart() {
						downloadBar.setVisibility(View.VISIBLE);
						// While downloading, the play icon and any failure mark are cleared.
						setVoiceViewDrawable(null, true);
					}

					@Override
					public void onSuccess(String newData) {
						downloadBar.setVisibility(View.GONE);
						mRecordPath = newData;
						if (flowerMsgSetListener != null) {
							flowerMsgSetListener.downloadVoiceSuc(currentData.getMsgText(), newData);
						}
						// A finished download shows the voice as saved and plays it at once.
						dualUploadVoiceResult(true);
						playAmr(mRecordPath);
					}

					@Override
					public void onProgress(long progress, long total) {

					}

					@Override
					public void onFail(String errmsg) {
						downloadBar.setVisibility(View.GONE);
						// A failed download shows the failure mark and still leaves the view in
						// VOICE_SAVE.
						dualUploadVoiceResult(false);
					}
				});
				String downloadUrl = CsManager.getDownCsUrlByRangeDen(currentData.getMsgText());
				String saveFile = SdCardUtils.getStorePath(context, String.valueOf(System.currentTimeMillis()),
						RECORD_EXT);
				download.startDownload(downloadUrl, new File(saveFile));
			} else {
				showToast(R.string.flower_msg_set_paly_err);
			}
		}
	};

	/**
	 * 按钮的几种状态
	 * 
	 */
	enum BtnState {
		// 确定
		CONFIRM,
		// 语音编辑
		VOICE_EDIT,
		// 文字编辑
		TEXT_EDIT,
		// 语音保存，可删除本条语音
		VOICE_SAVE,
		// 文字保存，可删除本条文字
		TEXT_SAVE
	}

	/**
	 * Counted in the units from getMsgContentCount, so 40 allows 40 characters in the 0–255 range
	 * or 20 characters outside it.
	 */
	private static final int MAX_INPUT = 40;
	private TextWatcher watcher = new TextWatcher() {
		// Text captured before each edit, used to roll back an edit that goes over the limit.
		private String previousText;
		private CharSequence currentText;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			previousText = s.toString();
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			currentText = s;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Disabled only in TEXT_SAVE, so text that setData fills in is ignored here and does
			// not switch the state to CONFIRM.
			if (!edText.isEnabled()) {
				return;
			}
			// Clearing the field empties the counter and returns to text editing, but only if the
			// counter was showing.
			if (TextUtils.isEmpty(currentText) && !TextUtils.isEmpty(titleNumView.getText().toString())) {
				titleNumView.setText("");
				setBtnState(BtnState.TEXT_EDIT);
			} else {
				int befLength = getMsgContentCount(previousText);
				int length = getMsgContentCount(currentText.toString());
				// For example, "ab中" counts 1 + 1 + 2 = 4 and shows "(4/40)".
				if (length > 0 && length <= MAX_INPUT) {
					String tip = "(" + length + "/" + MAX_INPUT + ")";
					titleNumView.setText(tip);
					titleNumView.setVisibility(View.VISIBLE);
					if (currentState != BtnState.CONFIRM) {
						setBtnState(BtnState.CONFIRM);
					}
				} else if (length > MAX_INPUT) {
					showToast(R.string.flower_msg_set_limit_hit);
					returnText(previousText, befLength, length);
				}
			}
		}
	};

	/**
	 * 输入超过时还原文字
	 * 
	 * @param previousText
	 * @param befLength
	 * @param length
	 */
	private void returnText(String previousText, int befLength, int length) {
		// Only an edit that raised the count is rolled back; setText here runs the watcher again
		// with the earlier text.
		if (befLength < length) {
			Logger.i("test2", "befLength=" + befLength + ",length=" + length + ",还原之前的输入:" + previousText);
			edText.setText(previousText);
			CharSequence text = edText.getText();
			if (text != null) {
				Spannable spanText = (Spannable) text;
				// Moves the cursor to the end of the restored text.
				Selection.setSelection(spanText, text.length());
			}
		}
	}

	/**
	 * 根据状态设置按钮的样式
	 * 
	 * @param state
	 */
	private void setBtnState(BtnState state) {
		currentState = state;

		// Any playback is stopped on every state change, before the views are updated.
		if (isPlaying) {
			AudioRecordManager.stopPlayer();
		}

		switch (state) {
		// CONFIRM only restyles the button and leaves every other view's visibility as it was.
		case CONFIRM:
			confirmBtn.setBackgroundResource(R.drawable.flower_msg_set_confirm_selector);
			confirmBtn.setText(R.string.flower_msg_set_confirm);
			break;
		case VOICE_EDIT:
			edText.setVisibility(View.GONE);
			voiceBtn.setVisibility(View.VISIBLE);
			voiceLayout.setVisibility(View.GONE);
			confirmBtn.setBackgroundResource(R.drawable.flower_msg_set_confirm_text_selector);
			confirmBtn.setText("");
			break;
		case VOICE_SAVE:
			edText.setVisibility(View.GONE);
			voiceBtn.setVisibility(View.GONE);
			voiceLayout.setVisibility(View.VISIBLE);
			confirmBtn.setBackgroundResource(R.drawable.flower_msg_set_confirm_delete_selector);
			confirmBtn.setText("");
			break;
		case TEXT_EDIT:
			// Re-enables the field that TEXT_SAVE disabled.
			edText.setEnabled(true);
			edText.setVisibility(View.VISIBLE);
			voiceLayout.setVisibility(View.GONE);
			voiceBtn.setVisibility(View.GONE);
			confirmBtn.setBackgroundResource(R.drawable.flower_msg_set_confirm_voice_selector);
			confirmBtn.setText("");
			break;
		case TEXT_SAVE:
			// Disabled so the saved text cannot be edited and the watcher ignores changes.
			edText.setEnabled(false);
			edText.setVisibility(View.VISIBLE);
			voiceLayout.setVisibility(View.GONE);
			voiceBtn.setVisibility(View.GONE);
			confirmBtn.setBackgroundResource(R.drawable.flower_msg_set_confirm_delete_selector);
			confirmBtn.setText("");
			break;
		default:
			break;
		}
	}

	/**
	 * 设置语音时长
	 */
	private void setVoiceSeconds() {
		// Zero makes the worker read the duration from the recorded file.
		setVoiceSeconds(0L);
	}

	private String getDurationStr(long duration) {
		// Integer division already floors; for example 2500 ms gives "2''".
		return (int) Math.floor(duration / 1000L) + "''";
	}

	private void setVoiceSeconds(final long duration) {
		Logger.d("test2", "--设置时长:" + duration);
		FlowerService.getThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				long time = duration;
				// A missing duration is read from the file on the worker thread, not on the main
				// thread.
				if (time <= 0 && !TextUtils.isEmpty(mRecordPath) && new File(mRecordPath).exists()) {
					time = FlowerVoiceUpload.getAmrDuration(new File(mRecordPath));
				}
				int width = 0;
				if (time > 0) {
					// Width grows linearly with time; with min 100, max 300 and 60000 ms, it is
					// 100 + 200 * 60000 / 120000 = 200.
					width = (int) (voiceMinWidth + (voiceMaxWidth - voiceMinWidth) * time / 120000L);
				}

				// A zero time leaves width at 0, which this raises to the minimum; clips over 120
				// s are capped at the maximum.
				if (width < voiceMinWidth) {
					width = voiceMinWidth;
				}

				if (width > voiceMaxWidth) {
					width = voiceMaxWidth;
				}

				final String text = getDurationStr(time);
				final int voiceWidth = width;
				Logger.i("test2", "--时长:" + text + ",voiceWidth = " + voiceWidth);

				handler.post(new Runnable() {

					@Override
					public void run() {
						// The cast requires voiceView's parent to be a FrameLayout.
						FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) voiceView
								.getLayoutParams();
						lp.width = voiceWidth;
						voiceView.setLayoutParams(lp);
						voiceSecondsView.setText(text);
					}
				});
			}
		});
	}

	/**
	 * 播放语音文件
	 * 
	 * @param mRecordPath
	 */
	private void playAmr(String mRecordPath) {
		// The parameter hides the field of the same name; a missing or empty path plays nothing.
		if (TextUtils.isEmpty(mRecordPath) || !new File(mRecordPath).exists()) {
			return;
		}

		// Tapping while playing stops playback, so the bubble acts as a play/stop toggle.
		if (isPlaying) {
			AudioRecordManager.stopPlayer();
		} else {
			final AudioRecordPlayerConfig playerConfig = new AudioRecordPlayerConfig.Builder(
					context)
					.setAudioRecordPlayerCallback(new SensorPlayerCallback(
							context) {

						@Override
						public void onStartPlayer(MediaPlayer pMediaPlayer) {
							super.onStartPlayer(pMediaPlayer);
							isPlaying = true;
							updatePlayAnimation(true);
						}

						@Override
						public void onPlayComplete() {
							// Completion is handled the same way as a stop: the flag is cleared
							// and the animation reset.
							super.onStopPlayer();
							isPlaying = false;
							updatePlayAnimation(false);
						}

						@Override
						public void onStopPlayer() {
							super.onStopPlayer();
							isPlaying = false;
							updatePlayAnimation(false);
						}

						private void updatePlayAnimation(boolean flag) {
							// The animation drawable is loaded once and reused for later
							// playbacks.
							if (mAnimationRecord == null) {
								mAnimationRecord = (AnimationDrawable) getResources()
										.getDrawable(
												R.drawable.flower_anim_play_record_white);
							}

							setVoiceViewDrawable(mAnimationRecord, true);

							if (flag) {
								mAnimationRecord.start();
							} else {
								// Stopping also resets the animation to its first frame.
								if (mAnimationRecord.isRunning()) {
									mAnimationRecord.stop();
									mAnimationRecord.selectDrawable(0);
								}
							}
						}

					}).setFilePath(mRecordPath).build();

			AudioRecordManager.play(context, playerConfig);
		}

	}

	/**
	 * Created on first use and reused for every later upload or delete.
	 */
	private ProgressDialog progressDialog;

	private void showProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(getResources().getString(R.string.flower_send_dialog_data_loadding));
		}
		progressDialog.show();
	}

	private void dismissDialog() {
		// Any exception from dismiss is printed and swallowed.
		try {
			progressDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 上传数据，msgType:0:文字，1：语音，
	 * msgContent:文字，或者录音文件地址
	 * 
	 * @param msgType
	 * @param msgContent
	 */
	private void uploadData(final int msgType, final String msgContent) {
		// With no listener, nothing is uploaded and no dialog appears.
		if (flowerMsgSetListener != null) {
			showProgressDialog();
			FlowerService.getThreadPool().execute(new Runnable() {

				@Override
				public void run() {
					// The result is written on the worker thread and read in the posted runnable.
					isUploadSuc = false;
					isUploadSuc = flowerMsgSetListener.upload(msgType, msgContent);
					handler.post(new Runnable() {

						@Override
						public void run() {
							// A type that matches neither constant only dismisses the dialog.
							switch (msgType) {
							case FlowerMsgSet.MSG_TYPE_TEXT:
								if (isUploadSuc) {
									setBtnState(BtnState.TEXT_SAVE);
								}
								break;
							case FlowerMsgSet.MSG_TYPE_VOICE:
								// Voice results are shown whether or not the upload worked; a
								// failure shows the failure mark so that a later tap retries.
								dualUploadVoiceResult(isUploadSuc);
								break;
							}
							dismissDialog();
						}
					});
				}
			});
		}
	}

	/**
	 * 处理录音上传结果
	 * 
	 * @param isSuc
	 */
	private void dualUploadVoiceResult(boolean isSuc) {
		// Always ends in VOICE_SAVE, and the duration is read from the file in mRecordPath.
		Drawable left = getResources().getDrawable(R.drawable.flower_anim_play_record_white);
		setVoiceViewDrawable(left, isSuc);
		setVoiceSeconds();
		setBtnState(BtnState.VOICE_SAVE);
	}

	private void setVoiceViewDrawable(Drawable left, boolean isSuc) {
		Drawable right = null;
		// The failure icon goes on the right side only when isSuc is false; a null left drawable
		// clears the play icon.
		if (!isSuc) {
			right = getResources().getDrawable(R.drawable.flower_voice_send_failed);
		}
		voiceView.setCompoundDrawablesWithIntrinsicBounds(left, null, right, null);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setExpain(String exp) {
		explainText.setText(exp);
	}

	/**
	 * 设置
	 * 
	 * @param data
	 */
	public void setData(FlowerMsgSet data) {
		currentData = data;
		// A null message or one with empty text resets the view to an empty text editor.
		if (data == null || TextUtils.isEmpty(data.getMsgText())) {
			edText.setText("");
			setBtnState(BtnState.TEXT_EDIT);
		} else {
			switch (currentData.getMsgType()) {
			case FlowerMsgSet.MSG_TYPE_TEXT:
				// The state is set before the text so that the disabled field makes the watcher
				// skip this change.
				setBtnState(BtnState.TEXT_SAVE);
				edText.setText(currentData.getMsgText());
				break;
			case FlowerMsgSet.MSG_TYPE_VOICE:
				// A loaded voice counts as already uploaded, so a tap plays it if msgPath exists
				// locally, or downloads it if not.
				isUploadSuc = true;
				setBtnState(BtnState.VOICE_SAVE);
				mRecordPath = currentData.getMsgPath();
				Drawable left = getResources().getDrawable(R.drawable.flower_anim_play_record_white);
				setVoiceViewDrawable(left, true);
				// A stored duration of zero or less makes setVoiceSeconds read the length from the
				// file.
				setVoiceSeconds(currentData.getDuration());
				break;
			}
		}
	}

	/**
	 * 释放
	 */
	public void destroy() {
		if (isPlaying) {
			AudioRecordManager.stopPlayer();
		}
	}

	/**
	 * Created when the view is constructed, so its posted runnables run on that thread's looper.
	 */
	private Handler handler = new Handler();

	public void setFlowerMsgSetListener(IFlowerMsgSetListener flowerMsgSetListener) {
		this.flowerMsgSetListener = flowerMsgSetListener;
	}

	public interface IFlowerMsgSetListener {
		/**
		 * 上传本地数据
		 * 
		 * @param msgType
		 *            文本或者录音
		 * @param msgContent
		 *            文本字符，或者录音文件地址
		 * @return 是否成功
		 */
		boolean upload(int msgType, String msgContent);

		/**
		 * 下载成功时回调
		 * 
		 * @param cdnUrl
		 * @param newData
		 */
		void downloadVoiceSuc(String cdnUrl, String newData);

		/**
		 * 删除数据
		 * 
		 * @return 是否成功
		 */
		boolean delete();
	}

	private Toast toast;

	/**
	 * 显示提示信息
	 * 
	 * @param msgId
	 */
	private void showToast(int msgId) {
		// One toast is reused so that a new message replaces the one showing instead of queuing
		// behind it.
		if (toast == null) {
			toast = Toast.makeText(context, msgId, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msgId);
		}
		toast.show();
	}

	/**
	 * 显示确认框
	 * 
	 * @param msgId
	 * @param okOnclick
	 * @param cancelOnclick
	 */
	private void showCommonDialog(int msgId, DialogInterface.OnClickListener okOnclick,
			DialogInterface.OnClickListener cancelOnclick) {
		CommonDialog.Builder builder = new CommonDialog.Builder(context);
		builder.setMessage(msgId);
		builder.setTitle(R.string.flower_msg_set_dialog_title);
		builder.setPositiveButton(R.string.flower_send_dialog_ok, okOnclick);
		builder.setNegativeButton(R.string.flower_send_dialog_cancel, cancelOnclick);
		builder.create().show();
	}

	/**
	 * 获取消息内容长度，中文算2个，英文算1个
	 * 
	 * @param msgContent
	 * @return
	 */
	private int getMsgContentCount(String msgContent) {
		int i, cc = 0;
		// Loops over UTF-16 units, so a character outside the BMP is counted at both of its
		// indices, 2 each, which gives 4.
		for (i = 0; i < msgContent.length(); i++) {
			int ascii = Character.codePointAt(msgContent, i);
			if (ascii >= 0 && ascii <= 255) {
				cc++;
			} else {
				cc += 2;
			}
		}
		return cc;
	}
}
