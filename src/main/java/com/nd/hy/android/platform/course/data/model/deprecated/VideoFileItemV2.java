/*
 * Describes one playable file of an older video resource: its path, type, quality, frame size,
 * duration, audio track data and byte size. Jackson binds the private fields directly through
 * @JsonProperty, and the accessors pass values through unchanged. Every field is a reference type,
 * so a key missing from the JSON comes back null rather than zero, and callers must check before
 * unboxing.
 */
package com.nd.hy.android.platform.course.data.model.deprecated;

import com.fasterxml.jackson.annotation.JsonProperty;

@Deprecated
public class VideoFileItemV2 {

    @JsonProperty
    private String path;
    @JsonProperty
    private String type;
    @JsonProperty
    private Integer quality;
    @JsonProperty
    private String audioTitle;
    @JsonProperty
    private Integer height;
    @JsonProperty
    private Integer duration;
    @JsonProperty
    private Integer width;
    @JsonProperty
    private String audioLanguage;
    /**
     * Index of this file's audio track, kept as sent; comparing it with a resource's default audio
     * index is left to the caller.
     */
    @JsonProperty
    private Integer audioIndex;
    /**
     * Holds a byte count as an Integer, so values above 2147483647 can't be stored; Jackson
     * reports such a number as out of range for int instead of wrapping it.
     */
    @JsonProperty
    private Integer fileSize;

    public String getPath() {
        return path;
    }

    public String getType() {
        return type;
    }

    public Integer getQuality() {
        return quality;
    }

    public String getAudioTitle() {
        return audioTitle;
    }

    public Integer getHeight() {
        return height;
    }

    public Integer getDuration() {
        return duration;
    }

    public Integer getWidth() {
        return width;
    }

    public String getAudioLanguage() {
        return audioLanguage;
    }

    public Integer getAudioIndex() {
        return audioIndex;
    }

    public Integer getFileSize() {
        return fileSize;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setQuality(Integer quality) {
        this.quality = quality;
    }

    public void setAudioTitle(String audioTitle) {
        this.audioTitle = audioTitle;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public void setAudioLanguage(String audioLanguage) {
        this.audioLanguage = audioLanguage;
    }

    public void setAudioIndex(Integer audioIndex) {
        this.audioIndex = audioIndex;
    }

    public void setFileSize(Integer fileSize) {
        this.fileSize = fileSize;
    }
}
