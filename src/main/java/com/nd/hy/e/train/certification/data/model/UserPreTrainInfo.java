/*
 * Holds a user's training status as an int and a nested PreTrainDetail object, both bound from
 * JSON, with plain accessors.
 */
package com.nd.hy.e.train.certification.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Description :用户预先完成课程信息
 */
public class UserPreTrainInfo implements Serializable {

    @JsonProperty("user_train_status")
    private int userTrainStatus;

    /**
     * Bound from pre_train_detail_vo by the annotation, not by the field name; it is null when
     * that key is absent.
     */
    @JsonProperty("pre_train_detail_vo")
    private PreTrainDetail preTainDetail;

    public void setUserTrainStatus(int userTrainStatus) {
        this.userTrainStatus = userTrainStatus;
    }

    public void setPreTainDetail(PreTrainDetail preTainDetail) {
        this.preTainDetail = preTainDetail;
    }

    public int getUserTrainStatus() {
        return userTrainStatus;
    }

    public PreTrainDetail getPreTainDetail() {
        return preTainDetail;
    }
}
