/*
 * Holds extra values for one goods id: inventory, the show_volume flag, pay type, price, and the
 * currency together with its code, each bound by Jackson from its JSON key.
 */
package com.nd.android.storesdk.bean.goods;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class GoodsAdditionInfo implements Serializable {

	private static final long serialVersionUID = -215452964666584689L;

	@JsonProperty("id")
    private String mId;

	/**
	 * An int that reads as 0 when the key is missing, so 0 alone does not show that the goods is
	 * out of stock.
	 */
	@JsonProperty("inventory")
	private int mInventory;

	/**
	 * A flag kept as an int. This class does not define which values mean the volume is shown.
	 */
	@JsonProperty("show_volume")
	private int mShowVolume;

    @JsonProperty("pay_type")
	private int mPayType;

	/**
	 * A double, so round it for display and compare it with a tolerance.
	 */
	@JsonProperty("price")
	private double mPrice; 

    /**
     * currency and currency_code are separate keys held side by side. Neither is derived from the
     * other here.
     */
    @JsonProperty("currency")
	private String mCurrency;

    @JsonProperty("currency_code")
	private String mCurrencyCode;

	public String getId() {
		return mId;
	}

	public void setId(String id) {
		this.mId = id;
	}

	public int getInventory() {
		return mInventory;
	}

	public void setInventory(int inventory) {
		this.mInventory = inventory;
	}

	public int getShowVolume() {
		return mShowVolume;
	}

	public void setShowVolume(int showVolume) {
		this.mShowVolume = showVolume;
	}

	public int getPayType() {
		return mPayType;
	}

	public void setPayType(int payType) {
		this.mPayType = payType;
	}

	public double getPrice() {
		return mPrice;
	}

	public void setPrice(double price) {
		this.mPrice = price;
	}

    public String getCurrency() {
        return mCurrency;
    }

    public void setCurrency(String currency) {
        this.mCurrency = currency;
    }

	public String getCurrencyCode() {
		return mCurrencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.mCurrencyCode = currencyCode;
	}

}
