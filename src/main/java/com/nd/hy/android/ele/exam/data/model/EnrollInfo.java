/*
 * Holds a user's enrollment record as read from JSON: the creation time kept as the raw string, an
 * integer enrollment type code, and an opinion text.
 */
package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class EnrollInfo implements Serializable {

    @JsonProperty("create_time")
    private String createTime;

    /**
     * Integer code; its values are not defined in this class.
     */
    @JsonProperty("user_enroll_type")
    private int userEnrollType;

    @JsonProperty("opinion")
    private String opinion;

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUserEnrollType(int userEnrollType) {
        this.userEnrollType = userEnrollType;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public String getCreateTime() {

        return createTime;
    }

    public int getUserEnrollType() {
        return userEnrollType;
    }

    public String getOpinion() {
        return opinion;
    }
}
