/*
 * One pairing between a video and a document: a duration value and the page number matched with
 * it. A VideoDocument holds a list of these.
 */
package com.nd.hy.android.platform.course.core.model.resource;

import java.io.Serializable;

/**
 * 视频与文档的关联关系
 */
public class VideoDocRelation implements Serializable {

    long mDuration;
    long mPageNum;

    public VideoDocRelation() {

    }

    public VideoDocRelation(long duration, long pageNum){
        this.mDuration = duration;
        this.mPageNum = pageNum;
    }


    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long duration) {
        this.mDuration = duration;
    }

    public long getPageNum() {
        return mPageNum;
    }

    public void setPageNum(long pageNum) {
        this.mPageNum = pageNum;
    }
}
