/*
 * Starts playback of one audio file through AudioRecordManager and tracks which path is playing.
 * play builds a player config whose SensorPlayerCallback subclass records the path on start,
 * clears it on stop or completion, and forwards each event to this instance's PlayListener. The
 * playing path is static, so isPlaying and stopPlay see it across all helper instances and work
 * without the instance that started playback.
 */
package com.nd.module_collections.ui.utils;

import android.content.Context;
import android.media.MediaPlayer;

import com.nd.android.common.widget.recorder.library.AudioRecordManager;
import com.nd.android.common.widget.recorder.library.player.AudioRecordPlayerConfig;
import com.nd.android.common.widget.recorder.library.player.SensorPlayerCallback;

/**
 * 语音播放工具类
 */
public class AudioPlayerHelper {

    public interface PlayListener {

        void onStartPlay();

        void onStopPlay();

        void onCompletePlay();
    }

    /**
     * Read at the moment each callback fires, so a listener set after play still receives later
     * events; while it is null, events are dropped.
     */
    public PlayListener mPlayListener;
    private static String mPlayingPath;

    public void play(Context context, final String playingPath) {
        AudioRecordPlayerConfig config = new AudioRecordPlayerConfig.Builder(context).setAudioRecordPlayerCallback(new SensorPlayerCallback(context) {

            @Override
            public void onStartPlayer(MediaPlayer session) {
                super.onStartPlayer(session);
                mPlayingPath = playingPath;
                if (mPlayListener != null) {
                    mPlayListener.onStartPlay();
                }
            }

            @Override
            public void onStopPlayer() {
                super.onStopPlayer();
                mPlayingPath = null;
                if (mPlayListener != null) {
                    mPlayListener.onStopPlay();
                }
            }

            @Override
            public void onPlayComplete() {
                super.onPlayComplete();
                mPlayingPath = null;
                if (mPlayListener != null) {
                    mPlayListener.onCompletePlay();
                }
            }
        }).setFilePath(playingPath).build();

        AudioRecordManager.play(context, config);
    }

    public void setPlayListener(PlayListener listener) {
        mPlayListener = listener;
    }

    public static boolean isPlaying(String path) {
        // Comparison ignores case, so "A.amr" and "a.amr" count as the same playing file; with
        // nothing playing the answer is false.
        return mPlayingPath == null ? false : mPlayingPath.equalsIgnoreCase(path);
    }

    public static boolean stopPlay(String path) {
        if (path == null) {
            return false;
        }

        if (isPlaying(path)) {
            AudioRecordManager.stopPlayer();
        }
        // Any non-null path gives true, whether or not a player was actually stopped.
        return true;
    }
}
