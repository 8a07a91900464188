package com.nd.sdp.ele.android.video.exercise.mode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A stop of a video's exercise: the questions asked together at one moment (seconds into the
 * video) and whether they have been answered.
 */
public class VideoQuestion implements Serializable {

    private List<String> mQuestionIds = new ArrayList<>();
    private int mQuestionInTime;
    private boolean mIsAnswered;

    public List<String> getQuestionIds() {
        return mQuestionIds;
    }

    public void addQuestionId(String questionId) {
        mQuestionIds.add(questionId);
    }

    public int getQuestionInTime() {
        return mQuestionInTime;
    }

    public void setQuestionInTime(int questionInTime) {
        mQuestionInTime = questionInTime;
    }

    public boolean isIsAnswered() {
        return mIsAnswered;
    }

    public void setIsAnswered(boolean isAnswered) {
        mIsAnswered = isAnswered;
    }
}
