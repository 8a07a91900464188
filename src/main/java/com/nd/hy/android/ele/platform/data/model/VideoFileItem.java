/*
 * Describes one playable file of a video as read by Jackson: its format type, quality, audio track
 * index, title and language, and duration. Every field is a nullable wrapper or a String exposed
 * by plain getters and setters.
 */
package com.nd.hy.android.ele.platform.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 视频播放文件信息
 *
 */
public class VideoFileItem {
    /**
     * Values expected in the type field; the setter takes any Integer and nothing here checks it
     * against these three.
     */
    public static final int TYPE_FLASH = 1;
    public static final int TYPE_MP4   = 2;
    public static final int TYPE_MP3   = 3;
    @JsonProperty
    private Integer type;
    @JsonProperty
    private Integer quality;
    /**
     * Boxed like the other numbers, so it is null when the JSON omits it.
     */
    @JsonProperty
    private Integer audioIndex;
    @JsonProperty
    private String audioTitle;
    @JsonProperty
    private String audioLanguage;
    @JsonProperty
    private Integer duration;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getQuality() {
        return quality;
    }

    public void setQuality(Integer quality) {
        this.quality = quality;
    }

    public Integer getAudioIndex() {
        return audioIndex;
    }

    public void setAudioIndex(Integer audioIndex) {
        this.audioIndex = audioIndex;
    }

    public String getAudioTitle() {
        return audioTitle;
    }

    public void setAudioTitle(String audioTitle) {
        this.audioTitle = audioTitle;
    }

    public String getAudioLanguage() {
        return audioLanguage;
    }

    public void setAudioLanguage(String audioLanguage) {
        this.audioLanguage = audioLanguage;
    }

    public Integer getDuration() {
        return duration;

    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }
}
