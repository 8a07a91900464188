/*
 * Jackson reads one learner entry here, nesting the user info, access and progress objects into
 * the three inner classes. Because the class extends BaseModel, the entry can also be stored
 * through DBFlow. Each inner class carries a TypeConverter that uses ConvertUtils to turn that
 * object into a single String column value and back, so a stored row keeps each nested object as
 * one text value. Each converter pair depends on ConvertUtils reading back what it wrote.
 */
package com.nd.hy.android.elearning.course.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.elearning.course.data.model.converter.ConvertUtils;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

/**
 * A learner of a course (user info, last access, progress and rank), kept in course_user_list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CourseUserItem extends BaseModel {

    @JsonProperty("course_id")
    private String courseId;
    /**
     * userId is a primitive long while courseId is a String, and a missing user_id key leaves
     * userId at 0.
     */
    @JsonProperty("user_id")
    private long userId;
    /**
     * userInfo, access and progress stay null when their objects are missing from the response.
     */
    @JsonProperty("user_info")
    private UserInfoEntity userInfo;
    @JsonProperty("access")
    private AccessEntity access;
    @JsonProperty("progress")
    private ProgressEntity progress;
    /**
     * rank and total default to 0 when their keys are absent, so a 0 does not prove a real rank.
     */
    @JsonProperty("rank")
    private int rank;
    @JsonProperty("total")
    private int total;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public UserInfoEntity getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoEntity userInfo) {
        this.userInfo = userInfo;
    }

    public AccessEntity getAccess() {
        return access;
    }

    public void setAccess(AccessEntity access) {
        this.access = access;
    }

    public ProgressEntity getProgress() {
        return progress;
    }

    public void setProgress(ProgressEntity progress) {
        this.progress = progress;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }


    /**
     * The learner's name, code and avatar URL, read from the nested user_info object; unknown keys
     * inside that object are ignored too.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class UserInfoEntity {
        @JsonProperty("name")
        private String name;
        @JsonProperty("code")
        private String code;
        @JsonProperty("avatar_url")
        private String avatarUrl;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        /**
         * Both directions go through ConvertUtils, and the return trip passes the target class so
         * the stored string is rebuilt as a UserInfoEntity.
         */
        public static class UserInfoConverter extends TypeConverter<String, UserInfoEntity> {
            @Override
            public String getDBValue(UserInfoEntity model) {
                return ConvertUtils.getDBValue(model);
            }

            @Override
            public UserInfoEntity getModelValue(String data) {
                return ConvertUtils.getModelValue(data, UserInfoEntity.class);
            }
        }
    }

    /**
     * Holds only the last access time, kept as the string the response sent.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class AccessEntity {
        @JsonProperty("last_access_time")
        private String lastAccessTime;

        public String getLastAccessTime() {
            return lastAccessTime;
        }

        public void setLastAccessTime(String lastAccessTime) {
            this.lastAccessTime = lastAccessTime;
        }

        /**
         * Same round trip as UserInfoConverter, rebuilding an AccessEntity from the stored string.
         */
        public static class AccessConverter extends TypeConverter<String, AccessEntity> {
            @Override
            public String getDBValue(AccessEntity model) {
                return ConvertUtils.getDBValue(model);
            }

            @Override
            public AccessEntity getModelValue(String data) {
                return ConvertUtils.getModelValue(data, AccessEntity.class);
            }
        }
    }

    /**
     * progressPercent is a primitive int, so an absent key reads as 0, which looks the same as no
     * progress.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ProgressEntity {
        @JsonProperty("progress_percent")
        private int progressPercent;

        public int getProgressPercent() {
            return progressPercent;
        }

        public void setProgressPercent(int progressPercent) {
            this.progressPercent = progressPercent;
        }

        /**
         * Stores and restores a ProgressEntity through ConvertUtils, the same way as the other two
         * converters.
         */
        public static class ProgressConverter extends TypeConverter<String, ProgressEntity> {
            @Override
            public String getDBValue(ProgressEntity model) {
                return ConvertUtils.getDBValue(model);
            }

            @Override
            public ProgressEntity getModelValue(String data) {
                return ConvertUtils.getModelValue(data, ProgressEntity.class);
            }
        }
    }
}
