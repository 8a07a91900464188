/*
 * Switches playback directly into a call audio mode when opened, unless a wired headset is plugged
 * in, and reads no sensor. openPlayMode stores the callback and context and fetches the
 * AudioManager once. setInCallBySdk then picks the mode by API level. closeMode forces normal mode
 * with the speaker on without checking the current mode, so the callback is notified even when
 * opening changed nothing.
 */
package com.nd.android.common.widget.player.com.nd.android.common.widget.player.strategy;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.widget.Toast;

import com.nd.android.common.widget.player.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 *	InCall模式策略
 * 不检测传感器，未插有线耳机时直接使用通话播放。
 */
public class InCallPlayModeStrategy implements IPlayModeStrategy {

    private AudioManager mAudioManager;
    /**
     * Replaced on each openPlayMode call, and notified before every mode change.
     */
    private PlayModeSwitchCallBack mCallBack;
    /**
     * Used only for the call-mode toast.
     */
    private Context mContext;

    @Override
    public void openPlayMode(Context context,    PlayModeSwitchCallBack callBack) {
        mCallBack = callBack;
        mContext = context;
        if(mAudioManager == null){
            mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        // With a headset plugged in, nothing changes and the callback is not notified.
        if(!mAudioManager.isWiredHeadsetOn()){
            setInCallBySdk();
        }

    }

    @Override
    public void closeMode() {
        // Does nothing if openPlayMode never ran, since mAudioManager is then null.
        setModeNormal();
    }


    /**
     * Has no MODE_NORMAL check and shows no toast, so every call notifies the callback and resets
     * the speaker.
     */
    private void setModeNormal() {
        if (mAudioManager != null) {
            if (mCallBack != null) {
                mCallBack.change();
            }
            // If the speaker still reads as off after the mode change, it is set again and the
            // voice-call stream is raised to its maximum.
            mAudioManager.setSpeakerphoneOn(true);
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
            if (!mAudioManager.isSpeakerphoneOn()) {
                mAudioManager.setSpeakerphoneOn(true);
                int maxStreamVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
                mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, maxStreamVolume, 0);
            }
        }
    }

    /**
     * 设置模式为InCall
     * 5.0及以上使用MODE_IN_COMMUNICATION，并通过反射调用AudioSystem.setForceUse；其他版本使用MODE_IN_CALL
     */
    private void setInCallBySdk() {

        if (mAudioManager != null) {

            // The callback fires before any mode change and on every call, even when the mode
            // already matches the target.
            if (mCallBack != null) {

                mCallBack.change();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (mAudioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION) {

                    mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    Toast.makeText(mContext, R.string.using_incall_mode, Toast.LENGTH_SHORT).show();
                }
                // 反射调用 AudioSystem.setForceUse
                try {
                    // Each reflection failure is only printed, and the mode set above stays in
                    // effect.
                    final String CLASS_NAME = "android.media.AudioSystem";
                    final int FOR_USE = 1;
                    final int FORCE_SPEAKER = 1;
                    Class<?> audioSystemClass = Class.forName(CLASS_NAME);
                    Method method = audioSystemClass.getMethod("setForceUse", Integer.TYPE, Integer.TYPE);
                    method.invoke(null, FOR_USE, FORCE_SPEAKER);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

            } else {
                //其他的手机系统直接切换
                if (mAudioManager.getMode() != AudioManager.MODE_IN_CALL) {

                    mAudioManager.setMode(AudioManager.MODE_IN_CALL);
                    Toast.makeText(mContext, R.string.using_incall_mode, Toast.LENGTH_SHORT).show();
                }
            }

            // When the speaker is on, it is turned off and the voice-call stream is set to its
            // maximum with flag 0, so no volume UI is shown.
            if (mAudioManager.isSpeakerphoneOn()) {
                mAudioManager.setSpeakerphoneOn(false);
                int maxStreamVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
                mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, maxStreamVolume, 0);
            }
        }
    }

}
