package com.nd.sdp.ele.android.video.exercise.listener;

import com.nd.sdp.ele.android.video.exercise.mode.VideoQuestion;

/**
 * The video reached a question stop.
 */
public interface OnQuestionListener {

    /**
     * @param hasSeek whether the stop was reached by a seek
     * @return true when the listener takes the question (the video waits for it)
     */
    boolean onEnterQuestion(VideoQuestion videoQuestion, boolean hasSeek);
}
