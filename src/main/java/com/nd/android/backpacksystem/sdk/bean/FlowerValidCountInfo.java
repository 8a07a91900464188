/*
 * Holds the flower figures that FlowerDao.getFlowerValidCount requests from the server: the daily
 * receive limit, the total count, a birthday flag, the number sent and the valid count. Jackson
 * binds each field through the snake_case name on the field itself.
 */
package com.nd.android.backpacksystem.sdk.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class FlowerValidCountInfo {

	/** 每天可以收取到的花币上限 **/
	@JsonProperty("day_receive_limit")
	private int mDayReceiveLimit;

	/** 花币数 **/
	@JsonProperty("flower_count")
	private int mFlowerCount;

	/** 是否为生日 */
	@JsonProperty("is_birth")
	private boolean mBirth;

	/** 已送出数 */
	@JsonProperty("sended_count")
	private int mSendedCount;

	/** 有效花币 */
	@JsonProperty("valid_count")
	private int mValidCount;

	public int getmDayReceiveLimit() {
		return mDayReceiveLimit;
	}

	public void setmDayReceiveLimit(int mDayReceiveLimit) {
		this.mDayReceiveLimit = mDayReceiveLimit;
	}

	public int getmFlowerCount() {
		return mFlowerCount;
	}

	public void setmFlowerCount(int mFlowerCount) {
		this.mFlowerCount = mFlowerCount;
	}

	public boolean ismBirth() {
		return mBirth;
	}

	public void setmBirth(boolean mBirth) {
		this.mBirth = mBirth;
	}

	public int getmSendedCount() {
		return mSendedCount;
	}

	public void setmSendedCount(int mSendedCount) {
		this.mSendedCount = mSendedCount;
	}

	public int getmValidCount() {
		return mValidCount;
	}

	public void setmValidCount(int mValidCount) {
		this.mValidCount = mValidCount;
	}

}
