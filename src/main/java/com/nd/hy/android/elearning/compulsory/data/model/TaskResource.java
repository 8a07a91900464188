/*
 * Holds one resource of a user's study task, such as a course, both as the service's JSON and as a
 * row of the TaskResource table behind a content provider. Besides the flat fields, two nested
 * value types hold the resource and the course the user learned last; Jackson fills them from
 * nested JSON objects. Every field is read and written directly by its accessor. The four provider
 * Uris are one CONTENT_URI.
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
 * The TaskResource table of the ForceLearning database (columns as TaskResource_Adapter binds them), read from the
 * service's JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TaskResource extends BaseProviderModel<TaskResource> implements Serializable {

    /**
     * Has no JSON annotation, so parsing leaves it at 0 unless a setter-named key appears; setId
     * fills it otherwise.
     */
    long id;

    @JsonProperty("project_id")
    int projectId;

    @JsonProperty("task_id")
    String taskId;

    @JsonProperty("user_id")
    long userId;

    @JsonProperty("resource_id")
    int resourceId;

    @JsonProperty("title")
    String title;

    @JsonProperty("logo_url")
    String logoUrl;

    /**
     * Hours as floats, kept exactly as sent; this class does no comparison of the user's hours
     * against the pass hours.
     */
    @JsonProperty("pass_hour")
    float passHour;

    @JsonProperty("user_hour")
    float userHour;

    @JsonProperty("channel")
    String channel;

    @JsonProperty("status")
    int status;

    /**
     * A float here, while other models carry durations as ints, so callers must not assume whole
     * units.
     */
    @JsonProperty("study_time")
    float studyTime;

    /**
     * Null when the JSON has no such object, so callers must check before reading its id or title.
     */
    @JsonProperty("last_learn_resource_vo")
    LastLearnResourceVo lastLearnResourceVo;

    /**
     * The JSON key is fixed by the annotation, not by the field's spelling, so the key must stay
     * last_learn_course_vo even if the field is renamed.
     */
    @JsonProperty("last_learn_course_vo")
    LastLearnCourseVo lastLearnCourceVo;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public float getPassHour() {
        return passHour;
    }

    public void setPassHour(float passHour) {
        this.passHour = passHour;
    }

    public float getUserHour() {
        return userHour;
    }

    public void setUserHour(float userHour) {
        this.userHour = userHour;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public float getStudyTime() {
        return studyTime;
    }

    public void setStudyTime(float studyTime) {
        this.studyTime = studyTime;
    }

    public LastLearnResourceVo getLastLearnResourceVo() {
        return lastLearnResourceVo;
    }

    public void setLastLearnResourceVo(LastLearnResourceVo lastLearnResourceVo) {
        this.lastLearnResourceVo = lastLearnResourceVo;
    }

    public LastLearnCourseVo getLastLearnCourceVo() {
        return lastLearnCourceVo;
    }

    public void setLastLearnCourceVo(LastLearnCourseVo lastLearnCourceVo) {
        this.lastLearnCourceVo = lastLearnCourceVo;
    }

    /** The resource last learned in this task's resource. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class LastLearnResourceVo implements Serializable {
        /**
         * Filled only by Jackson through the annotations, since the class has getters but no
         * setters.
         */
        @JsonProperty("id")
        private String id;
        @JsonProperty("title")
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }

    /** The course last learned in a train resource. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class LastLearnCourseVo implements Serializable {
        /**
         * The id is a String here, unlike the int resourceId of the outer class, so the two cannot
         * be compared directly.
         */
        @JsonProperty("id")
        private String id;
        @JsonProperty("title")
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Table name and the last path segment of the content Uri.
     */
    public final static String NAME = "TaskResource";

    /**
     * Resolved once at class load from the provider authority and NAME.
     */
    public static final Uri CONTENT_URI = ContentUtils.buildUri("content://", CompulsoryBase.getAuthority(), new String[]{NAME});

    /**
     * Insert, update, delete and query all use the same CONTENT_URI.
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
