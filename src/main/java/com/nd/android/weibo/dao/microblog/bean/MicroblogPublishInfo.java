/*
 * Holds the body of a publish request, written by Jackson under snake_case keys; every field is a
 * String, including the media ids and the coordinates, so numbers travel as text.
 */
package com.nd.android.weibo.dao.microblog.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

/**
 * 发表微博的请求
 */
public class MicroblogPublishInfo extends MicroblogBaseType {
    private static final long serialVersionUID = 1L;

    /**
     * Null unless set; this bean checks neither length nor emptiness.
     */
    @JsonProperty("content")
    private String mContent;

    @JsonProperty("category")
    private String mCategory;

    /**
     * A single String rather than a list; the format that holds several images is left to the
     * caller.
     */
    @JsonProperty("image_list")
    private String mImageList;

    @JsonProperty("audio_id")
    private String mAudioId;

    /**
     * The JSON key is "vcr_id" while the Java side says Video; the annotation binds them.
     */
    @JsonProperty("vcr_id")
    private String mVideoId;

    @JsonProperty("vote_id")
    private String mVoteId;

    /**
     * Extra text kept as an opaque string; this class does not parse it.
     */
    @JsonProperty("addition")
    private String mAddition;

    /**
     * Scope type and id are both strings; this bean does not check that they come as a pair.
     */
    @JsonProperty("scope_type")
    private String mScopeType;

    @JsonProperty("scope_id")
    private String mScopeId;

    @JsonProperty("source")
    private String mSource;

    /**
     * Sent as "lat" and "lng", unlike the "latitude" and "longtitude" keys MicroblogGeographyInfo
     * reads.
     */
    @JsonProperty("lat")
    private String mLatitude;

    @JsonProperty("lng")
    private String mLongtitude;

    /**
     * The field and its accessors are spelled "Adderss"; the JSON key is "address".
     */
    @JsonProperty("address")
    private String mAdderss;

    @JsonProperty("city")
    private String mCity;

    public String getContent() {
        return mContent;
    }

    public void setContent(String value) {
        mContent = value;
    }

    public String getCategory() {
        return mCategory;
    }

    public void setCategory(String value) {
        mCategory = value;
    }

    public String getImageList() {
        return mImageList;
    }

    public void setImageList(String value) {
        mImageList = value;
    }

    public String getAudioId() {
        return mAudioId;
    }

    public void setAudioId(String value) {
        mAudioId = value;
    }

    public String getVideoId() {
        return mVideoId;
    }

    public void setVideoId(String value) {
        mVideoId = value;
    }

    public String getVoteId() {
        return mVoteId;
    }

    public void setVoteId(String value) {
        mVoteId = value;
    }

    public String getAddition() {
        return mAddition;
    }

    public void setAddition(String value) {
        mAddition = value;
    }

    public String getScopeType() {
        return mScopeType;
    }

    public void setScopeType(String value) {
        mScopeType = value;
    }

    public String getScopeId() {
        return mScopeId;
    }

    public void setScopeId(String value) {
        mScopeId = value;
    }

    public String getSource() {
        return mSource;
    }

    public void setSource(String value) {
        mSource = value;
    }

    public String getLatitude() {
        return mLatitude;
    }

    public void setLatitude(String value) {
        mLatitude = value;
    }

    public String getLongtitude() {
        return mLongtitude;
    }

    public void setLongtitude(String value) {
        mLongtitude = value;
    }

    public String getAdderss() {
        return mAdderss;
    }

    public void setAdderss(String value) {
        mAdderss = value;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String value) {
        mCity = value;
    }
}
