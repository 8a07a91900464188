/*
 * Holds one prize as Jackson reads it from JSON. It appears inside a category's list, a jackpot's
 * prize list and a draw's optional prizes, and it is also the answer that JackpotDao.pickPrize
 * parses. The annotated keys, not the field names, fix the JSON shape, and unknown keys are
 * ignored.
 */
package com.nd.android.lottery.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * 奖品: a prize of a jackpot category; type 1 is sent by post, 2 and 4 are claimed at once.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Prize implements Serializable {

	/**
	 * Fixed at 1 so Java serialization does not hang on a computed class hash.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * JackpotDao.pickPrize sends this same prize_id key in its request body to name the chosen
	 * prize.
	 */
	@JsonProperty("prize_id")
	private long prizeId;

	@JsonProperty("prize_name")
	private String prizeName;

	@JsonProperty("type")
	private int type;

	@JsonProperty("imgfile_id")
	private String imageId;

	@JsonProperty("comment")
	private String comment;

	@JsonProperty("claim_message")
	private String claimMessage;

	@JsonProperty("select_desc")
	private String selectDesc;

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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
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

}
