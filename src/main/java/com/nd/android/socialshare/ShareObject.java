/*
 * Holds the data of one share as a serializable value. The two constructors fill different sets.
 * The first sets the audio and video urls and leaves dentryId, cmpUrl and shareBizType null. The
 * second sets those three and leaves audio and video null. Only targetUrl can change after
 * construction.
 */
package com.nd.android.socialshare;

import java.io.Serializable;

/**
 * What one share carries: title, text, the link it points at, an image (url, resource id or content
 * service dentry id), the component link, and the business type the short link is asked under.
 */
public class ShareObject implements Serializable {
    private String title;
    private String content;
    private String targetUrl;
    private String imageUrl;
    /**
     * Boxed, so an absent image resource is null rather than 0.
     */
    private Integer imageResId;
    private String audioUrl;
    private String videoUrl;
    private String appWebsiteUrl;
    private String dentryId;
    private String cmpUrl;
    private String shareBizType;

    public ShareObject(String title, String content, String targetUrl, String imageUrl, Integer imageResId,
                       String audioUrl, String videoUrl, String appWebsiteUrl) {
        this.title = title;
        this.content = content;
        this.targetUrl = targetUrl;
        this.imageUrl = imageUrl;
        this.imageResId = imageResId;
        this.audioUrl = audioUrl;
        this.videoUrl = videoUrl;
        this.appWebsiteUrl = appWebsiteUrl;
    }

    /**
     * The parameter order differs from the first constructor: imageUrl and dentryId come before
     * imageResId, and targetUrl comes after it. Positional arguments must follow this list.
     */
    public ShareObject(String title, String content, String imageUrl, String dentryId, Integer imageResId,
                       String targetUrl, String cmpUrl, String appWebsiteUrl, String shareBizType) {
        // Serializing carries every field, so nulls left by this constructor arrive as null.
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
        this.dentryId = dentryId;
        this.imageResId = imageResId;
        this.targetUrl = targetUrl;
        this.cmpUrl = cmpUrl;
        this.appWebsiteUrl = appWebsiteUrl;
        this.shareBizType = shareBizType;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Integer getImageResId() {
        return imageResId;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getAppWebsiteUrl() {
        return appWebsiteUrl;
    }

    public String getDentryId() {
        return dentryId;
    }

    public String getCmpUrl() {
        return cmpUrl;
    }

    public String getShareBizType() {
        return shareBizType;
    }
}
