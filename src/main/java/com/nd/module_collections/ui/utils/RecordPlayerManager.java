/*
 * Plays one recorded audio file at a time through a single MediaPlayer held by a lazily created
 * shared instance. playMusic stops any current clip, then resets, loads and starts the new path. A
 * manual stop, natural completion and a permanent focus loss all go through stopMusic, which
 * passes the last path to the IOnAudioEnd callback. Focus is requested separately through
 * requestAudioFocus and released on completion or in destroyMusic, which also releases the player.
 */
package com.nd.module_collections.ui.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import java.io.IOException;

/**
 * 录音播放管理器
 *
 */
public class RecordPlayerManager
{
    /**
     * Set only after a successful start, so after a failed playMusic it still holds the previous
     * path.
     */
    private String mRecordPath; // 播放的录音路径
    private MediaPlayer mMediaPlayer;
    private static RecordPlayerManager sRecordPlayerManager;
    private IOnAudioEnd mOnAudioEnd;
    private final RecordPlayerFocusListener mFocusListener = new RecordPlayerFocusListener();
    private AudioManager mAudioManager;

    private RecordPlayerManager()
    {
        initPlayer();
    }

    public static RecordPlayerManager getInstance()
    {
        if (sRecordPlayerManager == null)
        {
            synchronized (RecordPlayerManager.class)
            {
                sRecordPlayerManager = new RecordPlayerManager();
            }
        }
        return sRecordPlayerManager;
    }

    private void initPlayer()
    {
        mMediaPlayer = new MediaPlayer();
        // On natural end the player is no longer playing, so stopMusic skips stop() and only fires
        // the end callback; focus is released after that.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                stopMusic();
                abandonFocus();
            }
        });
    }

    /**
     * 播放录音
     * @param recordePath
     */
    public boolean playMusic(String recordePath)
    {
        boolean isStart = false;

        if (!TextUtils.isEmpty(recordePath))
        {
            // Stopping first fires onAudioEnd with the previously played path (null on the first
            // call), so listeners see the old clip end before the new one starts.
            stopMusic();
            try
            {
                // reset() returns the player to its idle state, which setDataSource requires
                // whether the player was stopped, completed or never used.
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(recordePath);
                mMediaPlayer.prepare();
                mMediaPlayer.start();
                mRecordPath = recordePath;
                isStart = true;
            }
            catch (IOException e)
            {
                // On an I/O failure the method returns false and mRecordPath is left unchanged.
                e.printStackTrace();
            }
        }

        return isStart;
    }

    /**
     * 停止录音
     */
    public void stopMusic()
    {
        try
        {
            if (mMediaPlayer.isPlaying())
            {
                mMediaPlayer.stop();
            }
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
        // The callback runs even when nothing was playing.
        if (mOnAudioEnd != null)
        {
            mOnAudioEnd.onAudioEnd(mRecordPath);
        }
    }

    /**
     * 销毁播放器
     */
    public void destroyMusic()
    {
        abandonFocus();
        try
        {
            try
            {
                mMediaPlayer.stop();
            }
            catch (IllegalStateException e)
            {
                e.printStackTrace();
            }
            mMediaPlayer.release();
            mRecordPath = null;
            // Clearing the shared reference makes the next getInstance build a new player, and the
            // end listener set on this instance is not carried over.
            sRecordPlayerManager = null;
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 返回播放音频的路径
     *
     * @return
     */
    public String getAudioPath()
    {
        return mRecordPath;
    }

    /**
     * 判断是否在播放音频
     *
     * @return
     */
    public boolean isPlayerPlaying()
    {
        boolean isPlayerPlaying = false;

        try
        {
            // Returns false when the player throws IllegalStateException, such as after release.
            isPlayerPlaying = mMediaPlayer.isPlaying();
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }

        return isPlayerPlaying;
    }

    /**
     * 判断系统是否在播放音频
     *
     * @param context
     * @return
     */
    public boolean isSystemAudioPlaying(Context context)
    {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Checks the music stream device-wide, so this is also true while this manager's own
        // player is playing.
        return am.isMusicActive();
    }

    /**
     * 获取焦点
     *
     * @param context
     * @return
     */
    public boolean requestAudioFocus(Context context)
    {
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // The same focus listener is reused on every call, on the manager that abandons it.
        int result = mAudioManager.requestAudioFocus(mFocusListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    private void abandonFocus()
    {
        if (mAudioManager != null)
        {
            mAudioManager.abandonAudioFocus(mFocusListener);
        }
    }

    /**
     * 焦点监听
     *
     */
    private class RecordPlayerFocusListener implements AudioManager.OnAudioFocusChangeListener
    {
        /**
         * 监听焦点变化情况，如果焦点丢失则及时停止播放录音
         */
        @Override
        public void onAudioFocusChange(int focusChange)
        {
            if (isPlayerPlaying())
            {
                // Only a permanent loss stops playback; transient losses and ducking leave it
                // running.
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS)
                {
                    RecordPlayerManager.getInstance().stopMusic();
                }
            }
        }
    }

    public interface IOnAudioEnd
    {
        /**
         * 音频播放结束后回调
         */
        void onAudioEnd(String attachid);
    }

    public void setOnAudioEnd(IOnAudioEnd onAudioEnd)
    {
        mOnAudioEnd = onAudioEnd;
    }
}
