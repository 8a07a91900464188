package com.nd.sdp.ele.android.video.exercise.mode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A video's exercise: its question stops in the order of the video.
 */
public class VideoExercise implements Serializable {

    private List<VideoQuestion> mVideoQuestions = new ArrayList<>();

    public List<VideoQuestion> getVideoQuestions() {
        return mVideoQuestions;
    }

    public void addVideoQuestions(VideoQuestion videoQuestion) {
        mVideoQuestions.add(videoQuestion);
    }
}
