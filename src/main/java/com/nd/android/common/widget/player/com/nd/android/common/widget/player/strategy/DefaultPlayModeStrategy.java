/*
 * Switches audio output by proximity while no wired headset is plugged in: a reading judged "far"
 * selects normal mode with the speaker on, and any other reading selects a call mode with the
 * speaker off. openPlayMode fetches the audio and sensor services and builds one listener, then
 * registers it. Each sensor event then calls setModeNormal or setInCallBySdk, which share
 * mAudioManager, mCallBack and mContext. closeMode is expected after openPlayMode: it unregisters
 * the listener and restores normal mode without a toast.
 */
package com.nd.android.common.widget.player.com.nd.android.common.widget.player.strategy;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.widget.Toast;

import com.nd.android.common.widget.player.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 *   移动端默认的通话策略类
 * 1.插着有线耳机时，不根据距离传感器切换模式。
 * 2.无有线耳机时
 *		1.接近模式
 *			通话
 *		2.远离模式
 *			扬声器（普通模式）
 */
public class DefaultPlayModeStrategy implements IPlayModeStrategy {

    private SensorManager mSensorManager;
    private Sensor mSensor;
    private SensorEventListener mEventListener;
    private AudioManager mAudioManager;
    /**
     * Last proximity reading; it is written and read inside the same event callback.
     */
    private float    mProximiny;
    /**
     * Replaced on each openPlayMode call and notified before the mode is switched.
     */
    private PlayModeSwitchCallBack mCallBack;
    /**
     * Used only to show toasts; the reference is kept until the next openPlayMode call.
     */
    private Context mContext;

    /**
     * On these two models the "far" reading is compared with the fixed value below instead of
     * getMaximumRange().
     */
    public static final String HM_NOTE_3 = "Redmi Note 3";
    public static final String HW_KIW_AL = "KIW-AL10";
    public static final float HM_MAX_RANGE = 5f;
    public static final float HW_KIW_MAX_RANGE = 9f;

    @Override
    public void openPlayMode(final Context context, PlayModeSwitchCallBack callBack) {

        mCallBack = callBack;
        mContext = context;
        // Services, sensor and listener are created once and reused, so repeated openPlayMode
        // calls register the same listener object again rather than a new one.
        if(mAudioManager == null){
            mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        if(mSensorManager == null){

            mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }

        if(mSensor == null){
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        }

        if(mEventListener == null){
            mEventListener = new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent event) {


                    // With a wired headset plugged in, events are ignored and the current mode is
                    // left unchanged.
                    if(!mAudioManager.isWiredHeadsetOn()){
                        mProximiny = event.values[0];
                        // "Far" means an exact float match with the maximum range. For example,
                        // with a maximum range of 5.0 a reading of 5.0 gives notNear true, while
                        // 0.0 or 3.0 selects call mode.
                        boolean notNear = mProximiny == mSensor.getMaximumRange();
                        // 部分机型远离时上报的值与传感器最大量程不一致
                        if (Build.MODEL.equals(HM_NOTE_3)) {
                            notNear = mProximiny == HM_MAX_RANGE;
                        }
                        // The two model strings differ, so at most one override replaces the
                        // default comparison.
                        if (Build.MODEL.equals(HW_KIW_AL)) {
                            notNear = mProximiny == HW_KIW_MAX_RANGE;
                        }
                        if (notNear) {
                            // Passing false lets the speaker toast show here, unlike the closeMode
                            // path.
                            setModeNormal(false);
                        }else{
                            setInCallBySdk();
                        }
                    }

                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                }
            };
        }
        // The audio mode is left as it was until the first sensor event arrives after this
        // registration.
        mSensorManager.registerListener(mEventListener, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void closeMode() {
        replyMode();
    }

    /**
     * Unregisters first so the sensor stops driving the mode before normal mode is restored; the
     * true flag suppresses the toast.
     */
    protected void replyMode(){
        unRegistListener();
        setModeNormal(true);
    }

    /**
     * If openPlayMode never ran, mSensorManager is null and this does nothing.
     */
    private void unRegistListener(){
        if(mSensorManager != null){
            mSensorManager.unregisterListener(mEventListener);
        }

    }

    /**
     * Acts only when the mode is not already MODE_NORMAL, so a run of "far" readings notifies the
     * callback and toasts once per switch.
     */
    private void setModeNormal(boolean endDialog) {
        if (mAudioManager != null) {
            if(mAudioManager.getMode() != AudioManager.MODE_NORMAL){
                if(mCallBack != null){
                    mCallBack.change();
                }
                // The speaker is turned on before and after setMode. If it still reads as off
                // after the mode change, it is set again and the voice-call stream is raised to
                // its maximum.
                mAudioManager.setSpeakerphoneOn(true);
                mAudioManager.setMode(AudioManager.MODE_NORMAL);
                if(!mAudioManager.isSpeakerphoneOn()){
                    mAudioManager.setSpeakerphoneOn(true);
                    int maxStreamVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
                    mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, maxStreamVolume, 0);
                }
                if (!endDialog) {
                    Toast.makeText(mContext, R.string.using_speaker_mode, Toast.LENGTH_SHORT)
                        .show();
                }
            }
        }
    }

    /**
     * 设置模式为InCall
     * 5.0及以上使用MODE_IN_COMMUNICATION，并通过反射调用AudioSystem.setForceUse；其他版本使用MODE_IN_CALL
     */
    private void setInCallBySdk(){
        if(mAudioManager != null){

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                // Only the mode change and toast are skipped when the mode already matches; the
                // reflection call, callback and speaker check below run on every "near" reading.
                if(mAudioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION){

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
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

            }else{
                if(mAudioManager.getMode() != AudioManager.MODE_IN_CALL){

                    mAudioManager.setMode(AudioManager.MODE_IN_CALL);
                    Toast.makeText(mContext, R.string.using_incall_mode, Toast.LENGTH_SHORT).show();
                }
            }
            // In this strategy the callback fires after the mode is set, while setModeNormal
            // notifies it before.
            if (mCallBack != null){

                mCallBack.change();
            }
            // The speaker is turned off and the voice-call stream is set to its maximum; flag 0
            // asks for no volume UI.
            if(mAudioManager.isSpeakerphoneOn()){

                mAudioManager.setSpeakerphoneOn(false);
                int maxStreamVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
                mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, maxStreamVolume, 0);
            }
        }
    }

}
