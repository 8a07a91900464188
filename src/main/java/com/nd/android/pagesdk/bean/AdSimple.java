package com.nd.android.pagesdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

/**
 * One advert slot as the server returns it, cached per user, name and locale; its items are kept
 * in the page_ad_item table, pointing back here.
 */
@DatabaseTable(tableName = "page_ad_simple")
@JsonIgnoreProperties(ignoreUnknown = true)
public class AdSimple {

	@DatabaseField(generatedId = true)
	@JsonIgnore
	private long id;

	@DatabaseField(columnName = "uid")
	@JsonIgnore
	private long uid;

	@DatabaseField(columnName = "name")
	@JsonProperty("name")
	private String name;

	@DatabaseField(columnName = "locale")
	@JsonIgnore
	private String locale;

	@DatabaseField
	@JsonProperty("width")
	private int width;

	@DatabaseField
	@JsonProperty("height")
	private int height;

	/** Seconds between two pages of the carousel. */
	@DatabaseField
	@JsonProperty("time_interval")
	private int timeInterval;

	/** 1 shows the close button. */
	@DatabaseField
	@JsonProperty("close_flag")
	private int closeFlag;

	@DatabaseField
	@JsonProperty("cached_deadline")
	private String cachedDeadline;

	/** Set when the user closed this ad; kept only locally. */
	@DatabaseField
	@JsonIgnore
	private boolean isClosed;

	@JsonProperty("items")
	private List<AdItem> items;

	/** The stored items of a cached row. */
	@ForeignCollectionField(eager = true)
	@JsonIgnore
	private ForeignCollection<AdItem> storedItems;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getTimeInterval() {
		return timeInterval;
	}

	public int getCloseFlag() {
		return closeFlag;
	}

	public String getCachedDeadline() {
		return cachedDeadline;
	}

	public boolean isClosed() {
		return isClosed;
	}

	public void setIsClosed(boolean closed) {
		isClosed = closed;
	}

	public List<AdItem> getItems() {
		if (items == null && storedItems != null) {
			items = new ArrayList<>(storedItems);
		}
		return items;
	}
}
