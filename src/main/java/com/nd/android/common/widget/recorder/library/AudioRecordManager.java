/*
 * Static entry points for voice messages. Each getTouchListener call builds a new recording touch
 * listener from the given config, while play and stop are forwarded to AudioRecordPlayer's static
 * methods.
 */
package com.nd.android.common.widget.recorder.library;

import android.content.Context;

import com.nd.android.common.widget.recorder.library.player.AudioRecordPlayer;
import com.nd.android.common.widget.recorder.library.player.AudioRecordPlayerConfig;

/**
 * 语音控制的管理类
 */
public class AudioRecordManager {
    /**
     * 获取语音的touchlistener
     * 控制语音录制的核心类
     */
    public static AudioRecordTouchListener getTouchListener(AudioRecordConfig pAudioRecordConfig) {
        return new AudioRecordTouchListener(pAudioRecordConfig);
    }


    /**
     * 停止播放
     */
    public static void stopPlayer() {


        AudioRecordPlayer.stop();

    }

    public static void play(final Context context, final AudioRecordPlayerConfig pAudioRecordPlayerConfig){

        // The context and config are passed through unchanged.
        AudioRecordPlayer.play(context, pAudioRecordPlayerConfig);
    }

}
