package com.nd.sdp.ele.android.video.core.system;

import android.content.Context;
import android.media.AudioManager;

/**
 * The device's media volume (the music stream, which the player plays on).
 */
public class Volume {

    private final AudioManager mAudioManager;

    public Volume(Context context) {
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public int getVolume() {
        return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public int getMaxVolume() {
        return mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }
}
