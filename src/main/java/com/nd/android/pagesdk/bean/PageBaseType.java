/*
 * Common base for the page beans: unknown JSON keys are skipped on reading, and an extra object
 * can be attached that JSON never reads or writes.
 */
package com.nd.android.pagesdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown=true)
public class PageBaseType implements Serializable{
	
	@JsonIgnore
	private Object mExtObj;
	
	@JsonIgnore
	public Object getExtObj() {
		return mExtObj;
	}
	@JsonIgnore
	public void setExtObj(Object extObj) {
		mExtObj = extObj;
	}
}
