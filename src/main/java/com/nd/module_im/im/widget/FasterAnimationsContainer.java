/*
 * Frame animation driven by a main-looper Handler: each run of mNextFrame shows the current
 * frame's image, advances the index with wrap-around, and reposts itself after that frame's
 * duration, until stop() clears mRunning and removes the pending callback.
 */
package com.nd.module_im.im.widget;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 在一个 ImageView 上逐帧循环播放（帧为图片资源与时长），开始后直到 stop 为止
 */
public class FasterAnimationsContainer {
    private final ImageView mImageView;
    /**
     * Each entry is {resource id, duration in milliseconds}.
     */
    private final List<int[]> mFrames = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mIndex;
    private boolean mRunning;

    private final Runnable mNextFrame = new Runnable() {
        @Override
        public void run() {
            if (!mRunning || mFrames.isEmpty()) {
                return;
            }
            int[] frame = mFrames.get(mIndex);
            mImageView.setImageResource(frame[0]);
            // With three frames the index runs 0, 1, 2, 0; frames added while running join the
            // cycle since the size is read on every step.
            mIndex = (mIndex + 1) % mFrames.size();
            mHandler.postDelayed(this, frame[1]);
        }
    };

    public FasterAnimationsContainer(ImageView imageView) {
        mImageView = imageView;
    }

    public void addFrame(int resId, int duration) {
        mFrames.add(new int[]{resId, duration});
    }

    public void start() {
        if (mRunning) {
            return;
        }
        mRunning = true;
        mIndex = 0;
        mHandler.post(mNextFrame);
    }

    public void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mNextFrame);
    }

    public boolean isRunning() {
        return mRunning;
    }
}
