/*
 * Binds the items array into LotteryRecentRecordGroup objects, which callers can sort by rank
 * because that class is Comparable; until then the list keeps its JSON order, and it is null if
 * items is absent.
 */
package com.nd.android.lottery.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * The recent winners of a turn, grouped by prize.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LotteryRecordGroupWrapper implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("items")
	private List<LotteryRecentRecordGroup> items;

	public List<LotteryRecentRecordGroup> getItems() {
		return items;
	}

	public void setItems(List<LotteryRecentRecordGroup> items) {
		this.items = items;
	}

}
