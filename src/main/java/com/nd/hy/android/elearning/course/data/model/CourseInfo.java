/*
 * Binds the course detail JSON into one flat object whose fields take the response's values as
 * sent; unknown keys are dropped and absent ones keep Java defaults, so a 0 count, a false flag or
 * a null list may mean the key was missing. As a DBFlow BaseModel an instance inherits save,
 * update and delete on itself. The nested types are static, so Jackson can create them without an
 * enclosing CourseInfo. The accessors neither copy nor check values.
 */
package com.nd.hy.android.elearning.course.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.elearning.course.data.model.converter.ConvertUtils;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

/**
 * A course's base information for the signed-in user (GET /v1/courses/{course_id}), kept in the
 * course_info table by course id and user id; the three lists are stored as JSON text through
 * their converters.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CourseInfo extends BaseModel {

    /**
     * Taken as sent; nothing here keeps it non-null before a save.
     */
    @JsonProperty("id")
    private String id;
    /**
     * A String, while UCManagerUtil.getUserId returns a long and 0 when signed out, so convert one
     * side before comparing.
     */
    @JsonProperty("user_id")
    private String userId;
    @JsonProperty("title")
    private String title;
    /**
     * Both the picture id and its URL are bound; nothing here derives one from the other.
     */
    @JsonProperty("pic_id")
    private String picId;
    @JsonProperty("pic_url")
    private String picUrl;
    /**
     * As with the picture, videoId and videoUrl are bound separately and may each be null.
     */
    @JsonProperty("video_id")
    private String videoId;
    @JsonProperty("video_url")
    private String videoUrl;
    /**
     * 0 when user_count is absent, the same as an explicit 0.
     */
    @JsonProperty("user_count")
    private int userCount;
    @JsonProperty("user_suit")
    private String userSuit;
    @JsonProperty("description")
    private String description;
    /**
     * A raw int code with no named values in this class; 0 also stands for an absent key.
     */
    @JsonProperty("course_status")
    private int courseStatus;
    /**
     * totalTime and effectiveTime are bound independently; nothing here keeps effectiveTime at or
     * below totalTime.
     */
    @JsonProperty("total_time")
    private int totalTime;
    @JsonProperty("effective_time")
    private int effectiveTime;
    /**
     * A float, so a fractional value such as 1.5 binds as sent; totalPeriodRaw is a separate int
     * key, not derived from this one.
     */
    @JsonProperty("total_period")
    private float totalPeriod;
    /**
     * Like totalPeriod, a float bound as sent, separate from effectivePeriodRaw.
     */
    @JsonProperty("effective_period")
    private float effectivePeriod;
    /**
     * Another raw int code; its meanings are not defined here.
     */
    @JsonProperty("progress_status")
    private int progressStatus;
    /**
     * courseRegistType and userRegistStatus are raw int codes as well, each 0 when absent.
     */
    @JsonProperty("course_regist_type")
    private int courseRegistType;
    @JsonProperty("user_regist_status")
    private int userRegistStatus;
    /**
     * null when the key is absent and empty for []; callers must handle both before iterating.
     */
    @JsonProperty("resource_type_info")
    private List<ResourceTypeInfoEntity> resourceTypeInfo;
    /**
     * The per-type counts for video, document, exercise and exam are bound as sent; nothing here
     * checks them against resourceTypeInfo or resourceTotalCount.
     */
    @JsonProperty("video_count")
    private int videoCount;
    @JsonProperty("document_count")
    private int documentCount;
    @JsonProperty("exercise_count")
    private int exerciseCount;
    @JsonProperty("exam_count")
    private int examCount;
    /**
     * false both when the service says false and when the key is absent.
     */
    @JsonProperty("single_resource")
    private boolean singleResource;
    /**
     * limitAccessCount and availableAccessCount are read as sent; nothing clamps the available
     * count to the limit or to zero.
     */
    @JsonProperty("limit_access_count")
    private int limitAccessCount;
    @JsonProperty("available_access_count")
    private int availableAccessCount;
    /**
     * The registration and course start and end times stay the service's strings; nothing here
     * parses or compares them.
     */
    @JsonProperty("regist_start_time")
    private String registStartTime;
    @JsonProperty("regist_end_time")
    private String registEndTime;
    @JsonProperty("course_start_time")
    private String courseStartTime;
    @JsonProperty("course_end_time")
    private String courseEndTime;
    /**
     * A plain int from status_code, separate from courseStatus and progressStatus.
     */
    @JsonProperty("status_code")
    private int statusCode;
    @JsonProperty("appraise_total_number")
    private int appraiseTotalNumber;
    /**
     * 0 when the key is absent, the same as a real average of 0.
     */
    @JsonProperty("appraise_avg_star")
    private float appraiseAvgStar;
    /**
     * The field is shareWebLink for key share_weblink; getter and setter follow the field name, so
     * Jackson keeps a single property under share_weblink.
     */
    @JsonProperty("share_weblink")
    private String shareWebLink;
    /**
     * false when absent, so a missing key reads as not sequential.
     */
    @JsonProperty("sequential")
    private boolean sequential;
    @JsonProperty("unlock_type")
    private int unlockType;
    /**
     * Bound from its own key, not computed from the passStatus flags in priorCourses, so the two
     * can differ.
     */
    @JsonProperty("pass_all_prior_course")
    private boolean passAllPriorCourse;
    /**
     * null when prior_course_vos is absent.
     */
    @JsonProperty("prior_course_vos")
    private List<PriorCourse> priorCourses;
    @JsonProperty("custom_id")
    private String customId;
    /**
     * null when modul_setting_vos is absent; a type without an entry has no status here at all.
     */
    @JsonProperty("modul_setting_vos")
    private List<ModulSetting> modulSettings;
    /**
     * An int from its own key; nothing converts between it and effectivePeriod.
     */
    @JsonProperty("effective_period_raw")
    private int effectivePeriodRaw;
    @JsonProperty("total_period_raw")
    private int totalPeriodRaw;
    /**
     * Kept apart from isFav; nothing here clears favId when isFav turns false.
     */
    @JsonProperty("fav_id")
    private String favId;
    /**
     * The getter getIsFav yields the implicit name isFav, which matches the field, so Jackson
     * keeps one property under is_fav.
     */
    @JsonProperty("is_fav")
    private boolean isFav;
    /**
     * A free string sent with the periods; nothing here applies it to them.
     */
    @JsonProperty("period_unit")
    private String periodUnit;
    /**
     * urlCount and vrCount are ints bound as sent, each 0 when absent.
     */
    @JsonProperty("url_count")
    private int urlCount;
    @JsonProperty("vr_count")
    private int vrCount;
    /**
     * Bound as sent, not summed from the per-type counts above or from urlCount and vrCount.
     */
    @JsonProperty("resource_total_count")
    private int resourceTotalCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicId() {
        return picId;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public String getUserSuit() {
        return userSuit;
    }

    public void setUserSuit(String userSuit) {
        this.userSuit = userSuit;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCourseStatus() {
        return courseStatus;
    }

    public void setCourseStatus(int courseStatus) {
        this.courseStatus = courseStatus;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(int effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public float getTotalPeriod() {
        return totalPeriod;
    }

    public void setTotalPeriod(float totalPeriod) {
        this.totalPeriod = totalPeriod;
    }

    public float getEffectivePeriod() {
        return effectivePeriod;
    }

    public void setEffectivePeriod(float effectivePeriod) {
        this.effectivePeriod = effectivePeriod;
    }

    public int getProgressStatus() {
        return progressStatus;
    }

    public void setProgressStatus(int progressStatus) {
        this.progressStatus = progressStatus;
    }

    public int getCourseRegistType() {
        return courseRegistType;
    }

    public void setCourseRegistType(int courseRegistType) {
        this.courseRegistType = courseRegistType;
    }

    public int getUserRegistStatus() {
        return userRegistStatus;
    }

    public void setUserRegistStatus(int userRegistStatus) {
        this.userRegistStatus = userRegistStatus;
    }

    /**
     * Returns the held list itself, so changes made through it change this object.
     */
    public List<ResourceTypeInfoEntity> getResourceTypeInfo() {
        return resourceTypeInfo;
    }

    public void setResourceTypeInfo(List<ResourceTypeInfoEntity> resourceTypeInfo) {
        this.resourceTypeInfo = resourceTypeInfo;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public int getDocumentCount() {
        return documentCount;
    }

    public void setDocumentCount(int documentCount) {
        this.documentCount = documentCount;
    }

    public int getExerciseCount() {
        return exerciseCount;
    }

    public void setExerciseCount(int exerciseCount) {
        this.exerciseCount = exerciseCount;
    }

    public int getExamCount() {
        return examCount;
    }

    public void setExamCount(int examCount) {
        this.examCount = examCount;
    }

    public boolean getSingleResource() {
        return singleResource;
    }

    public void setSingleResource(boolean singleResource) {
        this.singleResource = singleResource;
    }

    public int getLimitAccessCount() {
        return limitAccessCount;
    }

    public void setLimitAccessCount(int limitAccessCount) {
        this.limitAccessCount = limitAccessCount;
    }

    public int getAvailableAccessCount() {
        return availableAccessCount;
    }

    public void setAvailableAccessCount(int availableAccessCount) {
        this.availableAccessCount = availableAccessCount;
    }

    public String getRegistStartTime() {
        return registStartTime;
    }

    public void setRegistStartTime(String registStartTime) {
        this.registStartTime = registStartTime;
    }

    public String getRegistEndTime() {
        return registEndTime;
    }

    public void setRegistEndTime(String registEndTime) {
        this.registEndTime = registEndTime;
    }

    public String getCourseStartTime() {
        return courseStartTime;
    }

    public void setCourseStartTime(String courseStartTime) {
        this.courseStartTime = courseStartTime;
    }

    public String getCourseEndTime() {
        return courseEndTime;
    }

    public void setCourseEndTime(String courseEndTime) {
        this.courseEndTime = courseEndTime;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getAppraiseTotalNumber() {
        return appraiseTotalNumber;
    }

    public void setAppraiseTotalNumber(int appraiseTotalNumber) {
        this.appraiseTotalNumber = appraiseTotalNumber;
    }

    public float getAppraiseAvgStar() {
        return appraiseAvgStar;
    }

    public void setAppraiseAvgStar(float appraiseAvgStar) {
        this.appraiseAvgStar = appraiseAvgStar;
    }

    public String getShareWebLink() {
        return shareWebLink;
    }

    public void setShareWebLink(String shareWebLink) {
        this.shareWebLink = shareWebLink;
    }

    /**
     * A get-prefixed boolean getter whose implicit name sequential matches the field, so Jackson
     * binds one property.
     */
    public boolean getSequential() {
        return sequential;
    }

    public void setSequential(boolean sequential) {
        this.sequential = sequential;
    }

    public int getUnlockType() {
        return unlockType;
    }

    public void setUnlockType(int unlockType) {
        this.unlockType = unlockType;
    }

    public boolean getPassAllPriorCourse() {
        return passAllPriorCourse;
    }

    public void setPassAllPriorCourse(boolean passAllPriorCourse) {
        this.passAllPriorCourse = passAllPriorCourse;
    }

    public List<PriorCourse> getPriorCourses() {
        return priorCourses;
    }

    /**
     * Keeps the caller's list, not a copy, so later edits to that list show here.
     */
    public void setPriorCourses(List<PriorCourse> priorCourses) {
        this.priorCourses = priorCourses;
    }

    public String getCustomId() {
        return customId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    /**
     * Returns the held list or null; no lookup by type is offered here, so callers scan it.
     */
    public List<ModulSetting> getModulSettings() {
        return modulSettings;
    }

    public void setModulSettings(List<ModulSetting> modulSettings) {
        this.modulSettings = modulSettings;
    }

    public int getEffectivePeriodRaw() {
        return effectivePeriodRaw;
    }

    public void setEffectivePeriodRaw(int effectivePeriodRaw) {
        this.effectivePeriodRaw = effectivePeriodRaw;
    }

    public int getTotalPeriodRaw() {
        return totalPeriodRaw;
    }

    public void setTotalPeriodRaw(int totalPeriodRaw) {
        this.totalPeriodRaw = totalPeriodRaw;
    }

    public String getFavId() {
        return favId;
    }

    public void setFavId(String favId) {
        this.favId = favId;
    }

    public boolean getIsFav() {
        return isFav;
    }

    public void setIsFav(boolean isFav) {
        this.isFav = isFav;
    }

    public String getPeriodUnit() {
        return periodUnit;
    }

    public void setPeriodUnit(String periodUnit) {
        this.periodUnit = periodUnit;
    }

    public int getUrlCount() {
        return urlCount;
    }

    public void setUrlCount(int urlCount) {
        this.urlCount = urlCount;
    }

    public int getVrCount() {
        return vrCount;
    }

    public void setVrCount(int vrCount) {
        this.vrCount = vrCount;
    }

    public int getResourceTotalCount() {
        return resourceTotalCount;
    }

    public void setResourceTotalCount(int resourceTotalCount) {
        this.resourceTotalCount = resourceTotalCount;
    }

    /**
     * A resource type of the course and how many of it the course holds.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ResourceTypeInfoEntity {
        /**
         * A free string; nothing matches it against CourseInfo's per-type count fields.
         */
        @JsonProperty("type")
        private String type;
        /**
         * 0 when count is absent.
         */
        @JsonProperty("count")
        private int count;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        /**
         * A String column on the DBFlow side and a List on the model side: getDBValue turns the
         * list into text on write and getModelValue rebuilds it on read. A shared converter could
         * not know the element class, since generics are erased, so each list type passes its own
         * class.
         */
        public static class ListConverter extends TypeConverter<String, List<ResourceTypeInfoEntity>> {
            @Override
            public String getDBValue(List<ResourceTypeInfoEntity> model) {
                return ConvertUtils.getDBValue(model);
            }

            @Override
            public List<ResourceTypeInfoEntity> getModelValue(String data) {
                // ResourceTypeInfoEntity.class tells ConvertUtils which element class to build.
                return ConvertUtils.getModelListValue(data, ResourceTypeInfoEntity.class);
            }
        }
    }

    /**
     * A course that has to be passed before this one unlocks.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PriorCourse {
        @JsonProperty("id")
        private String id;
        @JsonProperty("title")
        private String title;
        /**
         * false when pass_status is absent, the same as not passed.
         */
        @JsonProperty("pass_status")
        private boolean passStatus;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean getPassStatus() {
            return passStatus;
        }

        public void setPassStatus(boolean passStatus) {
            this.passStatus = passStatus;
        }

        /**
         * Same scheme as ResourceTypeInfoEntity.ListConverter, with PriorCourse as the element
         * class.
         */
        public static class PriorCourseListConverter extends TypeConverter<String, List<PriorCourse>> {
            @Override
            public String getDBValue(List<PriorCourse> model) {
                return ConvertUtils.getDBValue(model);
            }

            @Override
            public List<PriorCourse> getModelValue(String data) {
                return ConvertUtils.getModelListValue(data, PriorCourse.class);
            }
        }
    }

    /**
     * Whether a module of the course page (evaluate, classmate, faq, share...) is shown: status 1.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ModulSetting {
        @JsonProperty("type")
        private String type;
        /**
         * An int, so an entry lacking the status key reads 0, not 1.
         */
        @JsonProperty("status")
        private int status;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Same scheme again, with ModulSetting as the element class passed to ConvertUtils.
         */
        public static class ModulSettingListConverter extends TypeConverter<String, List<ModulSetting>> {
            @Override
            public String getDBValue(List<ModulSetting> model) {
                return ConvertUtils.getDBValue(model);
            }

            @Override
            public List<ModulSetting> getModelValue(String data) {
                return ConvertUtils.getModelListValue(data, ModulSetting.class);
            }
        }
    }
}
