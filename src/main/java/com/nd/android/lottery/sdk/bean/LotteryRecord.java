/*
 * Binds one draw record from JSON, ignoring unknown keys, and exposes each field through a getter
 * and setter. Alongside the user, turn, category and prize it carries status, type, claim and
 * selection text and a list of optional prizes, which needPickPrize reads to tell whether there is
 * more than one to choose from.
 */
package com.nd.android.lottery.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * 中奖记录: a user's draw in a turn; status 2 is claimed.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LotteryRecord implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("id")
	private long id;

	@JsonProperty("uid")
	private long uid;

	@JsonProperty("user_name")
	private String userName;

	@JsonProperty("turn_id")
	private long turnId;

	@JsonProperty("cate_id")
	private long cateId;

	@JsonProperty("cate_name")
	private String cateName;

	@JsonProperty("rank")
	private int rank;

	@JsonProperty("prize_id")
	private long prizeId;

	@JsonProperty("prize_name")
	private String prizeName;

	@JsonProperty("short_name")
	private String shortName;

	/**
	 * type and status are plain ints, so a missing key leaves 0.
	 */
	@JsonProperty("type")
	private int type;

	@JsonProperty("status")
	private int status;

	/**
	 * The Java name imageId differs from the JSON key imgfile_id; the annotation, not the field
	 * name, decides the mapping.
	 */
	@JsonProperty("imgfile_id")
	private String imageId;

	@JsonProperty("comment")
	private String comment;

	/**
	 * claim_message and select_desc are stored as given; nothing here builds or checks them.
	 */
	@JsonProperty("claim_message")
	private String claimMessage;

	@JsonProperty("select_desc")
	private String selectDesc;

	/**
	 * Stored exactly as the long under create_dt; no date conversion happens here.
	 */
	@JsonProperty("create_dt")
	private long createDate;

	/**
	 * Null when the key is absent, which needPickPrize treats the same as an empty list.
	 */
	@JsonProperty("optional_prizes")
	private List<Prize> optionalPrizes;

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

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public long getTurnId() {
		return turnId;
	}

	public void setTurnId(long turnId) {
		this.turnId = turnId;
	}

	public long getCateId() {
		return cateId;
	}

	public void setCateId(long cateId) {
		this.cateId = cateId;
	}

	public String getCateName() {
		return cateName;
	}

	public void setCateName(String cateName) {
		this.cateName = cateName;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public long getPrizeId() {
		return prizeId;
	}

	public void setPrizeId(long prizeId) {
		this.prizeId = prizeId;
	}

	public String getPrizeName() {
		return prizeName;
	}

	public void setPrizeName(String prizeName) {
		this.prizeName = prizeName;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getClaimMessage() {
		return claimMessage;
	}

	public void setClaimMessage(String claimMessage) {
		this.claimMessage = claimMessage;
	}

	public String getSelectDesc() {
		return selectDesc;
	}

	public void setSelectDesc(String selectDesc) {
		this.selectDesc = selectDesc;
	}

	public long getCreateDate() {
		return createDate;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	public List<Prize> getOptionalPrizes() {
		return optionalPrizes;
	}

	public void setOptionalPrizes(List<Prize> optionalPrizes) {
		this.optionalPrizes = optionalPrizes;
	}

	/**
	 * True only for two or more options: null, an empty list or a single prize give false, so one
	 * optional prize needs no choice, while three prizes give true.
	 */
	public boolean needPickPrize() {
		return optionalPrizes != null && optionalPrizes.size() > 1;
	}

}
