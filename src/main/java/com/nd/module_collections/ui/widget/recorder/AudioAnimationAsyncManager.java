/*
 * Tracks which CirculateBackgroundView is tied to audio playback, so that an earlier view's
 * animation can be stopped and hidden when audio ends. setRelatedView records the newest view and
 * registers a single end-of-audio callback with RecordPlayerManager. That callback stops the
 * remembered last view if it is still visible, then promotes the current view to last. Views are
 * held only weakly.
 */
package com.nd.module_collections.ui.widget.recorder;

import com.nd.module_collections.ui.utils.RecordPlayerManager;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * 录音播放动画异步管理
 * <p/>
 */
public class AudioAnimationAsyncManager {

    private static volatile AudioAnimationAsyncManager sManager;

    private AudioAnimationAsyncManager() {

    }

    /**
     * Double-checked lazy creation; the field is volatile.
     */
    public static AudioAnimationAsyncManager getInstance() {
        if (sManager == null) {
            synchronized (AudioAnimationAsyncManager.class) {
                if (sManager == null) {
                    sManager = new AudioAnimationAsyncManager();
                }
            }
        }
        return sManager;
    }

    /**
     * The view the next audio-end callback stops; mCurrentCbv is the most recently set view.
     */
    private WeakReference<CirculateBackgroundView> mLastCbv;
    private WeakReference<CirculateBackgroundView> mCurrentCbv;

    public void setRelatedView(CirculateBackgroundView cbv) {
        if (cbv != null) {
            mCurrentCbv = new WeakReference<>(cbv);

            if (mLastCbv == null) {
                mLastCbv = mCurrentCbv;
            } else {
                //目前容错机制仅考虑最后一个，
                // A playing last view is kept so it can be stopped; a hidden one is replaced.
                if (!checkIsAlive()) {

                    mLastCbv = mCurrentCbv;
                }
            }

            // The same listener instance is registered on every call.
            RecordPlayerManager.getInstance().setOnAudioEnd(mOnAudioEnd);
        }
    }

    RecordPlayerManager.IOnAudioEnd mOnAudioEnd = new RecordPlayerManager.IOnAudioEnd() {
        @Override
        public void onAudioEnd(String audioUri) {
            if (checkIsAlive()) {
                CirculateBackgroundView cbv    = mLastCbv.get();
                if (cbv != null) {
                    cbv.endAnimation();
                    cbv.setVisibility(View.GONE);
                }
            }

            // The current view becomes the last one, so the following end-of-audio stops it.
            mLastCbv = mCurrentCbv;


        }
    };

    /**
     * A collected, GONE or INVISIBLE last view counts as not alive.
     */
    private boolean checkIsAlive() {
        if (mLastCbv != null) {
            CirculateBackgroundView cbv    = mLastCbv.get();
            if (cbv != null && cbv.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }
}
