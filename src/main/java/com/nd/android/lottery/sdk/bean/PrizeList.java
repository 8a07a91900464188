/*
 * Wraps the prize list that JackpotDao.getPrizeListInJackPot reads, so that the JSON object's
 * items array maps to a list of Prize and its other keys are ignored.
 */
package com.nd.android.lottery.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * The prizes of a turn's jackpot.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PrizeList implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("items")
	private List<Prize> items;

	public List<Prize> getItems() {
		return items;
	}

	public void setItems(List<Prize> items) {
		this.items = items;
	}

}
