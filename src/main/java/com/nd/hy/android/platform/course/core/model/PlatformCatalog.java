/*
 * Serializable node of a course catalog tree. Each node holds its child catalogs and the resources
 * filed directly under it, along with a title, a depth level, a position index and an expanded
 * flag. The extension map is left out of JSON mapping, so its extras are set and read in memory by
 * code that holds the node.
 */
package com.nd.hy.android.platform.course.core.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.List;

public class PlatformCatalog implements Serializable {

    private String mCatalogId;

    private List<PlatformCatalog> mChildren;

    private List<PlatformResource> mResources;

    private String mTitle;

    private int mLevel;

    private int mIndex;

    /**
     * Nodes start expanded until setExpand(false) is called.
     */
    private boolean mExpand = true;

    /**
     * Created eagerly and never replaced, since there is no setter, so getExtData never returns
     * null and every caller adds entries to this same map.
     */
    @JsonIgnore
    private ExtendData mExtData = new ExtendData();

    public String getCatalogId() {
        return mCatalogId;
    }

    public void setCatalogId(String catalogId) {
        this.mCatalogId = catalogId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public List<PlatformCatalog> getChildren() {
        return mChildren;
    }

    public void setChildren(List<PlatformCatalog> children) {
        this.mChildren = children;
    }

    public List<PlatformResource> getResources() {
        return mResources;
    }

    public void setResources(List<PlatformResource> resources) {
        this.mResources = resources;
    }

    public ExtendData getExtData() {
        return mExtData;
    }

    public int getLevel() {
        return mLevel;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {

        mIndex = index;
    }

    public void setLevel(int level) {

        mLevel = level;
    }

    public boolean isExpand() {
        return mExpand;
    }

    public void setExpand(boolean expand) {
        mExpand = expand;
    }
}
