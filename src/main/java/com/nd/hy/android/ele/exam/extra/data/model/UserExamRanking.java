/*
 * One leaderboard entry read from JSON through @JsonProperty keys, with m-prefixed fields behind
 * plain getters and setters. Unlike ExamCandidate, the user id here is a String. The best score is
 * a float read from the best_scores key. Numeric fields default to 0 when the payload omits them.
 */
package com.nd.hy.android.ele.exam.extra.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 考试排行榜记录实体
 */

public class UserExamRanking implements Serializable {
    
	@JsonProperty("id")
    private String mId;
	
	@JsonProperty("app_id")
    private int mAppId;
	
	@JsonProperty("custom_id")
    private String mCustomId;
	
	@JsonProperty("exam_id")
    private String mExamId;
	
	@JsonProperty("user_id")
    private String mUserId;
	
	@JsonProperty("org_name")
    private String mOrgName;
	
	@JsonProperty("best_scores")
    private float mBestScore;
	
	@JsonProperty("cost_times")
    private int mCostTimes;
	
	@JsonProperty("photo_url")
    private String mPhotoUrl;
	
	@JsonProperty("create_time")
    private String mCreateTime;
	
	@JsonProperty("ranking")
    private int mRanking;
	
	@JsonProperty("user_name")
    private String mUserName;

	/**
	 * Null if the id was never set or was absent from the payload.
	 */
	public String getId() {
		return mId;
	}

	public void setId(String mId) {
		this.mId = mId;
	}

	public int getAppId() {
		return mAppId;
	}

	public void setAppId(int mAppId) {
		this.mAppId = mAppId;
	}

	public String getCustomId() {
		return mCustomId;
	}

	public void setCustomId(String mCustomId) {
		this.mCustomId = mCustomId;
	}

	public String getExamId() {
		return mExamId;
	}

	public void setExamId(String mExamId) {
		this.mExamId = mExamId;
	}

	public String getUserId() {
		return mUserId;
	}

	public void setUserId(String mUserId) {
		this.mUserId = mUserId;
	}

	public String getOrgName() {
		return mOrgName;
	}

	public void setOrgName(String mOrgName) {
		this.mOrgName = mOrgName;
	}

	/**
	 * A float keeps about seven significant digits, so a score such as 98.5 is held exactly, while
	 * longer decimals are rounded.
	 */
	public float getBestScore() {
		return mBestScore;
	}

	public void setBestScore(float mBestScore) {
		this.mBestScore = mBestScore;
	}

	/**
	 * Read from cost_times as an int; this class attaches no unit to it.
	 */
	public int getCostTimes() {
		return mCostTimes;
	}

	public void setCostTimes(int mCostTimes) {
		this.mCostTimes = mCostTimes;
	}

	/**
	 * Stored as the raw string, with no check that it forms a valid URL.
	 */
	public String getPhotoUrl() {
		return mPhotoUrl;
	}

	public void setPhotoUrl(String mPhotoUrl) {
		this.mPhotoUrl = mPhotoUrl;
	}

	public String getCreateTime() {
		return mCreateTime;
	}

	public void setCreateTime(String mCreateTime) {
		this.mCreateTime = mCreateTime;
	}

	/**
	 * Taken from the payload as is; this class neither computes nor checks the position, so 0 may
	 * mean the key was missing.
	 */
	public int getRanking() {
		return mRanking;
	}

	public void setRanking(int mRanking) {
		this.mRanking = mRanking;
	}

	public String getUserName() {
		return mUserName;
	}

	public void setUserName(String mUserName) {
		this.mUserName = mUserName;
	}
}
