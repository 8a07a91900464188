package com.nd.android.common.widget.recorder.library.player;

import android.media.MediaPlayer;

/**
 * AudioRecordPlayer的播放回调，主线程调用
 */
public interface IAudioRecordPlayerCallback {
    /**
     * 开始播放
     */
    void onStartPlayer(MediaPlayer pMediaPlayer);

    /**
     * 播放到结尾
     */
    void onPlayComplete();

    /**
     * 被stop或下一次play打断
     */
    void onStopPlayer();
}
