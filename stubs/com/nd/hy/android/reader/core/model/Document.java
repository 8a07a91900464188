package com.nd.hy.android.reader.core.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the hy reader's document: title, id, type, URI and pages.
 */
public class Document implements Serializable {

    private String mTitle;
    private String mId;
    private Type mDocType = Type.UNKNOWN;
    private String mDocUri = "";
    private List<Page> mPageList = new ArrayList<>();

    public Document(String title) {
        this.mTitle = title;
    }

    /** @return the id given, or the URI joined with the title */
    public String getId() {
        return TextUtils.isEmpty(mId) ? mDocUri + mTitle : mId;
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

    public List<Page> getPageList() {
        return mPageList;
    }

    public Document addPage(Page page) {
        mPageList.add(page);
        return this;
    }

    public enum Type implements Serializable {
        PDF, HTML, IMAGE, UNKNOWN
    }
}
