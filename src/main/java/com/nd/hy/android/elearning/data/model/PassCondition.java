/*
 * Holds the pass condition of a course or job, read from the "pass_condition" key and stored as
 * JSON text by ProjectCourseInfo and ProjectJobInfo. All values are boxed and are null when their
 * key is absent.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 岗位学习 / 课程 / 通过条件
 */
public class PassCondition implements Serializable {

    /**
     * 通过条件描述 文本版本
     */
    @JsonProperty("description")
    private String description;

    /**
     * 选修学时
     */
    @JsonProperty("optional_hour")
    private Integer optionalHour;

    /**
     * 需要考试
     */
    @JsonProperty("need_exam")
    private Boolean needExam;

    /**
     * 必修学时
     */
    @JsonProperty("required_hour")
    private Integer requiredHour;


    /**
     * 总学时
     */
    @JsonProperty("total_hour")
    private Integer totalHour;


    /**
     * Every getter returns the parsed value as it is; only totalHour can be changed after parsing.
     */
    public String getDescription() {
        return description;
    }

    public Integer getOptionalHour() {
        return optionalHour;
    }

    public Boolean getNeedExam() {
        return needExam;
    }

    public Integer getRequiredHour() {
        return requiredHour;
    }

    public Integer getTotalHour() {
        return totalHour;
    }

    /**
     * @param totalHour the totalHour to set
     */
    public void setTotalHour(Integer totalHour) {
        // The only setter, so the total hours can be replaced after the object has been read.
        this.totalHour = totalHour;
    }

}
