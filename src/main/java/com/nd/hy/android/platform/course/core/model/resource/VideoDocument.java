/*
 * Links a video to a document. It names both by id, can carry the DocumentResource itself, and
 * lists the VideoDocRelation entries that pair durations with document pages. VideoResource holds
 * one of these as its related document.
 */
package com.nd.hy.android.platform.course.core.model.resource;

import java.io.Serializable;
import java.util.List;

/**
 * 视频与文档关联关系
 */
public class VideoDocument implements Serializable {

    String mVideoId;
    /**
     * Kept as a plain id next to mDocumentResource. Nothing here checks that it matches that
     * resource's own getDocumentId.
     */
    String mDocumentId;
    DocumentResource mDocumentResource; // 文档对象
    List<VideoDocRelation> mRelations; // 关联信息（可能有多条）

    public VideoDocument() {

    }

    public VideoDocument(String videoId, String documentId, DocumentResource documentResource, List<VideoDocRelation> relations) {
        this.mVideoId = videoId;
        this.mDocumentId = documentId;
        this.mDocumentResource = documentResource;
        this.mRelations = relations;
    }

    public String getVideoId() {
        return mVideoId;
    }

    public void setVideoId(String videoId) {
        this.mVideoId = videoId;
    }

    public String getDocumentId() {
        return mDocumentId;
    }

    public void setDocumentId(String documentId) {
        this.mDocumentId = documentId;
    }

    public DocumentResource getDocumentResource() {
        return mDocumentResource;
    }

    public void setDocumentResource(DocumentResource documentResource) {
        this.mDocumentResource = documentResource;
    }

    public List<VideoDocRelation> getRelations() {
        return mRelations;
    }

    public void setRelations(List<VideoDocRelation> relations) {
        this.mRelations = relations;
    }
}
