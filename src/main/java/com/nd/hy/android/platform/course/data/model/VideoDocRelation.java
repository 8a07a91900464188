/*
 * JSON model tying a video id to a document id, with a list of DocRelation entries that each pair
 * a duration with a page number. The ids stay null when absent.
 */
package com.nd.hy.android.platform.course.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class VideoDocRelation {

    @JsonProperty
    private Integer videoId;

    @JsonProperty
    private Integer documentId;

    /**
     * A typed list, so Jackson binds each JSON object in it to a DocRelation.
     */
    @JsonProperty
    private List<DocRelation> relations;

    public Integer getVideoId() {
        return videoId;
    }

    public Integer getDocumentId() {
        return documentId;
    }

    public List<DocRelation> getRelations() {
        return relations;
    }

    public void setVideoId(Integer videoId) {
        this.videoId = videoId;
    }

    public void setDocumentId(Integer documentId) {
        this.documentId = documentId;
    }

    public void setRelations(List<DocRelation> relations) {
        this.relations = relations;
    }
}
