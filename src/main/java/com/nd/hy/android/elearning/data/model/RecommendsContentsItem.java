package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;

import java.io.Serializable;

/**
 * One recommended entry of a recommendation group: a train, job, open or cloud course (its
 * channel), with its figures in data.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecommendsContentsItem implements Serializable {

    @JsonProperty("id")
    private String id;

    @JsonProperty("title")
    private String title;

    @JsonProperty("description")
    private String description;

    @JsonProperty("logo_url")
    private String logoUrl;

    @JsonProperty("channel")
    private String channel;

    @JsonProperty("data")
    private ContentData data;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getChannel() {
        return channel;
    }

    public ContentData getData() {
        return data;
    }

    /** The entry, a course, as the course player takes it. */
    public PlatformCourseInfo convertPlatformCourse() {
        PlatformCourseInfo course = new PlatformCourseInfo();
        course.setTitle(getTitle());
        course.setRequired(true);
        course.setCourseId(getId());
        course.setImageUrl(getLogoUrl());
        return course;
    }

    /** The figures of a recommended entry. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ContentData implements Serializable {

        @JsonProperty("user_count")
        private int userCount;

        public int getUserCount() {
            return userCount;
        }
    }
}
