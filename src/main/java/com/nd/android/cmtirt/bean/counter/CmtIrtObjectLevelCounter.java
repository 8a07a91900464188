/*
 * Jackson-mapped nested-reply counter: an id plus a values list of CmtIrtObjectLevelCounterMap
 * entries, both bound to snake_case keys and held only through plain getters and setters.
 */
package com.nd.android.cmtirt.bean.counter;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBaseType;

import java.util.List;

/**
 * 楼中楼Counter
 *
 */
public class CmtIrtObjectLevelCounter extends CmtIrtBaseType{

	private static final long serialVersionUID = 5607117804420986093L;

	
	@JsonProperty("id")
	private String id;
	
	/**
	 * Null, not an empty list, when the JSON has no values key.
	 */
	@JsonProperty("values")
	private List<CmtIrtObjectLevelCounterMap> values;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List<CmtIrtObjectLevelCounterMap> getValues() {
		return values;
	}

	public void setValues(List<CmtIrtObjectLevelCounterMap> values) {
		this.values = values;
	}
	
	
}
