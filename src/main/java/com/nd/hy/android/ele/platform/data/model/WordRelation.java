/*
 * Plain data holder for one relation entry, made up of a subjective flag, a duration and question
 * ids, filled by Jackson through field annotations.
 */
package com.nd.hy.android.ele.platform.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class WordRelation {

    /**
     * A primitive boolean, so it reads false when the JSON leaves it out, while duration and
     * questionIds stay null.
     */
    @JsonProperty
    private boolean isSubjective;
    
    @JsonProperty
    private Integer duration;
    
    @JsonProperty
    private List<Integer> questionIds;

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
