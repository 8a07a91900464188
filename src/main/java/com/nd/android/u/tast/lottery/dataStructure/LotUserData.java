/*
 * Serializable holder for one winning record as the screens show it.
 * DataConvertor.lotteryRecord2LotUserData fills every field from an SDK LotteryRecord. The fields
 * and accessors keep their snake_case names, and callers must use them as they stand.
 */
package com.nd.android.u.tast.lottery.dataStructure;

import java.io.Serializable;

/**
 * 中奖用户: a winner of a prize as the prize's record list shows it.
 */
public class LotUserData implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	/**
	 * uid is the long that LotteryImageLoader.diplayAvatar takes. A value of 0 or less shows no
	 * avatar there.
	 */
	private long uid;
	private String user_name;
	private long prize_id;
	private String prize_name;
	private String short_name;
	private String imageId;
	/**
	 * create_dt is already a display string in "yyyy-MM-dd HH:mm" form, made in the device's
	 * default time zone. It can't be compared or re-formatted as a time without parsing it back.
	 */
	private String create_dt;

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

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public long getPrize_id() {
		return prize_id;
	}

	public void setPrize_id(long prize_id) {
		this.prize_id = prize_id;
	}

	public String getPrize_name() {
		return prize_name;
	}

	public void setPrize_name(String prize_name) {
		this.prize_name = prize_name;
	}

	public String getShort_name() {
		return short_name;
	}

	public void setShort_name(String short_name) {
		this.short_name = short_name;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getCreate_dt() {
		return create_dt;
	}

	public void setCreate_dt(String create_dt) {
		this.create_dt = create_dt;
	}
}
