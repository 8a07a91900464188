/*
 * Records microphone audio as AMR narrowband files in one directory through a process-wide
 * instance. prepareRecorder creates the directory if needed, picks a random file name, configures
 * and starts a new MediaRecorder, and reports the outcome to a weakly held listener. release stops
 * and frees the recorder; cancel also deletes the file. getVoiceLevel turns the recorder's peak
 * amplitude into a display level.
 */
package com.nd.android.weiboui.utils.recorder;

import android.media.MediaRecorder;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.UUID;

public class RecorderManager {

	private static RecorderManager sRecorderManager;

	private MediaRecorder mMediaRecorder;

	/**
	 * Set only by the constructor, so the directory given to the first getRecorderManager call is
	 * kept; later dir arguments are ignored.
	 */
	private static String sDir;
	private String mCurPath;
	/**
	 * Held weakly so the manager does not keep its listener alive; once collected, callbacks are
	 * skipped.
	 */
	private WeakReference<RecorderManagerListener> mListenerWk;

	/**
	 * 
	 * 录制的文件存放的根目录
	 * 
	 */
	private RecorderManager(String dir) {
		sDir = dir;
	}

	
	/**
	 * 单例录音管理器
	 * 
	 * @param dir 
	 * 				<b>录制的文件存放的根目录
	 */
	public static RecorderManager getRecorderManager(String dir) {
		if (sRecorderManager == null) {
			synchronized (RecorderManager.class) {
				sRecorderManager = new RecorderManager(dir);
			}
		}
		return sRecorderManager;
	}

	public void prepareRecorder() {
		File dir = new File(sDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		String fileName = generateName();
		File file = new File(dir,fileName);
		// mCurPath points at the planned file before recording starts, so getPath returns it even
		// if setup then fails.
		mCurPath = file.getAbsolutePath();

		try {
			mMediaRecorder = new MediaRecorder();
			mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mMediaRecorder.setOutputFile(mCurPath);
			mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mMediaRecorder.prepare();
			mMediaRecorder.start();

			RecorderManagerListener listener = mListenerWk != null ? mListenerWk.get() : null;
			if (listener != null) {
				listener.wellPrepared();
			}

		} catch (Exception e) {
			e.printStackTrace();
			RecorderManagerListener listener = mListenerWk != null ? mListenerWk.get() : null;
			if (listener != null) {
				listener.failPrepared();
			}
		}
	}

	/**
	 * 预留暂停
	 */
	public void pause() {
		if (mMediaRecorder != null) {
		}
	}

	/**
	 * 释放资源
	 */
	public void release() {
		if (mMediaRecorder != null) {
			try {
				mMediaRecorder.setOnErrorListener(null) ;
				mMediaRecorder.setOnInfoListener(null) ;
				mMediaRecorder.setPreviewDisplay(null) ;  
	            // stop throws a RuntimeException when no valid audio was captured, such as right
	            // after start; either catch falls through to release.
	            mMediaRecorder.stop();
	        } catch(IllegalStateException e) {  
	            e.printStackTrace();
	        }  
	        // stop 失败时仍需释放已申请的 MediaRecorder
	        catch(RuntimeException e) {  
	            e.printStackTrace();
	        }  
	        mMediaRecorder.release() ;
	        mMediaRecorder = null ;
		}
	}

	/**
	 * 取消
	 */
	public void cancel() {
		release() ;
		// The path is cleared only when the file existed; otherwise getPath keeps returning it.
		if (mCurPath != null) {
			File file = new File(mCurPath);
			if (file.exists()) {
				file.delete();
				mCurPath = null;
			}
		}
	}

	public String getPath() {
		return mCurPath;
	}

	/**
	 * 录制音量
	 * @return
	 * 			</br>1~maxlevel
	 */
	public int getVoiceLevel(int maxLevel) {
		// Returns 1 when maxLevel is below 1, no recorder exists, or the recorder is in the wrong
		// state.
		int n = 1;
		if (maxLevel >= 1 && mMediaRecorder != null) {
			double amp = 0 ;
			try {
				// Peak amplitude is divided by 20, floored at 1 and turned into decibels; MAX =
				// (int)(20·log10 1638) = 64. A peak of 6000 gives 300, about 49.5 dB, so maxLevel
				// 7 yields (int)(7·49.5/64)+1 = 6. Capping at MAX−1 keeps the result at most
				// maxLevel.
				amp = mMediaRecorder.getMaxAmplitude() / 20.0;
				if (amp < 1.0) {
					amp = 1.0;
				}
				
				amp = 20.0 * Math.log10(amp);
				int MAX = (int) (20.0 * Math.log10(1638.0));
				amp = Math.min(amp, MAX - 1);
				n = (int) (maxLevel * amp / MAX) + 1;
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
		return n;
	}

	private String generateName() {
		// A random UUID keeps each recording from overwriting an earlier one in the same
		// directory.
		return UUID.randomUUID().toString() + ".amr";
	}

	/**
	 * 录音回调
	 */
	public void setOnRecorderManagerListener(
			RecorderManagerListener recorderManagerListener) {
		mListenerWk = new WeakReference<RecorderManagerListener>(
				recorderManagerListener);
	}
	

	public interface RecorderManagerListener {
		public void wellPrepared();
		public void failPrepared() ;
	}
}
