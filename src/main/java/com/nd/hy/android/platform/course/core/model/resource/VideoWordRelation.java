/*
 * One link between a video and word questions: a word id, a duration, the ids of the questions
 * tied to it, and whether they were answered. The answer status is an int that is compared with
 * STATUS_ANSWERED, and isAnswered gives its boolean view.
 */
package com.nd.hy.android.platform.course.core.model.resource;

import java.io.Serializable;
import java.util.List;

/**
 * 视频与词典对应关系
 */
public class VideoWordRelation implements Serializable {

    public static final int STATUS_NOT_ANSWERED = 0;
    public static final int STATUS_ANSWERED = 1;

    String mWordId;
    long mDuration;
    List<String> mQuestionIds;
    int mQuestionAnswerStatus; // 题目回答状态（0：没有回答  1：已经回答）

    public VideoWordRelation() {

    }

    public VideoWordRelation(String wordId, long duration, List<String> questionIds, int questionAnswerStatus){
        this.mWordId = wordId;
        this.mDuration = duration;
        this.mQuestionIds = questionIds;
        this.mQuestionAnswerStatus = questionAnswerStatus;
    }

    public String getWordId() {
        return mWordId;
    }

    public void setWordId(String wordId) {
        this.mWordId = wordId;
    }

    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long duration) {
        this.mDuration = duration;
    }

    public List<String> getQuestionIds() {
        return mQuestionIds;
    }

    public void setQuestionIds(List<String> questionIds) {
        this.mQuestionIds = questionIds;
    }

    public int getQuestionAnswerStatus() {
        return mQuestionAnswerStatus;
    }

    public void setQuestionAnswerStatus(int questionAnswerStatus) {
        this.mQuestionAnswerStatus = questionAnswerStatus;
    }

    /**
     * Only the value 1 counts as answered. 0, or any other number such as 2, returns false.
     */
    public boolean isAnswered() {
        return (mQuestionAnswerStatus == STATUS_ANSWERED);
    }
}
