/*
 * Shows a voice attachment as a tile that plays its audio with a countdown animation. The audio is
 * downloaded first if no local copy exists. setAttachInfo rebinds the tile to an attachment and
 * computes the local cache file from its uri. onAttachItemClick then chooses one of three actions:
 * stop playback, play the cached file, or download into a ".tmp" path next to it while a progress
 * view runs. Download callbacks count only when their file path equals mTmpFilePath. The finished
 * temp file is renamed onto the cache path, and mCommand starts playback once the loading view is
 * done. Failures show a fail icon and a toast and clear mIsDownLoading, so a later tap retries.
 */
package com.nd.android.weiboui.widget.weibo.attachView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.weibo.bean.user.MicroblogImageSession;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.AttachInfo;
import com.nd.android.weiboui.business.com.MicroblogUploadCom;
import com.nd.android.weiboui.utils.common.NetWorkUtils;
import com.nd.android.weiboui.utils.common.ToastUtils;
import com.nd.android.weiboui.utils.recorder.RecordPlayerManager;
import com.nd.android.weiboui.widget.SquareRelativeLayout;
import com.nd.android.weiboui.widget.recorder.AudioAnimationAsyncManager;
import com.nd.android.weiboui.widget.recorder.CirculateBackgroundView;
import com.nd.android.weiboui.widget.weibo.attachView.AttachViewFactory.AttachView;
import com.nd.android.weiboui.widget.weibo.attachView.AttachViewFactory.AttachViewConfig;
import com.nd.android.weiboui.widget.weibo.attachView.AttachViewFactory.onAttachActionListener;
import com.nd.sdp.android.common.res.widget.NdLoading;
import com.nd.sdp.android.common.res.widget.NdLoading.AnimEndCommand;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.datatransfer.SelfException.DuplicateTaskException;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.GlobalSetting;
import com.nd.weibo.WeiboComponent;

import java.io.File;
import java.util.UUID;

/**
 * 音频规则对应的view
 */
