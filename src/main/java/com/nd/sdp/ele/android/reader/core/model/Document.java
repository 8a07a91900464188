/*
 * Serializable model of a document being read: a title, a type, a base URI, an ordered page list
 * and a current page index. ImageAdapter joins the base URI to each page's URL to build image
 * addresses. The id is derived on first request when none was set.
 */
package com.nd.sdp.ele.android.reader.core.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 文档模型，包括标题和总页数
 *
 */
public class Document implements Serializable {

    /**
     * The current page starts at 0 for new documents.
     */
    public static final int DEFAULT_CURRENT_PAGE = 0;

    private String mTitle;
    private String mId;
    private Type mDocType = Type.UNKNOWN;
    /**
     * Starts as an empty string so that URI concatenation in getId and in ImageAdapter never
     * begins with the text "null".
     */
    private String mDocUri = "";
    private List<Page> mPageList = new ArrayList<>();
    private int mCurPage = DEFAULT_CURRENT_PAGE;

    public Document(String title) {
        this.mTitle = title;
    }

    public String getId() {
        if (TextUtils.isEmpty(mId)) {
            // The fallback id is the URI followed by the title, e.g. "docs/" and "intro" give
            // "docs/intro". A null title adds "null". Once computed, the id is cached, so later
            // setDocUri or setTitle calls do not change it.
            mId = mDocUri + mTitle;
        }
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public Type getDocType() {
        return mDocType;
    }

    public void setDocType(Type docType) {
        this.mDocType = docType;
    }

    public String getDocUri() {
        return mDocUri;
    }

    public void setDocUri(String docUri) {
        this.mDocUri = docUri;
    }

    /**
     * Returns the live list itself. Callers that add to it change this document's pages directly.
     */
    public List<Page> getPageList() {
        return mPageList;
    }

    public void setPageList(List<Page> pageList) {
        this.mPageList = pageList;
    }

    /**
     * Appends to the current list and returns this document so calls can be chained.
     */
    public Document addPage(Page page) {
        mPageList.add(page);
        return this;
    }

    public int getCurPage() {
        return mCurPage;
    }

    public void setCurPage(int curPage) {
        this.mCurPage = curPage;
    }

    public enum Type implements Serializable {
        PDF, HTML ,IMAGE, UNKNOWN;
    }

}
