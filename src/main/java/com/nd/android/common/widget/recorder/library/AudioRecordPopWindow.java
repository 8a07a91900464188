/*
 * The popup is inflated once and shown at the centre of the activity's decor view. During
 * recording it is driven by the callback in this order: show when recording starts, showNormal or
 * showCancel as the finger moves, setVolume and setRemainingTime on each tick, and patchDismiss at
 * the end.
 */
package com.nd.android.common.widget.recorder.library;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 录音时居中显示的浮窗：音量、剩余秒数、上滑取消的提示
 */
public class AudioRecordPopWindow extends PopupWindow {
    /**
     * The countdown shows in the last seconds only.
     */
    private static final long SHOW_REMAINING_TIME = 10000L;
    /**
     * Used as the divisor that maps an amplitude of 0..32767 onto the drawable levels.
     */
    private static final int MAX_AMPLITUDE = 32768;
    /**
     * There are seven levels; setVolume picks the index.
     */
    private static final int[] VOLUME_DRAWABLES = {
            R.drawable.audio_record_volume_1, R.drawable.audio_record_volume_2,
            R.drawable.audio_record_volume_3, R.drawable.audio_record_volume_4,
            R.drawable.audio_record_volume_5, R.drawable.audio_record_volume_6,
            R.drawable.audio_record_volume_7};

    private final Activity mActivity;
    private final TextView mTvRemaining;
    private final View mLlMobileHint;
    private final ImageView mVolumeView;
    private final ImageView mIvCancel;
    private final TextView mTvMoveFingerHint;
    private final TextView mTvReleaseHint;

    public AudioRecordPopWindow(Activity pActivity) {
        super(LayoutInflater.from(pActivity).inflate(R.layout.audio_record_popup, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mActivity = pActivity;
        View view = getContentView();
        mTvRemaining = (TextView) view.findViewById(R.id.tvRemaining);
        mLlMobileHint = view.findViewById(R.id.llMobileHint);
        mVolumeView = (ImageView) view.findViewById(R.id.volume_view);
        mIvCancel = (ImageView) view.findViewById(R.id.ivCancel);
        mTvMoveFingerHint = (TextView) view.findViewById(R.id.tvMoveFingerHint);
        mTvReleaseHint = (TextView) view.findViewById(R.id.tvReleaseHint);
    }

    public void show() {
        // Each show hides the countdown until setRemainingTime reports 10 s or less.
        mTvRemaining.setVisibility(View.GONE);
        setVolume(0);
        showNormal();
        // Showing on a finishing activity would fail, and showing twice is skipped while the popup
        // is already up.
        if (!isShowing() && !mActivity.isFinishing()) {
            showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    public void showNormal() {
        mLlMobileHint.setVisibility(View.VISIBLE);
        mTvMoveFingerHint.setVisibility(View.VISIBLE);
        mIvCancel.setVisibility(View.GONE);
        mTvReleaseHint.setVisibility(View.GONE);
    }

    public void showCancel() {
        mLlMobileHint.setVisibility(View.GONE);
        mTvMoveFingerHint.setVisibility(View.GONE);
        mIvCancel.setVisibility(View.VISIBLE);
        mTvReleaseHint.setVisibility(View.VISIBLE);
    }

    public void setVolume(int pAmplitude) {
        // The amplitude is clamped to 0..32767, multiplied by 7 and divided by 32768. For example,
        // 16384 gives 114688/32768 = 3; 32767 gives 6, the last index; a negative value gives 0.
        int level = Math.max(0, Math.min(pAmplitude, MAX_AMPLITUDE - 1)) * VOLUME_DRAWABLES.length / MAX_AMPLITUDE;
        mVolumeView.setImageResource(VOLUME_DRAWABLES[level]);
    }

    public void setRemainingTime(long pRemainingTime) {
        if (pRemainingTime > SHOW_REMAINING_TIME) {
            mTvRemaining.setVisibility(View.GONE);
        } else {
            mTvRemaining.setVisibility(View.VISIBLE);
            // Rounds up to whole seconds: 9001 ms shows 10, 1 ms shows 1 and 0 ms shows 0.
            mTvRemaining.setText(String.valueOf((pRemainingTime + 999) / 1000));
        }
    }

    /**
     * dismiss that survives the window being gone already with its activity
     */
    public void patchDismiss() {
        // Nothing to dismiss when the popup is not showing.
        if (!isShowing()) {
            return;
        }
        try {
            dismiss();
        } catch (IllegalArgumentException e) {
            // View not attached to window manager: the activity has been destroyed meanwhile.
            e.printStackTrace();
        }
    }
}