public class AttachAudioView extends SquareRelativeLayout implements
		OnClickListener, AttachView {
	private AttachInfo mAttachInfo;
	private AttachViewConfig mAttachViewConfig;
	private onAttachActionListener mAttachActionListener;
	private ImageView mIvContent;
	private ImageButton mIbDelete;
	private TextView mTvDuration;
	private CirculateBackgroundView mAnimationCbv;
	private NdLoading mNdLoading;

	/**
	 * True while this tile has a download running. It blocks a second download on repeated taps
	 * and is cleared on success, on failure and by dealWithHistory.
	 */
	private boolean mIsDownLoading;
	/**
	 * Path handed to the player after a download: the cache path if the rename succeeded,
	 * otherwise the temp path.
	 */
	private String mToPlayAudioUri;

	/**
	 * Cache file for the current attachment, recomputed in setAttachInfo; whether it exists
	 * decides between playing directly and downloading.
	 */
	private File mLocalAudioFile;
	/**
	 * Temp path of the download this tile is waiting for, or null. It is set to the cache path
	 * plus ".tmp" when a download starts and cleared on each bind, so callbacks for any other path
	 * do not touch this tile's views.
	 */
	private String mTmpFilePath;

	private IDataProcessListener mDownloadListener = new IDataProcessListener() {
		@Override
		public void onNotifyProgress(String strFileUrl, String strFilePath,
				boolean bIsUpload, long lCurrentCount, long lMaxCount) {
			// The null check comes first: after a rebind clears mTmpFilePath, late progress from
			// an earlier download is ignored.
			if (mTmpFilePath != null && strFilePath.equals(mTmpFilePath)) {
				mNdLoading.updateProgress(lCurrentCount, lMaxCount);
			}
		}

		@Override
		public void onNotifyPostFail(String strFileUrl, String strFilePath,
				boolean bIsUpload, Exception exception) {
			if (mTmpFilePath != null && strFilePath.equals(mTmpFilePath)) {
				// A duplicate-task error means the same file is already being fetched, so the tile
				// goes back to its idle voice icon instead of showing a failure.
				if (exception instanceof DuplicateTaskException) {
					ToastUtils.display(getContext(),
							R.string.weibo_audio_is_downloading);
					dealWithHistory();
				} else {
					ToastUtils.display(getContext(),
							R.string.weibo_audio_down_err);
					// Any other error shows the fail icon and background, and clears the flag so
					// the next tap can start a fresh download.
					mNdLoading.finishLoading(false, null);
					mIsDownLoading = false;
					mIvContent.setVisibility(View.VISIBLE);
					mIvContent
							.setImageResource(R.drawable.social_weibo_icon_loading_fail);
					setBackgroundResource(R.color.color4);
				}
			}
			// A duplicate task's file is still being written by the running download.
			if (!(exception instanceof DuplicateTaskException)) {
				(new File(strFilePath)).delete();
			}
		}

		@Override
		public void onNotifyPostExecute(String strFileUrl, String strFilePath,
				boolean bIsUpload, Object result) {
			// Example: with cache path P and temp path P.tmp, a successful rename leaves P in
			// place, and later taps find it through exists() and play it without downloading.
			if (mTmpFilePath != null && strFilePath.equals(mTmpFilePath)) {
				File tmpFile = new File(mTmpFilePath);
				boolean isSuc = tmpFile.renameTo(mLocalAudioFile);
				mToPlayAudioUri = isSuc ? mLocalAudioFile.getAbsolutePath()
						: mTmpFilePath;
				mIsDownLoading = false;
				// mCommand is handed to the loading view as its end command; it restores the voice
				// icon and decides whether to play.
				mNdLoading.finishLoading(true, mCommand);
			} else {
				// Handles a finished download this tile is no longer waiting for. If the path
				// contains ".tmp", everything from there on is cut and the file is renamed, so
				// "P.tmp" becomes "P" and the cache is still filled for a later tap.
				int index = strFilePath.indexOf(".tmp");
				if (index != -1) {
					String realPath = strFilePath.substring(0, index);
					File tmpBigFile = new File(strFilePath);
					tmpBigFile.renameTo(new File(realPath));
				}
			}
		}

		@Override
		public void onNotifyBeginExecute(String strFileUrl, String strFilePath,
				boolean bIsUpload) {

		}
	
	};
	
	/**
	 * The contains() check passes only when the downloaded path contains the current attachment's
	 * uri. A tile rebound to another attachment during the download therefore shows its icon
	 * instead of playing the old audio.
	 */
	private AnimEndCommand mCommand = new AnimEndCommand() {
		@Override
		public void execute() {
			mIvContent.setImageResource(R.drawable.social_weibo_icon_voice);
			setBackgroundResource(R.color.color14);
			if(mToPlayAudioUri.contains(mAttachInfo.getUri())) {
				startAudioPlayer(mToPlayAudioUri);
			} else {
				mIvContent.setVisibility(View.VISIBLE);
			}
		}
	};

	public AttachAudioView(Context context) {
		this(context, null);
	}

	public AttachAudioView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AttachAudioView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		inflate(getContext(), R.layout.weibo_view_attch_audio, this);
		setBackgroundResource(R.color.color14);
		mTvDuration = (TextView) findViewById(R.id.tvDuration);
		mIvContent = (ImageView) findViewById(R.id.ivContent);
		mIbDelete = (ImageButton) findViewById(R.id.ibDelete);
		mNdLoading = (NdLoading) findViewById(R.id.ndLoading);
	    mAnimationCbv = (CirculateBackgroundView) findViewById(R.id.cbv_animation);
	    
		// While the countdown runs, onTimeDes writes the remaining seconds into the label (7 shows
		// as 7"). When it ends, the animation hides, the icon returns and the full duration is
		// shown again.
		mAnimationCbv.setAnimationObserver(new CirculateBackgroundView.IAnimationObserver() {
			@Override
			public void onAnimationEnd() {
				mAnimationCbv.setVisibility(View.GONE);
				mIvContent.setVisibility(View.VISIBLE);
				setDuration();
			}

			@Override
			public void onTimeDes(int remainTimeInSec) {
				mTvDuration.setText(remainTimeInSec + "\"");
			}
		});

		// Tapping the running animation stops playback, and the handler returns true.
		mAnimationCbv.setOnAnimationClickListener(new CirculateBackgroundView.IOnAnimationClickListener() {
					@Override
					public boolean onClick(CirculateBackgroundView cbv) {
						RecordPlayerManager.getInstance().stopMusic();
						return true;
					}
				});
		mAnimationCbv.setSpeed(11);
		
		// Only the tile and the delete button are wired; onClick tells them apart by id and
		// identity.
		this.setOnClickListener(this);
		mIbDelete.setOnClickListener(this);
	}

	@Override
	public void setAttachInfo(AttachInfo attachInfo,
			AttachViewConfig attachViewConfig) {
		// Both arguments are required; a null in either leaves the tile bound to its previous
		// attachment.
		if (attachInfo == null || attachViewConfig == null) {
			return;
		}
		this.mAttachInfo = attachInfo;
		mAttachViewConfig = attachViewConfig;
		// Edit mode only shows the delete button. Display mode sizes the animation to the
		// configured width and half the configured height, so height 200 gives 100. It then clears
		// any playback or loading left over from an earlier binding.
		if (mAttachViewConfig.isEditMode) {
			mIbDelete.setVisibility(View.VISIBLE);
		} else {
			mIbDelete.setVisibility(View.GONE);
			
            if (mAttachViewConfig.width > 0) {
            	mAnimationCbv.getLayoutParams().width = attachViewConfig.width;
            }
            
            if (mAttachViewConfig.height > 0) {
            	mAnimationCbv.getLayoutParams().height = attachViewConfig.height / 2;
            }
			
			dealWithHistory();
		}
		setDuration();
		
		// Clearing mTmpFilePath detaches any download still running for an earlier binding, so its
		// callbacks no longer update this tile.
		mLocalAudioFile = GlobalSetting.getAudioFilePath(mAttachInfo.getUri());
		mTmpFilePath = null;
	}

	private void setDuration(){
		// The duration is treated as milliseconds: integer division gives whole seconds, clamped
		// at zero, so 4500 shows 4" and -300 shows 0".
		long duration = Math.max(mAttachInfo.duration / 1000, 0);
		mTvDuration.setText(duration + "\"");
	}
	
	@Override
	public void onClick(View v) {
		// Delete only notifies the listener. A tap on the tile goes to the listener first and to
		// onAttachItemClick only if there is no listener or it returns false.
		if (v.getId() == R.id.ibDelete) {
			if (mAttachActionListener != null) {
				mAttachActionListener.onAttachDelete(mAttachInfo);
			}
		} else if (v == this
				&& (mAttachActionListener == null || !mAttachActionListener
						.onAttachItemClick(this, mAttachInfo))) {
			onAttachItemClick();
		}
	}

	@Override
	public void setAttachActionListener(onAttachActionListener attachActionListener) {
		mAttachActionListener = attachActionListener;
	}

	@Override
	public void onAttachItemClick() {
        // A visible animation means this tile is playing, so a tap stops it. Otherwise a cached
        // file plays at once. A download needs network access and no download already running for
        // this tile.
        if (mAnimationCbv.getVisibility() == View.VISIBLE) {
            RecordPlayerManager.getInstance().stopMusic();
        } else {
            if (mLocalAudioFile.exists()) {
                startAudioPlayer(mLocalAudioFile.getPath());
            } else {
                if (!NetWorkUtils.judgeNetWorkStatus(getContext())) {
                    ToastUtils.display(getContext(),R.string.weibo_net_warn_no_network);
                    return;
                }
                if (!mIsDownLoading) {
                    try {
                        // The uri is parsed before any state changes. A uri that is not a UUID
                        // throws IllegalArgumentException, and the catch below shows the fail
                        // state.
                        UUID uuid = UUID.fromString(mAttachInfo.getUri());
                        
                        mIsDownLoading = true;
                        setBackgroundResource(R.color.color14);
                        mIvContent.setVisibility(View.INVISIBLE);
                        mNdLoading.startLoading();
                        
                        // The download writes to the temp path, and only a completed download is
                        // renamed onto the cache path, so exists() never sees a partial file under
                        // that name.
                        mTmpFilePath = mLocalAudioFile.getAbsolutePath() + ".tmp";
                        final Dentry dentry = new Dentry.DentryBuilder()
                                .setDentryId(uuid).build();
                        // With the flag set, a background thread fetches an image session unless
                        // in guest mode, then downloads with that session's service name. If no
                        // session is obtained, it downloads without one. Without the flag, the
                        // download call is made on the current thread.
                        if (WeiboComponent.PROPERTY_NEED_PANGLU_UPDOWN) {
                            Thread panglu_thread = new Thread() {
                                @Override
                                public void run() {
                                    MicroblogImageSession session = null;
                                    if (!GlobalSetting.isGuestMode()) {
                                        try {
                                            session = MicroblogUploadCom
                                                            .getImageSession(
                                                                    GlobalSetting
                                                                            .getVirtualOrgId(),
                                                                    GlobalSetting
                                                                            .getVirtualVOrgId());
                                        } catch (DaoException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    try {
                                        if (session == null) {
                                            Logger.d("AttachAudioView",
                                                    "session is empty");
                                            Dentry.download(mTmpFilePath,
                                                    dentry, 0, false, null,
                                                    mDownloadListener, null,
                                                    null);
                                        } else {
                                            Dentry.download(mTmpFilePath,
                                                    dentry, 0, false, null,
                                                    mDownloadListener, null,
                                                    null,
                                                    MicroblogUploadCom
                                                            .getServiceName(session),
                                                    0L,
                                                    1);
                                        }
                                    } catch (DaoException | IllegalStateException e) {
                                        e.printStackTrace();
                                        // As below: the loading ends on the UI thread, so a tap retries.
                                        post(new Runnable() {
                                            @Override
                                            public void run() {
                                                mIsDownLoading = false;
                                                mNdLoading.finishLoading(false, null);
                                                mIvContent.setVisibility(View.VISIBLE);
                                                mIvContent
                                                        .setImageResource(R.drawable.social_weibo_icon_loading_fail);
                                                setBackgroundResource(R.color.color4);
                                                ToastUtils.display(getContext(),
                                                        R.string.weibo_audio_down_err);
                                            }
                                        });
                                    }
                                }
                            };
                            panglu_thread.start();
                        } else {
                            Dentry.download(mTmpFilePath,
                                    dentry, 0, false, null,
                                    mDownloadListener, null,
                                    null);
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        mIsDownLoading = false;
                        mNdLoading.finishLoading(false, null);
                        mIvContent.setVisibility(View.VISIBLE);
                        mIvContent
                                .setImageResource(R.drawable.social_weibo_icon_loading_fail);
                        setBackgroundResource(R.color.color4);
                        ToastUtils.display(getContext(),
                                R.string.weibo_audio_down_err);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        mIsDownLoading = false;
                        mNdLoading.finishLoading(false, null);
                        mIvContent.setVisibility(View.VISIBLE);
                        mIvContent
                                .setImageResource(R.drawable.social_weibo_icon_loading_fail);
                        setBackgroundResource(R.color.color4);
                        ToastUtils.display(getContext(),
                                R.string.weibo_net_warn_no_network);
                    } catch (DaoException e) {
                        e.printStackTrace();
                        mIsDownLoading = false;
                        mNdLoading.finishLoading(false, null);
                        mIvContent.setVisibility(View.VISIBLE);
                        mIvContent
                                .setImageResource(R.drawable.social_weibo_icon_loading_fail);
                        setBackgroundResource(R.color.color4);
                        ToastUtils.display(getContext(),
                                R.string.weibo_audio_down_err);
                    }
                }
            }
        }
	}
	
	/**
	 * The animation view is registered with the player manager before playback, and audio focus is
	 * requested only when system audio is already playing. On success the countdown runs for the
	 * attachment's duration; on failure the icon returns with an error toast.
	 */
	private void startAudioPlayer(String url) {
		AudioAnimationAsyncManager.getInstance().setRelatedView(mAnimationCbv);
		if(RecordPlayerManager.getInstance().isSystemAudioPlaying(getContext())) {
			RecordPlayerManager.getInstance().requestAudioFocus(getContext());
		}
		boolean playSuc = RecordPlayerManager.getInstance()
				.playMusic(url);
		if (playSuc) {
			mAnimationCbv.setVisibility(View.VISIBLE);
			mAnimationCbv.startAnimation(mAttachInfo.duration);
		} else {
			mIvContent.setVisibility(View.VISIBLE);
			ToastUtils.display(getContext(),
					R.string.weibo_play_audio_err);
		}
	}
	
	/**
	 * Returns the tile to idle: clears the download flag, shows the voice icon, destroys playback
	 * if the animation is visible, and ends a visible loading view. It is used on each
	 * display-mode bind and after a duplicate-task failure.
	 */
	private void dealWithHistory() {
		mIsDownLoading = false;
		mIvContent.setVisibility(View.VISIBLE);
		setBackgroundResource(R.color.color14);
		mIvContent.setImageResource(R.drawable.social_weibo_icon_voice);
		
		if (mAnimationCbv.getVisibility() == View.VISIBLE) {
			RecordPlayerManager.getInstance().destroyMusic();
			mAnimationCbv.setVisibility(View.GONE);
			mAnimationCbv.endAnimation();
		}

		if (mNdLoading.getVisibility() == View.VISIBLE) {
			mNdLoading.finishLoading(false, null);
		}
	}

}
