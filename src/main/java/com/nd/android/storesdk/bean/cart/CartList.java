/*
 * Holds one page of CartInfo entries read from the "items" array, plus the count and end flag
 * inherited from BaseListBean.
 */
package com.nd.android.storesdk.bean.cart;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.storesdk.bean.common.BaseListBean;

import java.util.List;

public class CartList extends BaseListBean {

	private static final long serialVersionUID = -215452964666584689L;

	/**
	 * Stays null when the JSON has no "items" key.
	 */
	@JsonProperty("items")
	private List<CartInfo> items;

	public List<CartInfo> getItems() {
		return items;
	}

	public void setItems(List<CartInfo> items) {
		this.items = items;
	}
}
