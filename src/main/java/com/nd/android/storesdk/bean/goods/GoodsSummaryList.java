/*
 * Holds one page of GoodsSummaryInfo entries with a version string taken from the response, plus
 * the count and end flag inherited from BaseListBean.
 */
package com.nd.android.storesdk.bean.goods;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.storesdk.bean.common.BaseListBean;

import java.util.List;

public class GoodsSummaryList extends BaseListBean {

	/**
	 * The JSON key "version" binds to mVersionID. This class only stores and returns it, without
	 * parsing or comparing it.
	 */
	@JsonProperty("version")
	private String mVersionID;

	@JsonProperty("items")
	private List<GoodsSummaryInfo> mItems;

	public String getVersionID() {
		return mVersionID;
	}

	public void setVersionID(String versionID) {
		this.mVersionID = versionID;
	}

	public List<GoodsSummaryInfo> getItems() {
		return mItems;
	}

	public void setItems(List<GoodsSummaryInfo> items) {
		this.mItems = items;
	}

}
