/*
 * Holds one recommendation banner of a project, both as parsed from the service's JSON and as a
 * row of the RecommendsBannerItem table behind a content provider. Jackson maps each annotated
 * field to its snake_case key and drops unknown keys. Every getter and setter reads or writes its
 * field directly. All four provider operations use the single CONTENT_URI, so the row lives at one
 * path under the compulsory-learning authority.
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
 * The RecommendsBannerItem table of the ForceLearning database (columns as RecommendsBannerItem_Adapter binds them), read from the
 * service's JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecommendsBannerItem extends BaseProviderModel<RecommendsBannerItem> implements Serializable {

    /**
     * did has no JSON annotation, so parsing leaves it at 0 unless a key matching the setter name
     * appears; code sets it through setDid.
     */
    long did;

    @JsonProperty("user_id")
    private long userId;

    @JsonProperty("title")
    private String title;

    /**
     * An int on the wire; a JSON key missing for any int field here leaves that field at 0, not
     * null.
     */
    @JsonProperty("link_id")
    private int linkId;

    @JsonProperty("channel")
    private String channel;

    @JsonProperty("logo_url")
    private String logoUrl;

    @JsonProperty("recommend_id")
    private String recommendId;

    /**
     * The web fields (url, logo, store object id) and the app fields further down come as separate
     * sets, and each set is kept as it arrives without any choice between them here.
     */
    @JsonProperty("web_store_object_id")
    private int webStoreObjectId;

    @JsonProperty("web_url")
    private String webUrl;

    @JsonProperty("web_logo_url")
    private String webLogoUrl;

    @JsonProperty("app_url")
    private String appUrl;

    /**
     * Like webStoreObjectId, 0 means the key was absent or the service sent 0; the two cases
     * cannot be told apart.
     */
    @JsonProperty("app_store_object_id")
    private int appStoreObjectId;

    public long getDid() {
        return did;
    }

    public void setDid(long did) {
        this.did = did;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLinkId() {
        return linkId;
    }

    public void setLinkId(int linkId) {
        this.linkId = linkId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getRecommendId() {
        return recommendId;
    }

    public void setRecommendId(String recommendId) {
        this.recommendId = recommendId;
    }

    public int getWebStoreObjectId() {
        return webStoreObjectId;
    }

    public void setWebStoreObjectId(int webStoreObjectId) {
        this.webStoreObjectId = webStoreObjectId;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getWebLogoUrl() {
        return webLogoUrl;
    }

    public void setWebLogoUrl(String webLogoUrl) {
        this.webLogoUrl = webLogoUrl;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public int getAppStoreObjectId() {
        return appStoreObjectId;
    }

    public void setAppStoreObjectId(int appStoreObjectId) {
        this.appStoreObjectId = appStoreObjectId;
    }

    /**
     * Table name and the last path segment of the content Uri.
     */
    public final static String NAME = "RecommendsBannerItem";

    public static final Uri CONTENT_URI = ContentUtils.buildUri("content://", CompulsoryBase.getAuthority(), new String[]{NAME});

    /**
     * The delete, insert, update and query Uris are the same object, so any of them can be changed
     * by changing CONTENT_URI.
     */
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
