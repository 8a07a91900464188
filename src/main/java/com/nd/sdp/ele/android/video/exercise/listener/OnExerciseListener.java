package com.nd.sdp.ele.android.video.exercise.listener;

import com.nd.sdp.ele.android.video.exercise.mode.VideoQuestion;

/**
 * A question stop's exercise starts (to answer it, or to look at an answered one again) and ends.
 */
public interface OnExerciseListener {

    enum Mode {
        ANSWER, REVIEW
    }

    void onStartExercise(VideoQuestion videoQuestion, Mode mode);

    void onStopExercise(VideoQuestion videoQuestion);
}
