/*
 * Holds the outcome of one draw as Jackson reads it from the service's JSON: the record, its turn,
 * the drawn category and its prize, and the prizes to choose from when the category offers a
 * choice. Unknown JSON properties are ignored, so extra fields from the service do not break
 * parsing. needPickPrize is the only logic here, and it tells a caller whether to ask the user to
 * choose from optionalPrizes.
 */
package com.nd.android.lottery.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * 抽奖结果: the record of one draw, the category drawn and its prize (or the prizes to pick one from).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LotteryResult implements Serializable {

	/**
	 * Fixed at 1 so Java serialization does not depend on a computed class hash; changing it makes
	 * earlier serialized results unreadable.
	 */
	private static final long serialVersionUID = 1L;

	@JsonProperty("id")
	private long id;

	/**
	 * Several JSON keys differ from their field names (turn_id to turnId, imgfile_id to imageId),
	 * and the annotations bind them, so renaming a field leaves the wire format unchanged.
	 */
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

	@JsonProperty("type")
	private int type;

	@JsonProperty("imgfile_id")
	private String imageId;

	@JsonProperty("comment")
	private String comment;

	/**
	 * Null when the JSON has no optional_prizes; a list holding a single prize does not count as a
	 * choice.
	 */
	@JsonProperty("optional_prizes")
	private List<Prize> optionalPrizes;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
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

	public List<Prize> getOptionalPrizes() {
		return optionalPrizes;
	}

	public void setOptionalPrizes(List<Prize> optionalPrizes) {
		this.optionalPrizes = optionalPrizes;
	}

	/** 需要选奖: the category offers several prizes, one of which the user picks */
	public boolean needPickPrize() {
		// The null check comes first so size is never read on null. For example, null or one prize
		// gives false and two prizes give true.
		return optionalPrizes != null && optionalPrizes.size() > 1;
	}

}
