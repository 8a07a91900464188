package com.nd.sdp.ele.android.video.exercise.listener;

import com.nd.sdp.ele.android.video.exercise.mode.VideoQuestion;

/**
 * A question of a stop was picked (the stop's index and the question's index in it).
 */
public interface OnQuestionPickListener {

    void onQuestionPick(VideoQuestion videoQuestion, int tIndex, int qIndex);
}
