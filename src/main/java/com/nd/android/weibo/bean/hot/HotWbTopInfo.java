/*
 * Maps a pinned entry: "top_id" and "top_type" identify it, while "content", "images" and "url"
 * carry what may be shown; which of these fields are filled is up to the service.
 */
package com.nd.android.weibo.bean.hot;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

import java.util.List;

/**
 * 热门置顶：置顶的微博或链接
 */
public class HotWbTopInfo extends MicroblogBaseType {
    private static final long serialVersionUID = 1L;

    @JsonProperty("top_id")
    private String mTopId;

    /**
     * Kept as the raw int; this class does not check or interpret its value.
     */
    @JsonProperty("top_type")
    private int mTopType;

    @JsonProperty("content")
    private String mContent;

    /**
     * A list of strings, null when "images" is absent and empty when the array is empty.
     */
    @JsonProperty("images")
    private List<String> mImages;

    @JsonProperty("url")
    private String mUrl;

    public String getTopId() {
        return mTopId;
    }

    public void setTopId(String value) {
        mTopId = value;
    }

    public int getTopType() {
        return mTopType;
    }

    public void setTopType(int value) {
        mTopType = value;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String value) {
        mContent = value;
    }

    public List<String> getImages() {
        return mImages;
    }

    public void setImages(List<String> value) {
        mImages = value;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String value) {
        mUrl = value;
    }
}
