/*
 * Abstract source of a video's exercise data. A subclass implements load and reports the outcome
 * through onLoadComplete or onLoadFailed.
 */
package com.nd.sdp.ele.android.video.exercise;

import com.nd.sdp.ele.android.video.exercise.mode.VideoExercise;

/**
 * 视频练习题获取
 */
public abstract class VideoExerciseProvider {

    /**
     * VideoExerciseNotification implements this to pass load results on to plugins.
     */
    public interface OnVideoExerciseLoadListener {
        void onLoadComplete(VideoExercise videoExercise);

        void onLoadFailed(String msg);
    }

    /**
     * 视频练习题加载
     *
     * @param listener 获取练习题回调
     */
    public abstract void load(OnVideoExerciseLoadListener listener);
}
