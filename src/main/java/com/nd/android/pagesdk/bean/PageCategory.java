/*
 * Named group of page items read from JSON under category_name and items. The fields and the
 * accessors carry the same keys, so Jackson treats each pair as one property.
 */
package com.nd.android.pagesdk.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 一组 PageCategoryItem
 *
 */
public class PageCategory extends PageBaseType{
	
	private static final long serialVersionUID = 1L;
	@JsonProperty("category_name")
	private String mCategoryName;
	
	/**
	 * Stays null when the JSON has no items key.
	 */
	@JsonProperty("items")
	private List<PageCategoryItem> mItemInfos;
	@JsonProperty("category_name")
	public String getCategoryName() {
		return mCategoryName;
	}
	@JsonProperty("category_name")
	public void setCategoryName(String categoryName) {
		this.mCategoryName = categoryName;
	}
	@JsonProperty("items")
	public List<PageCategoryItem> getItemInfos() {
		return mItemInfos;
	}
	@JsonProperty("items")
	public void setItemInfos(List<PageCategoryItem> itemInfos) {
		this.mItemInfos = itemInfos;
	}
	
}
