/*
 * Jackson-bound link between one video and one document, identified by boxed Integer ids. It
 * carries a list of DocRelation entries, each pairing a duration with a page number.
 */
package com.nd.hy.android.ele.platform.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class VideoDocRelation {
    @JsonProperty
    private Integer videoId;

    @JsonProperty
    private Integer documentId;

    /**
     * Typed list, so Jackson builds one DocRelation per JSON element.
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
