/*
 * Plays one recorded file at a time through a single MediaPlayer held by a process-wide instance,
 * and works with the system audio focus. playMusic stops current playback, which reports the last
 * path to the IOnAudioEnd listener, then resets, prepares synchronously and starts the new file.
 * Natural completion stops the player and gives focus back; permanent focus loss while playing
 * also stops it. destroyMusic releases the player and clears the instance so the next getInstance
 * builds a new one.
 */
package com.nd.android.weiboui.utils.recorder;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import java.io.IOException;

public class RecordPlayerManager {
	private MediaPlayer mMediaPlayer;
	private static RecordPlayerManager sRecordPlayerManager;
	private String mRecordPath;
	private IOnAudioEnd mOnAudioEnd;
	/**
	 * The same listener object is passed when requesting and abandoning focus, since abandoning is
	 * matched by listener.
	 */
	private final AudioFocusListener mFocusListener = new AudioFocusListener();
	/**
	 * Set only by requestAudioFocus; until then abandonFocus does nothing.
	 */
	private AudioManager mAudioManager;

	
	private RecordPlayerManager() {
		initPlayer() ;
	}
	
	public static RecordPlayerManager getInstance() {
		if (sRecordPlayerManager == null) {
			synchronized (RecordPlayerManager.class) {
				sRecordPlayerManager = new RecordPlayerManager();
			}
		}
		return sRecordPlayerManager;
	}
	
	
	
	private void initPlayer() {
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer arg0) {
				// stopMusic also notifies the IOnAudioEnd listener with the finished path.
				stopMusic();
				abandonFocus();
			}
		});
	}
	
	public boolean playMusic(String path) {
		boolean isResult = false;
		if (!TextUtils.isEmpty(path)) {
			// Notifies the listener with the previous path before the new source replaces it.
			stopMusic();
			try {
				mMediaPlayer.reset();
				mMediaPlayer.setDataSource(path);
				// prepare blocks the calling thread; an IOException leaves mRecordPath unchanged
				// and the method returns false.
				mMediaPlayer.prepare();
				mMediaPlayer.start();
				mRecordPath = path;
				isResult = true;
			} catch (IOException e) {
				e.printStackTrace();
			} 
		}
		return isResult;
	}
	
	/**
	 * 关闭播放器
	 */
	public void stopMusic() {
		try {
			if(mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		
		// Runs even when nothing was playing, passing the last played path, which may be null.
		if (mOnAudioEnd != null) {
			mOnAudioEnd.onAudioEnd(mRecordPath);
		}
	}
	
	/**
	 * 销毁播放器，用完之后，将停止播放并且释放内存，并且置为null
	 */
	public void destroyMusic() {
		abandonFocus();
		try {
			try {
				mMediaPlayer.stop() ;
			} catch (IllegalStateException e) {
				e.printStackTrace() ;
			}
			mMediaPlayer.release() ;
			mRecordPath = null ;
			// This object's player is released for good; clearing the static field makes
			// getInstance create a fresh manager.
			sRecordPlayerManager = null ;
		} catch (IllegalStateException e) {
			e.printStackTrace() ;
		}
	}
	/**
	 * 音频路径
	 */
	public String getAudioPath() {
		return mRecordPath;
	}
	
	/**
	 * 播放控制器是否在播放中
	 * @return true,前台正在播放
	 */
	public boolean isPlayerPlaying() {
		boolean bPlaying = false ;
		try {
			bPlaying = mMediaPlayer.isPlaying() ;
		} catch (IllegalStateException e) {
			e.printStackTrace() ;
		}
		return bPlaying ;
	}
	
	/**
	 * 系统后台播放器是否在播放中
	 * @return true.后台有音乐播放
	 */
	public boolean isSystemAudioPlaying(Context context) {
		AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		return mAudioManager.isMusicActive() ;
	}
	
	/**
	 * 向系统申请音频焦点
	 * @param context
	 * @return true 获得焦点，false 未获得焦点
	 */
	public boolean requestAudioFocus(Context context) {
		mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		int ret = mAudioManager.requestAudioFocus(mFocusListener,
				AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		return ret == AudioManager.AUDIOFOCUS_REQUEST_GRANTED ;
	}

	private void abandonFocus() {
		if (mAudioManager != null) {
			mAudioManager.abandonAudioFocus(mFocusListener);
		}
	}
	
	
	public interface IOnAudioEnd {
		public void onAudioEnd(String path); 
	}
	
	public void setOnAudioEnd(IOnAudioEnd onAudioEnd) {
		mOnAudioEnd = onAudioEnd;
	}
	
	/**
	 * 音频焦点监听器，如果播放控制器是播放中，系统抛失焦点事件，则停止播放
	 */
	private class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

		@Override
		public void onAudioFocusChange(int focusChange) {
			// Only AUDIOFOCUS_LOSS stops playback; transient losses are ignored.
			if (isPlayerPlaying() && focusChange == AudioManager.AUDIOFOCUS_LOSS) {
				getInstance().stopMusic() ;
			}
		}
	}
}
