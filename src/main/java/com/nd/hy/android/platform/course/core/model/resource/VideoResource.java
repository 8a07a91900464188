/*
 * Full description of a video resource: id, title, description, duration, type, cover address and
 * last position. It also holds the list of VideoFileItem versions and optional links to a related
 * document (VideoDocument), a word set (VideoWord) and subtitle items. Extra values go in an
 * ExtendData that JSON mapping skips.
 */
package com.nd.hy.android.platform.course.core.model.resource;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.nd.hy.android.platform.course.core.model.ExtendData;

import java.io.Serializable;
import java.util.List;

/**
 * 视频资源
 */
public class VideoResource implements Serializable {

    String mVideoId;
    String mTitle;
    String mDescription;
    long mDuration;
    int mVideoType; // 视频类型
    String mCoverUrl;
    /**
     * A long like mDuration, and 0 until set.
     */
    long mLastPosition;
    /**
     * Several entries may describe the same video in different forms, and choosing among them is
     * left to the caller.
     */
    List<VideoFileItem> mFileItems; // 可能包含多个不同文件版本
    /**
     * Null until set, because nothing here creates a linked document by default.
     */
    VideoDocument mVideoDocument; // 关联文档信息
    VideoWord mVideoWord; // 关联词典信息
    List<VideoSubtitleItem> mSubtitleItems;

    /**
     * Created empty up front. setExData can swap in another map, and an instance built from JSON
     * keeps the empty one because Jackson ignores the field.
     */
    @JsonIgnore
    private ExtendData exData = new ExtendData();

    public String getVideoId() {
        return mVideoId;
    }

    public void setVideoId(String videoId) {
        this.mVideoId = videoId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long duration) {
        this.mDuration = duration;
    }

    public int getVideoType() {
        return mVideoType;
    }

    public void setVideoType(int videoType) {
        this.mVideoType = videoType;
    }

    public long getLastPosition() {
        return mLastPosition;
    }

    public void setLastPosition(long lastPosition) {
        this.mLastPosition = lastPosition;
    }

    public String getCoverUrl() {
        return mCoverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.mCoverUrl = coverUrl;
    }

    public List<VideoFileItem> getFileItems() {
        return mFileItems;
    }

    public void setFileItems(List<VideoFileItem> fileItems) {
        this.mFileItems = fileItems;
    }

    public VideoDocument getVideoDocument() {
        return mVideoDocument;
    }

    public void setVideoDocument(VideoDocument videoDocument) {
        this.mVideoDocument = videoDocument;
    }

    public VideoWord getVideoWord() {
        return mVideoWord;
    }

    public void setVideoWord(VideoWord videoWord) {
        this.mVideoWord = videoWord;
    }

    public List<VideoSubtitleItem> getSubtitleItems() {
        return mSubtitleItems;
    }

    public void setSubtitleItems(List<VideoSubtitleItem> subtitleItems) {
        this.mSubtitleItems = subtitleItems;
    }

    public ExtendData getExData() {
        return exData;
    }

    public void setExData(ExtendData exData) {
        this.exData = exData;
    }

}
