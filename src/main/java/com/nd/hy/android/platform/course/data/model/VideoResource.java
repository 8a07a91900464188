/*
 * Jackson maps a resource-system video answer onto these fields, and the getters expose them
 * read-only; with no setters, values come only from deserialization. The numeric fields are boxed,
 * so a missing duration or link id reads as null rather than 0, and callers must check before
 * unboxing.
 */
package com.nd.hy.android.platform.course.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Jackson model of a video resource of the resource system (v3 query); boxed fields stay null
 * when absent.
 */
public class VideoResource {

    @JsonProperty
    private String videoId;

    @JsonProperty
    private String title;

    @JsonProperty
    private Integer duration;

    @JsonProperty
    private Integer linkDocumentId;

    @JsonProperty
    private Integer linkWordId;

    @JsonProperty
    private List<VideoFileItem> files;

    @JsonProperty
    private List<SubtitleItem> subtitles;

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public Integer getDuration() {
        return duration;
    }

    public Integer getLinkDocumentId() {
        return linkDocumentId;
    }

    public Integer getLinkWordId() {
        return linkWordId;
    }

    /**
     * Returns the deserialized list itself, or null when the answer has no files entry.
     */
    public List<VideoFileItem> getFiles() {
        return files;
    }

    public List<SubtitleItem> getSubtitles() {
        return subtitles;
    }
}
