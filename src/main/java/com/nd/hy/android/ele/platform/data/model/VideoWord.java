/*
 * Plain data holder for a video-to-word link and its list of relations, whose fields Jackson reads
 * and writes through @JsonProperty.
 */
package com.nd.hy.android.ele.platform.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class VideoWord {

    @JsonProperty
    private Integer videoId;
    
    @JsonProperty
    private Integer wordId;
    
    /**
     * The field carries the annotation, so its JSON key is relations even though the accessors
     * below call it word relations.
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
