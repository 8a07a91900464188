/*
 * One popup is created lazily and reused for later recordings. Each progress callback is forwarded
 * to it only when it exists. The success, too-long and error callbacks dismiss it first, then
 * toast where a message applies.
 */
package com.nd.android.common.widget.recorder.library;

import android.app.Activity;
import android.widget.Toast;

import java.util.concurrent.TimeoutException;

/**
 * 默认的录音回调：录音时在界面中央显示AudioRecordPopWindow，结束时关闭它，出错、取消、太短、太长时提示用户。
 * 使用者继承它并在重写的方法里调用super。
 */
public class DefaultAudioRecordCallback implements IAudioRecordCallback {
    private final Activity mActivity;
    /**
     * Created on the first startRecord and kept for the recordings after it.
     */
    private AudioRecordPopWindow mPopupWindow;

    public DefaultAudioRecordCallback(Activity pActivity) {
        mActivity = pActivity;
    }

    /**
     * @return the popup of the current recording, null before the first one
     */
    public AudioRecordPopWindow getPopupWindow() {
        return mPopupWindow;
    }

    @Override
    public void startRecord() {
        // No popup is shown for a finishing activity; the progress callbacks then find no popup,
        // or only the old one.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (mPopupWindow == null) {
            mPopupWindow = new AudioRecordPopWindow(mActivity);
        }
        mPopupWindow.show();
    }

    @Override
    public void tryToCancelRecord() {
        if (mPopupWindow != null) {
            mPopupWindow.showCancel();
        }
    }

    @Override
    public void normalRecord() {
        if (mPopupWindow != null) {
            mPopupWindow.showNormal();
        }
    }

    @Override
    public void volumeChange(int pAmplitude) {
        if (mPopupWindow != null) {
            mPopupWindow.setVolume(pAmplitude);
        }
    }

    @Override
    public void remainingTime(long pRemainingTime) {
        if (mPopupWindow != null) {
            mPopupWindow.setRemainingTime(pRemainingTime);
        }
    }

    @Override
    public void recordSuccess(String pRecordPath) {
        dismiss();
    }

    @Override
    public void recordTooLong(String pRecordPath, TimeoutException pException) {
        dismiss();
        // When there is no activity, toast receives null and shows nothing.
        toast(mActivity == null ? null : mActivity.getString(R.string.audio_record_too_long));
    }

    @Override
    public void recordError(Throwable pError) {
        dismiss();
        if (mActivity != null) {
            // A RecordException carries a message meant for the user (cancelled, too short ...).
            toast(pError instanceof RecordException ? pError.getMessage()
                    : mActivity.getString(R.string.audio_record_failed));
        }
    }

    /**
     * patchDismiss tolerates a window already gone with its activity.
     */
    private void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.patchDismiss();
        }
    }

    private void toast(String pText) {
        // Toasting on a finishing activity is skipped.
        if (mActivity != null && !mActivity.isFinishing()) {
            Toast.makeText(mActivity, pText, Toast.LENGTH_SHORT).show();
        }
    }
}
