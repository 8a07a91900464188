/*
 * Binds one page of draw records from JSON: count arrives as its own key and is not derived from
 * items, which stays null if that key is missing, and unknown keys are ignored.
 */
package com.nd.android.lottery.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A page of lottery records.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LotteryRecordGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("count")
	private int count;

	@JsonProperty("items")
	private List<LotteryRecord> items;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<LotteryRecord> getItems() {
		return items;
	}

	public void setItems(List<LotteryRecord> items) {
		this.items = items;
	}

}
