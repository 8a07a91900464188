/*
 * Holds one related goods entry: its id, the name of its spec and an icon string.
 */
package com.nd.android.storesdk.bean.goods;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class GoodsRelationInfo implements Serializable {

	private static final long serialVersionUID = -215452964666584689L;

	@JsonProperty("id")
	private String mId;

	/**
	 * The JSON key is "spec", but the field and its accessors use the longer name
	 * specificationName. Keep the annotation's key if you rename either one.
	 */
	@JsonProperty("spec")
	private String mSpecificationName;

	@JsonProperty("icon")
	private String mIcon;

	public String getId() {
		return mId;
	}

	public void setId(String id) {
		this.mId = id;
	}

	public String getIcon() {
		return mIcon;
	}

	public void setIcon(String icon) {
		this.mIcon = icon;
	}

	public String getSpecificationName() {
		return mSpecificationName;
	}

	public void setSpecificationName(String specificationName) {
		this.mSpecificationName = specificationName;
	}

}
