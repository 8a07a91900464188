/*
 * A process-wide singleton that decides which CirculateBackgroundView stops animating when
 * RecordPlayerManager reports the end of audio playback. setRelatedView records the newest view as
 * the current one and registers the end listener. The "last" view is kept while it is still alive,
 * meaning still held and visible; otherwise it is replaced by the current one. When audio ends, a
 * live last view has its animation ended and is hidden, and then the current view becomes the
 * last. Weak references keep the manager from holding views alive.
 */
package com.nd.android.weiboui.widget.recorder;

import android.view.View;

import com.nd.android.weiboui.utils.recorder.RecordPlayerManager;

import java.lang.ref.WeakReference;

public class AudioAnimationAsyncManager {
    private WeakReference<CirculateBackgroundView> mLastCbv;
    private WeakReference<CirculateBackgroundView> mCurrentCbv;
    private static AudioAnimationAsyncManager sManager;

    private AudioAnimationAsyncManager() {
    }

    public static AudioAnimationAsyncManager getInstance() {
        if (null == sManager) {
            synchronized (AudioAnimationAsyncManager.class) {
                sManager = new AudioAnimationAsyncManager();
            }
        }
        return sManager;
    }

    /**
     * A null view is ignored, leaving both tracked views and the listener unchanged. Example: the
     * first call with view A sets last and current to A; a later call with B while A is visible
     * keeps last at A.
     */
    public void setRelatedView(CirculateBackgroundView cbv) {
        if(null == cbv) {
            return;
        }
        mCurrentCbv = new WeakReference<CirculateBackgroundView>(cbv);
        if(null == mLastCbv) {
            mLastCbv = mCurrentCbv;
        } else if(!checkIsAlive()) {
            mLastCbv = mCurrentCbv;
        }
        // The same listener instance is registered again on every call.
        RecordPlayerManager.getInstance().setOnAudioEnd(mOnAudioEnd);
    }

    /**
     * A view counts as alive only if it has not been collected and is VISIBLE; GONE or INVISIBLE
     * counts as not alive.
     */
    private boolean checkIsAlive() {
        if(null == mLastCbv) {
            return false;
        } else {
            CirculateBackgroundView lastCbv = mLastCbv.get();
            if(null == lastCbv) {
                return false;
            } else {
                return lastCbv.getVisibility() == View.VISIBLE;
            }
        }
    }

    RecordPlayerManager.IOnAudioEnd mOnAudioEnd = new RecordPlayerManager.IOnAudioEnd() {
        @Override
        public void onAudioEnd(String audioPath) {
            if (checkIsAlive()) {
                CirculateBackgroundView lastCbv = mLastCbv.get();
                if(null != lastCbv) {
                    lastCbv.endAnimation();
                    lastCbv.setVisibility(View.GONE);
                }
            }
            // The current view is promoted so that the next audio end acts on the most recently
            // set view.
            mLastCbv = mCurrentCbv;
        }
    };
}
