/*
 * Extends ItemMsg with a last message and a user id read from JSON, plus a category item id that
 * Jackson never reads or writes.
 */
package com.nd.android.weiboui.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.pagesdk.bean.ItemMsg;

public class MicroblogItemMsgExt extends ItemMsg {
	@JsonProperty("last_msg")
	private String lastMsg;
	@JsonProperty("uid")
	private long uid;
	
	/**
	 * JsonIgnore sits on the field and on both accessors, so the value exists only when set in
	 * code and is absent from any JSON written.
	 */
	@JsonIgnore
	private String mCategoryItemId;

	@JsonProperty("last_msg")
	public String getLastMsg() {
		return lastMsg;
	}
	@JsonProperty("last_msg")
	public void setLastMsg(String lastMsg) {
		this.lastMsg = lastMsg;
	}

	@JsonProperty("uid")
	public long getUid() {
		return uid;
	}
	@JsonProperty("uid")
	public void setUid(long uid) {
		this.uid = uid;
	}

	@JsonIgnore
	public String getCategoryItemId() {
		return mCategoryItemId;
	}
	@JsonIgnore
	public void setCategoryItemId(String id) {
		mCategoryItemId = id;
	}
	
	
}
