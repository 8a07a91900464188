/*
 * Wraps the items array of a response so Jackson binds it to a List of Jackpot, ignoring other
 * keys; items stays null when the key is absent.
 */
package com.nd.android.lottery.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * The jackpots of a lottery type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JackpotList implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("items")
	private List<Jackpot> items;

	public List<Jackpot> getItems() {
		return items;
	}

	public void setItems(List<Jackpot> items) {
		this.items = items;
	}

}
