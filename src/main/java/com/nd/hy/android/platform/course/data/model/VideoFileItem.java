/*
 * JSON model of one video file variant: a format code, a quality value, an audio track index,
 * title and language, and a duration. The TYPE_ constants name the format codes that the type
 * field is meant to hold.
 */
package com.nd.hy.android.platform.course.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class VideoFileItem {
    /**
     * flv
     */
    public static final int TYPE_FLASH = 1;
    /**
     * mp4
     */
    public static final int TYPE_MP4 = 2;
    /**
     * mp3
     */
    public static final int TYPE_MP3 = 3;

    /**
     * Jackson accepts any integer here, not only the three TYPE_ codes, and leaves it null when
     * the key is absent. Comparing it to an int constant with == unboxes it and throws on null.
     */
    @JsonProperty
    /**
     * @see  VideoFileItem#TYPE_FLASH
     * @see  VideoFileItem#TYPE_MP4
     * @see  VideoFileItem#TYPE_MP3
     */
    private Integer type;

    /**
     * Quality and audioIndex are stored as sent, with no range enforced here.
     */
    @JsonProperty
    private Integer quality;

    @JsonProperty
    private Integer audioIndex;

    @JsonProperty
    private String audioTitle;

    @JsonProperty
    private String audioLanguage;

    /**
     * Integer, so a missing duration stays null rather than zero.
     */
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
