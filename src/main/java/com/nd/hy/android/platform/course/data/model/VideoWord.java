/*
 * JSON model linking a video id and a word id to a list of WordRelation entries.
 */
package com.nd.hy.android.platform.course.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class VideoWord {

    @JsonProperty
    private Integer videoId;

    @JsonProperty
    private Integer wordId;

    /**
     * Jackson binds the JSON key "relations" to this field, while the accessors are named
     * getWordRelations and setWordRelations.
     */
    @JsonProperty
    private List<WordRelation> relations;

    public Integer getVideoId() {
        return videoId;
    }

    public Integer getWordId() {
        return wordId;
    }

    public List<WordRelation> getWordRelations() {
        return relations;
    }

    public void setVideoId(Integer videoId) {
        this.videoId = videoId;
    }

    public void setWordId(Integer wordId) {
        this.wordId = wordId;
    }

    public void setWordRelations(List<WordRelation> wordRelations) {
        this.relations = wordRelations;
    }
}
