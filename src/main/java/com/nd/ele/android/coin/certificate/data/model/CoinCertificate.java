/*
 * Holds one coin certificate as read from JSON. Jackson fills each private field from the
 * snake_case key named in its @JsonProperty, and the getters and setters expose the values
 * unchanged. Time values stay as raw strings, with no parsing or range checks here. Serializable
 * lets an instance travel through Java serialization, including when it is nested inside
 * UserCoinCertificate.
 */
package com.nd.ele.android.coin.certificate.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 学币证明
 */
public class CoinCertificate implements Serializable {

    @JsonProperty("id")
    private String id;
    @JsonProperty("name")
    private String name;
    /**
     * The use window is two independent strings. Nothing here checks that the start comes before
     * the end or that either one is present, so a missing key leaves null.
     */
    @JsonProperty("allow_use_start_time")
    private String allowUseStartTime;
    @JsonProperty("allow_use_end_time")
    private String allowUseEndTime;
    /**
     * Held as an int, so when the key is absent Jackson leaves the field at 0 rather than null.
     */
    @JsonProperty("allow_receive_number")
    private int allowReceiveNumber;
    @JsonProperty("allow_receive_start_time")
    private String allowReceiveStartTime;
    @JsonProperty("allow_receive_end_time")
    private String allowReceiveEndTime;
    @JsonProperty("remark")
    private String remark;
    /**
     * When absent from the JSON this stays 0. That is also the value of
     * CoinCertificateStatus.AvailableStatus.AVAILABLE, so a missing key reads the same as that
     * state.
     */
    @JsonProperty("receive_status")
    private int receiveStatus;
    /**
     * A missing key likewise leaves 0, which equals CoinCertificateStatus.UseStatus.NOT_USE.
     */
    @JsonProperty("use_status")
    private int useStatus;
    /**
     * Kept as a raw string. CoinCertificateObjectType declares train, course and chapter, but
     * nothing in this class rejects other values.
     */
    @JsonProperty("limit_object_type")
    private String limitObjectType;
    @JsonProperty("limit_object_id")
    private String limitObjectId;
    @JsonProperty("limit_object_name")
    private String limitObjectName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAllowUseStartTime() {
        return allowUseStartTime;
    }

    public void setAllowUseStartTime(String allowUseStartTime) {
        this.allowUseStartTime = allowUseStartTime;
    }

    public String getAllowUseEndTime() {
        return allowUseEndTime;
    }

    public void setAllowUseEndTime(String allowUseEndTime) {
        this.allowUseEndTime = allowUseEndTime;
    }

    public int getAllowReceiveNumber() {
        return allowReceiveNumber;
    }

    public void setAllowReceiveNumber(int allowReceiveNumber) {
        this.allowReceiveNumber = allowReceiveNumber;
    }

    public String getAllowReceiveStartTime() {
        return allowReceiveStartTime;
    }

    public void setAllowReceiveStartTime(String allowReceiveStartTime) {
        this.allowReceiveStartTime = allowReceiveStartTime;
    }

    public String getAllowReceiveEndTime() {
        return allowReceiveEndTime;
    }

    public void setAllowReceiveEndTime(String allowReceiveEndTime) {
        this.allowReceiveEndTime = allowReceiveEndTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getReceiveStatus() {
        return receiveStatus;
    }

    public void setReceiveStatus(int receiveStatus) {
        this.receiveStatus = receiveStatus;
    }

    public int getUseStatus() {
        return useStatus;
    }

    public void setUseStatus(int useStatus) {
        this.useStatus = useStatus;
    }

    public String getLimitObjectType() {
        return limitObjectType;
    }

    public void setLimitObjectType(String limitObjectType) {
        this.limitObjectType = limitObjectType;
    }

    public String getLimitObjectId() {
        return limitObjectId;
    }

    public void setLimitObjectId(String limitObjectId) {
        this.limitObjectId = limitObjectId;
    }

    public String getLimitObjectName() {
        return limitObjectName;
    }

    public void setLimitObjectName(String limitObjectName) {
        this.limitObjectName = limitObjectName;
    }
}
