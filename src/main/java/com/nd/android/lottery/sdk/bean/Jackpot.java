/*
 * Jackson maps one jackpot from JSON, skipping any key without a matching field; items holds its
 * PrizeComb entries.
 */
package com.nd.android.lottery.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * 奖池: the jackpot of a turn, its categories and how many of the user's prizes wait to be claimed.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Jackpot implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed Long, so a missing turn_id stays null instead of 0.
	 */
	@JsonProperty("turn_id")
	private Long turnId;

	@JsonProperty("name")
	private String name;

	/**
	 * Primitive int, so a missing unclaimed_count reads as 0.
	 */
	@JsonProperty("unclaimed_count")
	private int unclaimedCount;

	/**
	 * Null when the JSON has no items key, so callers must check before iterating.
	 */
	@JsonProperty("items")
	private List<PrizeComb> items;

	public Long getTurnId() {
		return turnId;
	}

	public void setTurnId(Long turnId) {
		this.turnId = turnId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getUnclaimedCount() {
		return unclaimedCount;
	}

	public void setUnclaimedCount(int unclaimedCount) {
		this.unclaimedCount = unclaimedCount;
	}

	public List<PrizeComb> getItems() {
		return items;
	}

	public void setItems(List<PrizeComb> items) {
		this.items = items;
	}

}
