/*
 * Serializable description of a document resource: its id and type, how its pages are laid out,
 * title, description and page count, the hosts it is served from, and one or more DocumentFileItem
 * file forms. It also carries the reader's last position and skip settings. The int constants give
 * the values for mDocumentType (TYPE_) and mShowType (SHOW_). The fields are plain ints, so
 * nothing here rejects other values.
 */
package com.nd.hy.android.platform.course.core.model.resource;

import java.io.Serializable;
import java.util.List;

/**
 * 文档
 */
public class DocumentResource implements Serializable {

    /**
     * 纵向
     */
    public static final int SHOW_VERTICAL = 0;
    /**
     * 横向
     */
    public static final int SHOW_HORIZONTAL = 1;

    // 文档类型 0：普通文档 1：三分屏 2：图片组
    public static final int TYPE_DOCUMENT = 0;
    /**
     * TYPE_THREESCREEN here is the int 1, while DocumentFileItem.TYPE_THREESCREEN is the string
     * "threescreen". The two belong to different fields and cannot be swapped.
     */
    public static final int TYPE_THREESCREEN = 1;
    public static final int TYPE_IMAGEGROUP = 2;

    String mDocumentId;
    int mDocumentType; // 文档类型 0：普通文档 1：三分屏 2：图片组
    int mShowType; // 展示方式 0：纵向 1：横向
    int mPlayFormat; // 文档播放类型
    String mTitle;
    String mDescription;
    int mPageCount;
    List<String> mHosts;

    List<DocumentFileItem> mFileItems;
    /**
     * The last reading position is an int, whereas VideoResource keeps its last position as a
     * long.
     */
    int mLastPosition;
    boolean mSkippable;
    /**
     * Paired with mSkippable. Both start as false and 0 until set.
     */
    int mSkippablePost;

    public String getDocumentId() {
        return mDocumentId;
    }

    public void setDocumentId(String documentId) {
        this.mDocumentId = documentId;
    }

    public int getDocumentType() {
        return mDocumentType;
    }

    public void setDocumentType(int documentType) {
        this.mDocumentType = documentType;
    }

    public int getShowType() {
        return mShowType;
    }

    public void setShowType(int showType) {
        this.mShowType = showType;
    }

    public int getPlayFormat() {
        return mPlayFormat;
    }

    public void setPlayFormat(int playFormat) {
        this.mPlayFormat = playFormat;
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

    public int getPageCount() {
        return mPageCount;
    }

    public void setPageCount(int pageCount) {
        this.mPageCount = pageCount;
    }

    public List<String> getHosts() {
        return mHosts;
    }

    public void setHosts(List<String> hosts) {
        this.mHosts = hosts;
    }

    public List<DocumentFileItem> getFileItems() {
        return mFileItems;
    }

    public void setFileItems(List<DocumentFileItem> fileItems) {
        this.mFileItems = fileItems;
    }

    public int getLastPosition() {
        return mLastPosition;
    }

    public void setLastPosition(int last_position) {
        this.mLastPosition = last_position;
    }

    public boolean isSkippable() {
        return mSkippable;
    }

    public void setSkippable(boolean skippable) {
        this.mSkippable = skippable;
    }

    public int getSkippablePost() {
        return mSkippablePost;
    }

    public void setSkippablePost(int skippable_post) {
        this.mSkippablePost = skippable_post;
    }
}
