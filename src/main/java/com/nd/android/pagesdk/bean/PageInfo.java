/*
 * Full page description read from JSON: name, title, description, locale, two timestamps and a
 * list of categories. Each category holds its own items, so one PageInfo is the root of a
 * page-category-item tree. Fields and accessors share the same JSON keys, and unknown keys are
 * skipped through the base class.
 */
package com.nd.android.pagesdk.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;
import java.util.List;

public class PageInfo extends PageBaseType{
	
	private static final long serialVersionUID = 1L;
	
	@JsonProperty("name")
	private String mPageName;
	
	/**
	 * Root of the category and item tree; stays null when the key is absent.
	 */
	@JsonProperty("categories")
	private List<PageCategory> mCategories;
	
	@JsonProperty("title")
	private String mPageTitle;
	
	@JsonProperty("description")
	private String mDescription;
	
	/**
	 * Read by Jackson's default Date handling, which takes epoch milliseconds or ISO-8601 text
	 * without any custom format.
	 */
	@JsonProperty("updated_at")
	private Date mUpdateAt;
	
	/**
	 * Kept as the raw string from JSON; nothing here parses it.
	 */
	@JsonProperty("locale")
	private String mLocale;
	
	@JsonProperty("created_at")
	private Date mCreateAt;
	
	
	@JsonProperty("name")
	public String getPageName() {
		return mPageName;
	}
	@JsonProperty("name")
	public void setPageName(String pageName) {
		this.mPageName = pageName;
	}
	@JsonProperty("categories")
	public List<PageCategory> getCategories() {
		return mCategories;
	}
	@JsonProperty("categories")
	public void setCategories(List<PageCategory> categories) {
		this.mCategories = categories;
	}
	@JsonProperty("title")
	public String getPageTitle() {
		return mPageTitle;
	}
	@JsonProperty("title")
	public void setPageTitle(String pageTitle) {
		this.mPageTitle = pageTitle;
	}
	@JsonProperty("description")
	public String getDescription() {
		return mDescription;
	}
	@JsonProperty("description")
	public void setDescription(String description) {
		this.mDescription = description;
	}
	@JsonProperty("updated_at")
	public Date getUpdateAt() {
		return mUpdateAt;
	}
	@JsonProperty("updated_at")
	public void setUpdateAt(Date updateAt) {
		this.mUpdateAt = updateAt;
	}
	@JsonProperty("locale")
	public String getLocale() {
		return mLocale;
	}
	@JsonProperty("locale")
	public void setLocale(String locale) {
		this.mLocale = locale;
	}
	@JsonProperty("created_at")
	public Date getCreateAt() {
		return mCreateAt;
	}
	@JsonProperty("created_at")
	public void setCreateAt(Date createAt) {
		this.mCreateAt = createAt;
	}
	

}
