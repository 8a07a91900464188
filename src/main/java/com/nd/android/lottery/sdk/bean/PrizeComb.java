/*
 * Holds one jackpot category as Jackson reads it from JSON, with the Prize objects it contains.
 * Unknown keys are ignored, and each annotation sets the key its field binds to.
 */
package com.nd.android.lottery.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * 奖项: a category of a jackpot (its rank and the prizes it holds).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PrizeComb implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("cate_id")
	private long cateId;

	/**
	 * Unlike the other beans, this field and its accessors keep the underscore form
	 * (getCate_name), while the annotation alone fixes the JSON key.
	 */
	@JsonProperty("cate_name")
	private String cate_name;

	@JsonProperty("rank")
	private int rank;

	@JsonProperty("imgfile_id")
	private String imageId;

	@JsonProperty("amount")
	private int amount;

	/**
	 * Holds the same Prize type that LotteryResult.optionalPrizes and PrizeList use, and is null
	 * when the JSON has no prizes key.
	 */
	@JsonProperty("prizes")
	private List<Prize> prizes;

	public long getCateId() {
		return cateId;
	}

	public void setCateId(long cateId) {
		this.cateId = cateId;
	}

	public String getCate_name() {
		return cate_name;
	}

	public void setCate_name(String cate_name) {
		this.cate_name = cate_name;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public List<Prize> getPrizes() {
		return prizes;
	}

	public void setPrizes(List<Prize> prizes) {
		this.prizes = prizes;
	}

}
