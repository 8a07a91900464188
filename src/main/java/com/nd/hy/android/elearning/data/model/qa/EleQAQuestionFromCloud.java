package com.nd.hy.android.elearning.data.model.qa;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Maps one question item from the server JSON onto fields by Jackson property names. The uniform
 * created time is what list code groups by: its first seven characters pick the month header, and
 * getUniformCreatedDate takes the first ten. Only getBelongedChapterName replaces null; every
 * other getter returns the parsed value as is.
 */
public class EleQAQuestionFromCloud implements Serializable {

    // 回复状态
    @JsonProperty("reply_status")
    private int replyStatus;

    /**
     * EleQAListFromCloud.getQuestionById finds items by comparing this int.
     */
    @JsonProperty("id")
    private int id;
    // 奖赏的经验值
    @JsonProperty("empiric")
    private int rewardedExperience;
    // 被回复的次数
    @JsonProperty("reply_count")
    private int replyAmount;
    // 问题描述
    @JsonProperty("content")
    private String description;
    // 所属课程的名字
    @JsonProperty("course_title")
    private String courseName;
    // 所属章节的ID
    @JsonProperty("catalog_id")
    private int belongedChapterId;
    // 所属章节的名字
    @JsonProperty("catalog_title")
    private String belongedChapterName;
    // 问题的创建时间（相对时间）
    @JsonProperty("create_time")
    private String relativeCreatedTime;
    // 问题的创建时间（格式统一）
    @JsonProperty("create_time_for_native")
    private String uniformCreatedTime;
    // 问题创建者的头像URL
    @JsonProperty("trainee_logo")
    private String avatarURL;
    // 问题创建者的ID
    @JsonProperty("user_id")
    private String ownerId;
    // 问题创建者的姓名
    @JsonProperty("real_name")
    private String ownerName;
    // 提问者的类型
    @JsonProperty("user_type")
    private String questionerType;

    /**
     * 获取问题提问者提问类型。
     * @return 问题提问者的类型
     */
    public String getQuestionerType() {
        return questionerType;
    }


    /**
     * 获取问题的ID号。
     * 
     * @return 问题的ID
     */
    public int getId() {
        return id;
    }

    /**
     * 获取提问人的姓名
     */
    public String getOwnerName() {
        return ownerName;
    }

    /**
     * 获取提问人的ID
     */
    public String getOwnerId() {
        return ownerId;
    }

    /**
     * 获取提问人的头像的URL
     */
    public String getAvatarURL() {
        return avatarURL;
    }

    /**
     * 获取问题的描述
     */
    public String getDescription() {
        return description;
    }

    /**
     * 获取问题的回复状态。
     */
    public int getReplyStatus() {
        return replyStatus;
    }

    /**
     * 获取问题被创建的时间，使用相对时间显示。
     */
    public String getRelativeCreatedTime() {
        return relativeCreatedTime;
    }

    /**
     * 获取问题的创建时间，格式统一。
     */
    public String getUniformCreatedTime() {
        // Month grouping in EleQAListFromCloud takes the first seven characters of this value, so
        // it must be non-null and at least that long. The relative created time plays no part in
        // grouping.
        return uniformCreatedTime;
    }

    /**
     * 获取问题所属章节的ID。
     * */
    public int getBelongedChapterId() {
        return belongedChapterId;
    }

    /**
     * 获取问题所属章节的名字。
     */
    public String getBelongedChapterName() {
        // Null becomes an empty string so callers can display or concatenate it without a check.
        if(belongedChapterName != null)
            return belongedChapterName;
        else
            return "";
    }

    /**
     * 获取问题所属课程的名字。
     */
    public String getCourseName() {
        return courseName;
    }

    /**
     * 获取问题的被回复的次数。
     */
    public int getReplyAmount() {
        return replyAmount;
    }

    /**
     * 获取问题提问者提问成功被系统奖赏的经验值
     */
    public int getRewardedExperience() {
        return rewardedExperience;
    }

    public String getUniformCreatedDate() {
        // Takes the first ten characters; a null or shorter value throws.
        return uniformCreatedTime.substring(0, 10);
    }

    // 以下是setter方法
    public void setId(int id) {
        this.id = id;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setAvatarURL(String avatarURL) {
        this.avatarURL = avatarURL;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setReplyStatus(int replyStatus) {
        this.replyStatus = replyStatus;
    }

    public void setRelativeCreatedTime(String relativeCreatedTime) {
        this.relativeCreatedTime = relativeCreatedTime;
    }

    public void setUniformCreatedTime(String uniformCreatedTime) {
        // Changing this moves the question to another month when the list is regrouped.
        this.uniformCreatedTime = uniformCreatedTime;
    }

    public void setBelongedChapterId(int belongedChapterId) {
        this.belongedChapterId = belongedChapterId;
    }

    public void setBelongedChapterName(String belongedChapterName) {
        // A null set here is still read back as an empty string by the getter.
        this.belongedChapterName = belongedChapterName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setReplyAmount(int replyAmount) {
        this.replyAmount = replyAmount;
    }

    public void setRewardedExperience(int rewardedExperience) {
        this.rewardedExperience = rewardedExperience;
    }

    public void setQuestionerType(String questionerType) {
        this.questionerType = questionerType;
    }

}
