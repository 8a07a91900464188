/*
 * Serializable holder for one document page: its number, its title and the URL of its image.
 * ImageAdapter appends the page URL to the document's base URI, so the URL is the part that
 * follows that prefix.
 */
package com.nd.sdp.ele.android.reader.core.model;

import java.io.Serializable;

/**
 * 文档页
 *
 */
public class Page implements Serializable {
    /** 第几页 */
    private int mNumber;
    /** 标题 */
    private String mTitle;
    /** 图片路径 */
    private String mPageUrl;

    public void setNumber(int number) {
        this.mNumber = number;
    }

    public void setPageUrl(String pageUrl) {
        this.mPageUrl = pageUrl;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public int getNumber() {
        return mNumber;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getPageUrl() {
        return mPageUrl;
    }
}
