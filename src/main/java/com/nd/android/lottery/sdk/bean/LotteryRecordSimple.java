/*
 * Binds one winner entry of a recent-winner group from JSON, keeping id, uid and create_dt as
 * primitive longs so any missing key reads as 0, and ignoring other keys.
 */
package com.nd.android.lottery.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A winner of a prize: the record id, the user and when.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LotteryRecordSimple implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("id")
	private long id;

	@JsonProperty("uid")
	private long uid;

	/**
	 * Field and accessors keep the snake_case JSON name, unlike LotteryRecord, which maps
	 * create_dt to createDate.
	 */
	@JsonProperty("create_dt")
	private long create_dt;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public long getCreate_dt() {
		return create_dt;
	}

	public void setCreate_dt(long create_dt) {
		this.create_dt = create_dt;
	}

}
