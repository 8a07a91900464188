/*
 * Jackson model of a paper's "parts", each with a "title" and "question_ids" strings; unknown
 * fields are ignored at both levels. Lists stay null when the JSON lacks them, so callers must
 * check before iterating.
 */
package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A user's paper: its parts, each with a title and the ids of its questions ("qid_version").
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Paper implements Serializable {

    @JsonProperty("parts")
    private List<PaperPart> mPaperParts;

    public List<PaperPart> getPaperParts() {
        return mPaperParts;
    }

    public void setPaperParts(List<PaperPart> paperParts) {
        mPaperParts = paperParts;
    }

    /**
     * Static and Serializable as well, so a Paper holding parts can be serialized.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PaperPart implements Serializable {

        @JsonProperty("title")
        private String mTitle;

        @JsonProperty("question_ids")
        private List<String> mQuestionIds;

        public String getTitle() {
            return mTitle;
        }

        public void setTitle(String title) {
            mTitle = title;
        }

        public List<String> getQuestionIds() {
            return mQuestionIds;
        }

        public void setQuestionIds(List<String> questionIds) {
            mQuestionIds = questionIds;
        }
    }
}
