/*
 * Holds the purchase-limit strategy nested in GoodsSummaryInfo: a pattern code, a reset time, a
 * total quantity, a per-person quantity and a my_quantity count.
 */
package com.nd.android.storesdk.bean.goods;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class SaleStrategyInfo implements Serializable {

	/**
	 * pattern should hold one of these five codes, but the class never checks that the value read
	 * from the JSON is among them.
	 */
	public static final int PATTERN_NORMAL = 0;

	/**
	 * Codes 1 and 2 are the RESET variants and codes 3 and 4 are the UN_RESET ones. Each pair is
	 * split into a NUM and a BUY form.
	 */
	public static final int PATTERN_RESET_NUM = 1;

	public static final int PATTERN_RESET_BUY = 2;

	public static final int PATTERN_UN_RESET_NUM = 3;

	public static final int PATTERN_UN_RESET_BUY = 4;

	/**
	 * 销售模式
	 */
	@JsonProperty("pattern")
	private int pattern;

	/**
	 * 限购重置时间
	 */
	@JsonProperty("reset_time")
	private int resetTime;

	/**
	 * The three quantities are plain ints with no check between them. A missing key reads as 0.
	 */
	@JsonProperty("quantity")
	private int quantity;

	@JsonProperty("person_quantity")
	private int personQuantity;

	@JsonProperty("my_quantity")
	private int myQuantity;

	public int getPattern() {
		return pattern;
	}

	public void setPattern(int pattern) {
		this.pattern = pattern;
	}

	/**
	 * resetTime is an int, unlike the long times in SaleStrategy.
	 */
	public int getResetTime() {
		return resetTime;
	}

	public void setResetTime(int resetTime) {
		this.resetTime = resetTime;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public int getPersonQuantity() {
		return personQuantity;
	}

	public void setPersonQuantity(int personQuantity) {
		this.personQuantity = personQuantity;
	}

	public int getMyQuantity() {
		return myQuantity;
	}

	public void setMyQuantity(int myQuantity) {
		this.myQuantity = myQuantity;
	}

}
