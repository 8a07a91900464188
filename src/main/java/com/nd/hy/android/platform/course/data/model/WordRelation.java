/*
 * JSON model of one WordRelation: a list of question ids, a subjective flag and a duration.
 */
package com.nd.hy.android.platform.course.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class WordRelation {

    @JsonProperty
    private List<Integer> questionIds;

    /**
     * A primitive boolean, so it reads as false when the key is absent, unlike the nullable
     * duration and questionIds.
     */
    @JsonProperty
    private boolean isSubjective;

    @JsonProperty
    private Integer duration;

    public boolean isSubjective() {
        return isSubjective;
    }

    public Integer getDuration() {
        return duration;
    }

    public List<Integer> getQuestionIds() {
        return questionIds;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setQuestionIds(List<Integer> questionIds) {
        this.questionIds = questionIds;
    }

    public void setIsSubjective(boolean isSubjective) {
        this.isSubjective = isSubjective;
    }
}
