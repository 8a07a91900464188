/*
 * Jackson-mapped page of posts holding the items, their count, whether the list is finished, the
 * operation right, whether an official account is used, and a start time.
 */
package com.nd.android.weiboui.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

import java.util.List;

public class MicroblogInfoExtList extends MicroblogBaseType {
	/*
	 * {"items":[{""}],"count":join.size(),"finished":isFinished}
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The list stays null when the JSON has no items key, so callers must check before iterating.
	 */
	@JsonProperty("items")
	private List<MicroblogInfoExt> mItems;
	
	/**
	 * Read as sent; nothing here checks it against the size of mItems.
	 */
	@JsonProperty("count")
	private int mCount;

	@JsonProperty("finished")
	private boolean mIsFinished;
	
	@JsonProperty("oper_right")
	private int mOperRight;
	@JsonProperty("use_official")
	private boolean mUseOfficial;
	
	/**
	 * Its accessors carry no annotation, so only the field annotation maps start_time.
	 */
	@JsonProperty("start_time")
	private long startTime;

	public List<MicroblogInfoExt> getItems() {
		return mItems;
	}

	public void setItems(List<MicroblogInfoExt> items) {
		this.mItems = items;
	}

	public int getCount() {
		return mCount;
	}

	public void setCount(int count) {
		this.mCount = count;
	}

	/**
	 * The accessors for finished, oper_right and use_official repeat the key names, tying
	 * bean-style names such as isFinished and setIsFinished to the same JSON key as the field.
	 */
	@JsonProperty("finished")
	public boolean isFinished() {
		return mIsFinished;
	}
	@JsonProperty("finished")
	public void setIsFinished(boolean s) {
		this.mIsFinished = s;
	}

	@JsonProperty("oper_right")
	public int getOperRight() {
		return mOperRight;
	}
	@JsonProperty("oper_right")
	public void setOperRight(int mOperRight) {
		this.mOperRight = mOperRight;
	}
	@JsonProperty("use_official")
	public boolean isUseOfficial() {
		return mUseOfficial;
	}
	@JsonProperty("use_official")
	public void setUseOfficial(boolean mUseOfficial) {
		this.mUseOfficial = mUseOfficial;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
}
