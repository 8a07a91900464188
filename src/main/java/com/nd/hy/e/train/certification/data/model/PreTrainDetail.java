/*
 * Serializable model of one training's pre-release detail, filled by Jackson from the snake_case
 * keys on each field and exposed through paired getters and setters. It holds data only: no field
 * is validated or derived from another. Missing JSON keys leave numbers at 0, booleans at false,
 * and strings and the tag list at null.
 */
package com.nd.hy.e.train.certification.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * 培训课程的动态包括终审课程和预发布课程，预发布课程则只获取预发布详情
 * </p>
 */
public class PreTrainDetail implements Serializable {

    /**
     * 培训id
     */
    @JsonProperty("id")
    private String id;
    /**
     * 培训所在项目id
     */
    @JsonProperty("project_id")
    private int projectId;
    /**
     * 培训动态编辑的标题
     */
    @JsonProperty("title")
    private String title;
    /**
     * 培训动态编辑的描述信息
     */
    @JsonProperty("description")
    private String description;
    /**
     * 封面的url路径
     */
    @JsonProperty("cover_url")
    private String coverUrl;
    /**
     * 封面
     */
    @JsonProperty("cover")
    private String cover;
    /**
     * 扩展字段：注意事项
     */
    @JsonProperty("attention")
    private String attention;
    /**
     * 课程排序号
     */
    @JsonProperty("sort_number")
    private int sortNumber;
    /**
     * 是否置顶，@true 置顶课程
     */
    @JsonProperty("is_top")
    private boolean isTop;
    /**
     * 最新一次排序的时间
     */
    @JsonProperty("sort_time")
    private String sortTime;
    /**
     * 是否启用，true启用，false不启用
     */
    @JsonProperty("enabled")
    private boolean enabled;
    /**
     * 启用的时间
     */
    @JsonProperty("enabled_time")
    private String enabledTime;
    /**
     * 被弃用的时间
     */
    @JsonProperty("disabled_time")
    private String disabledTime;
    /**
     * 课程解锁条件
     */
    @JsonProperty("unlock_criteria")
    private int unlockCriteria;
    /**
     * 排序号 单独指定预发布的内容
     */
    @JsonProperty("pre_sort_number")
    private int preSortNum;

    @JsonProperty("train_tags")
    private List<String> trainTags;

    /**
     * Keeps the caller's list reference, so later changes to that list show up here.
     */
    public void setTrainTags(List<String> trainTags) {
        this.trainTags = trainTags;
    }

    /**
     * Returns the stored list itself, not a copy, and may return null when train_tags was absent,
     * so callers that iterate need a null check.
     */
    public List<String> getTrainTags() {
        return trainTags;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * coverUrl and cover are independent strings; neither is filled from the other.
     */
    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public void setSortNumber(int sortNumber) {
        this.sortNumber = sortNumber;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    /**
     * sortTime, enabledTime and disabledTime are raw strings; nothing here parses or compares
     * them.
     */
    public void setSortTime(String sortTime) {
        this.sortTime = sortTime;
    }

    /**
     * Changing enabled does not stamp enabledTime or disabledTime; each value is set on its own.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setEnabledTime(String enabledTime) {
        this.enabledTime = enabledTime;
    }

    public void setDisabledTime(String disabledTime) {
        this.disabledTime = disabledTime;
    }

    /**
     * The unlock value is an int code passed through unchanged; this class defines no values for
     * it.
     */
    public void setUnlockCriteria(int unlockCriteria) {
        this.unlockCriteria = unlockCriteria;
    }

    /**
     * preSortNum is a separate field from sortNumber, so setting one never changes the other.
     */
    public void setPreSortNum(int preSortNum) {
        this.preSortNum = preSortNum;
    }

    public String getId() {
        return id;
    }

    public int getProjectId() {
        return projectId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getCover() {
        return cover;
    }

    public String getAttention() {
        return attention;
    }

    public int getSortNumber() {
        return sortNumber;
    }

    public boolean isTop() {
        return isTop;
    }

    public String getSortTime() {
        return sortTime;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getEnabledTime() {
        return enabledTime;
    }

    public String getDisabledTime() {
        return disabledTime;
    }

    public int getUnlockCriteria() {
        return unlockCriteria;
    }

    public int getPreSortNum() {
        return preSortNum;
    }
}
