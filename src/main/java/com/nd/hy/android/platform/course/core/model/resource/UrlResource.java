/*
 * A serializable bean for a course's link resource: its id, the address to open, a display alias
 * and a remark, all plain strings read and written through getters and setters.
 */
package com.nd.hy.android.platform.course.core.model.resource;

import java.io.Serializable;

/**
 * A link resource of a course: its id, the address it opens, its name and remark.
 */
public class UrlResource implements Serializable {

    String mUrlId;
    /**
     * The address the url WebViewActivity loads into its web view.
     */
    String mUrl;
    String mAlias;
    String mRemark;

    public UrlResource() {

    }

    public String getUrlId() {
        return mUrlId;
    }

    public void setUrlId(String urlId) {
        this.mUrlId = urlId;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public String getAlias() {
        return mAlias;
    }

    public void setAlias(String alias) {
        this.mAlias = alias;
    }

    public String getRemark() {
        return mRemark;
    }

    public void setRemark(String remark) {
        this.mRemark = remark;
    }
}
