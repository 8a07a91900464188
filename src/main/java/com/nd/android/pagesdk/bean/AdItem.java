/*
 * Advertisement entry that Jackson reads from JSON and ORMLite stores as a row of the
 * "page_ad_item" table. Each JSON-mapped field is also a database column. The generated id and the
 * link to the owning AdSimple are database concerns, and adSimple is excluded from JSON.
 */
package com.nd.android.pagesdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName="page_ad_item")
public class AdItem {
	
	/**
	 * Assigned by the database when the row is inserted.
	 */
	@DatabaseField(generatedId = true)
	private long id;	
	
	@DatabaseField
	@JsonProperty("dentry_id")
	private String dentryId;
	
	@DatabaseField
	@JsonProperty("cmp")
	private String cmp;
	
	@DatabaseField
	@JsonProperty("url")
	private String url;
	
	/**
	 * JSON key "description" fills this field.
	 */
	@DatabaseField
	@JsonProperty("description")
	private String desc;
	
	@DatabaseField
	@JsonProperty("weight")
	private int weight;
	
	@DatabaseField
	@JsonProperty("addition")
	private String addition;
	
	
	/**
	 * Stored as a foreign-key column holding AdSimple's id; by ORMLite's default only that id is
	 * loaded into the referenced object, not its other fields.
	 */
	@DatabaseField(foreign=true, foreignColumnName="id")
	@JsonIgnore
	private AdSimple adSimple;
	
	
	public String getDentryId() {
		return dentryId;
	}

	public void setDentryId(String dentryId) {
		this.dentryId = dentryId;
	}

	public String getCmp() {
		return cmp;
	}

	public void setCmp(String cmp) {
		this.cmp = cmp;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}


	public String getAddition() {
		return addition;
	}

	public void setAddition(String addition) {
		this.addition = addition;
	}

	public long getId() {
		return id;
	}

	public void setId(long adItemId) {
		this.id = adItemId;
	}

	public AdSimple getAdSimple() {
		return adSimple;
	}

	public void setAdSimple(AdSimple adSimple) {
		this.adSimple = adSimple;
	}
}
