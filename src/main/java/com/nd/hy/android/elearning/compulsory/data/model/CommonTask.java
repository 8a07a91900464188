/*
 * Maps a task from the service's JSON through Jackson, dropping unknown keys, and persists it as a
 * DBFlow provider model. Each of the four Uri overrides returns the one CONTENT_URI, so inserts,
 * updates, deletes and queries all go to the same provider path. The accessors read and write the
 * fields directly.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import android.net.Uri;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.structure.provider.BaseProviderModel;
import com.raizlabs.android.dbflow.structure.provider.ContentUtils;

import java.io.Serializable;
import java.util.List;

/**
 * The CommonTask table of the ForceLearning database (columns as CommonTask_Adapter binds them), read from the
 * service's JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommonTask extends BaseProviderModel<CommonTask> implements Serializable {

    long id;

    @JsonProperty("title")
    private String title;

    @JsonProperty("content")
    private String content;

    @JsonProperty("catalog_title")
    private String catalogTitle;

    @JsonProperty("img_url")
    private String imgUrl;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCatalogTitle() {
        return catalogTitle;
    }

    public void setCatalogTitle(String catalogTitle) {
        this.catalogTitle = catalogTitle;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Table name and the last path segment of the content Uri.
     */
    public final static String NAME = "CommonTask";

    public static final Uri CONTENT_URI = ContentUtils.buildUri("content://", CompulsoryBase.getAuthority(), new String[]{NAME});

    @Override
    public Uri getDeleteUri() {
        return CONTENT_URI;
    }

    @Override
    public Uri getInsertUri() {
        return CONTENT_URI;
    }

    @Override
    public Uri getUpdateUri() {
        return CONTENT_URI;
    }

    @Override
    public Uri getQueryUri() {
        return CONTENT_URI;
    }
}
