package com.nd.hy.android.reader.core.model;

import java.io.Serializable;

/**
 * Stand-in for the hy reader's page of a document: its number, title and picture/content URL.
 */
public class Page implements Serializable {

    private int mNumber;
    private String mTitle;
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
