/*
 * Records one user's claim of a coin certificate as returned in JSON. Jackson maps each snake_case
 * key to its field, and the nested coin_certificate_vo object is read into a full CoinCertificate,
 * so the certificate's own terms travel with the claim. All times, including server_time, stay
 * unparsed strings. The whole object is Serializable only because the nested CoinCertificate is
 * Serializable too.
 */
package com.nd.ele.android.coin.certificate.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 用户学币证明
 */
public class UserCoinCertificate implements Serializable {

    @JsonProperty("coin_certificate_id")
    private String coinCertificateId;
    /**
     * Stored as an int, so a JSON id outside the int range cannot be mapped; if the key is absent
     * it stays 0.
     */
    @JsonProperty("receive_user_id")
    private int receiveUserId;
    @JsonProperty("receive_time")
    private String receiveTime;
    @JsonProperty("use_time")
    private String useTime;
    /**
     * Kept apart from the nested certificate's own use_status, and nothing here keeps the two in
     * step.
     */
    @JsonProperty("use_status")
    private int useStatus;
    @JsonProperty("use_object_type")
    private String useObjectType;
    @JsonProperty("use_object_id")
    private String useObjectId;
    @JsonProperty("use_object_name")
    private String useObjectName;
    @JsonProperty("receive_user_phone")
    private String receiveUserPhone;
    /**
     * Null when the key is missing or null in the JSON, so callers must check it before reading
     * the certificate's fields.
     */
    @JsonProperty("coin_certificate_vo")
    private CoinCertificate coinCertificate;
    /**
     * Arrives with each record as a raw string; nothing in this class compares it with receiveTime
     * or useTime.
     */
    @JsonProperty("server_time")
    private String serverTime;

    public String getCoinCertificateId() {
        return coinCertificateId;
    }

    public void setCoinCertificateId(String coinCertificateId) {
        this.coinCertificateId = coinCertificateId;
    }

    public int getReceiveUserId() {
        return receiveUserId;
    }

    public void setReceiveUserId(int receiveUserId) {
        this.receiveUserId = receiveUserId;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public int getUseStatus() {
        return useStatus;
    }

    public void setUseStatus(int useStatus) {
        this.useStatus = useStatus;
    }

    public String getUseObjectType() {
        return useObjectType;
    }

    public void setUseObjectType(String useObjectType) {
        this.useObjectType = useObjectType;
    }

    public String getUseObjectId() {
        return useObjectId;
    }

    public void setUseObjectId(String useObjectId) {
        this.useObjectId = useObjectId;
    }

    public String getUseObjectName() {
        return useObjectName;
    }

    public void setUseObjectName(String useObjectName) {
        this.useObjectName = useObjectName;
    }

    public String getReceiveUserPhone() {
        return receiveUserPhone;
    }

    public void setReceiveUserPhone(String receiveUserPhone) {
        this.receiveUserPhone = receiveUserPhone;
    }

    public CoinCertificate getCoinCertificate() {
        return coinCertificate;
    }

    public void setCoinCertificate(CoinCertificate coinCertificate) {
        this.coinCertificate = coinCertificate;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

}
