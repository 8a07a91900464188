/*
 * Ties a video, by id, to a word entry, by id, and holds the VideoWordRelation entries for that
 * pair. VideoResource keeps one of these.
 */
package com.nd.hy.android.platform.course.core.model.resource;

import java.io.Serializable;
import java.util.List;

/**
 * 视频与词典的关联
 */
public class VideoWord implements Serializable {

    String mVideoId;
    String mWordId;
    List<VideoWordRelation> mRelations;

    public VideoWord() {

    }

    public VideoWord(String videoId, String wordId, List<VideoWordRelation> relations) {
        this.mVideoId = videoId;
        this.mWordId = wordId;
        this.mRelations = relations;
    }

    public String getVideoId() {
        return mVideoId;
    }

    public void setVideoId(String videoId) {
        this.mVideoId = videoId;
    }

    public String getWordId() {
        return mWordId;
    }

    public void setWordId(String wordId) {
        this.mWordId = wordId;
    }

    public List<VideoWordRelation> getRelations() {
        return mRelations;
    }

    public void setRelations(List<VideoWordRelation> relations) {
        this.mRelations = relations;
    }
}
