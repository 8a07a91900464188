/*
 * Rewinds the player when the play-mode strategy reports a switch, and closes the strategy's mode
 * when playback ends either way. onStartPlayer opens the mode with a callback bound to that
 * MediaPlayer, and onPlayComplete or onStopPlayer closes it, so each start should be followed by
 * one of those two calls.
 */
package com.nd.android.common.widget.recorder.library.player;

import android.content.Context;
import android.media.MediaPlayer;

import com.nd.android.common.widget.player.com.nd.android.common.widget.player.strategy.DefaultPlayModeStrategy;
import com.nd.android.common.widget.player.com.nd.android.common.widget.player.strategy.IPlayModeStrategy;
import com.nd.android.common.widget.player.com.nd.android.common.widget.player.strategy.PlayModeSwitchCallBack;

/**
 * 播放时根据距离传感器切换听筒/扬声器（贴近耳朵用听筒），切换时从头播放；停止或播完时恢复扬声器。
 * 重写时调用super。
 */
public class SensorPlayerCallback implements IAudioRecordPlayerCallback {
    private final Context mContext;
    /**
     * One strategy per callback instance, so the close calls act on the mode this instance opened.
     */
    private final IPlayModeStrategy mModeStrategy = new DefaultPlayModeStrategy();

    public SensorPlayerCallback(Context pContext) {
        mContext = pContext;
    }

    @Override
    public void onStartPlayer(final MediaPlayer pMediaPlayer) {
        mModeStrategy.openPlayMode(mContext, new PlayModeSwitchCallBack() {
            @Override
            public void change() {
                // Only a playing player is rewound; a paused or stopped one keeps its position.
                if (pMediaPlayer.isPlaying()) {
                    pMediaPlayer.seekTo(0);
                }
            }
        });
    }

    @Override
    public void onPlayComplete() {
        mModeStrategy.closeMode();
    }

    @Override
    public void onStopPlayer() {
        mModeStrategy.closeMode();
    }
}
