/*
 * Keeps playback on the loudspeaker in normal mode. Opening switches to MODE_NORMAL unless a wired
 * headset is plugged in, and closing switches without any headset check. Both paths share
 * setModeNormal, which does nothing when the mode is already normal.
 */
package com.nd.android.common.widget.player.com.nd.android.common.widget.player.strategy;

import android.content.Context;
import android.media.AudioManager;
import android.widget.Toast;

import com.nd.android.common.widget.player.R;

/**
 * 普通模式下，就是一直外放声音，不会进行任何的变化。
 */
public class NormalPlayModeStrategy implements IPlayModeStrategy {

    private AudioManager mAudioManager;
    private PlayModeSwitchCallBack mCallBack;
    private Context mContext;

    @Override
    public void openPlayMode(Context context, PlayModeSwitchCallBack callBack) {

        mCallBack = callBack;
        mContext = context;
        if(mAudioManager == null){
            mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        if(!mAudioManager.isWiredHeadsetOn()){
            setModeNormal();
        }

    }

    @Override
    public void closeMode() {
        // Unlike openPlayMode, this runs even while a wired headset is plugged in.
        setModeNormal();
    }

    /**
     * 设置模式为正常
     */
    private void setModeNormal(){
        if(mAudioManager != null){
            // Only a real switch notifies the callback and shows the toast; the toast appears
            // before the speaker recheck, which may then raise the voice-call volume to its
            // maximum.
            if(mAudioManager.getMode() != AudioManager.MODE_NORMAL){
                if(mCallBack != null){
                    mCallBack.change();
                }

                mAudioManager.setSpeakerphoneOn(true);
                mAudioManager.setMode(AudioManager.MODE_NORMAL);

                Toast.makeText(mContext, R.string.using_speaker_mode, Toast.LENGTH_SHORT).show();

                if (!mAudioManager.isSpeakerphoneOn()) {
                    mAudioManager.setSpeakerphoneOn(true);
                    int maxStreamVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
                    mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, maxStreamVolume, 0);
                }
            }
        }
    }

}
