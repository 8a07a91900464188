/*
 * Page header data read from JSON: a sign flag, sign realm and text, and a list of PageHeaderItem
 * entries. Unknown keys are skipped through the base class.
 */
package com.nd.android.pagesdk.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class PageHeaderInfo extends PageBaseType{
	
	/**
	 * A primitive boolean, so it stays false when the key is missing.
	 */
	@JsonProperty("sign_flag")
	private boolean mIsShowSign;
	@JsonProperty("sign_realm")
	private String mSignRealm;
	@JsonProperty("sign_text")
	private String mSignText;
	/**
	 * Stays null when the JSON has no items key.
	 */
	@JsonProperty("items")
	private List<PageHeaderItem> mItems;
	/**
	 * The accessors and the field all map to "sign_flag".
	 */
	@JsonProperty("sign_flag")
	public boolean isShowSign() {
		return mIsShowSign;
	}
	@JsonProperty("sign_flag")
	public void setIsShowSign(boolean isShowSign) {
		this.mIsShowSign = isShowSign;
	}
	@JsonProperty("sign_realm")
	public String getSignRealm() {
		return mSignRealm;
	}
	@JsonProperty("sign_realm")
	public void setSignRealm(String signRealm) {
		this.mSignRealm = signRealm;
	}
	@JsonProperty("sign_url")
	public String getSignText() {
		return mSignText;
	}
	@JsonProperty("sign_url")
	public void setSignText(String signText) {
		this.mSignText = signText;
	}
	@JsonProperty("items")
	public List<PageHeaderItem> getItems() {
		return mItems;
	}
	@JsonProperty("items")
	public void setItems(List<PageHeaderItem> items) {
		this.mItems = items;
	}
	
}
