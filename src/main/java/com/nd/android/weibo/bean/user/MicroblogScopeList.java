package com.nd.android.weibo.bean.user;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

import java.util.Date;
import java.util.List;

public class MicroblogScopeList extends MicroblogBaseType{

	private static final long serialVersionUID = 1L;

	/**
	 * Deserialized from "expires"; accessors copy the Date in and out.
	 */
	@JsonProperty("expires")
	private Date mExpires;

	/**
	 * JSON key is "defaults" (plural); may be null when the response omits it.
	 */
	@JsonProperty("defaults")
	private MicroblogScope mDefault;

	@JsonProperty("items")
	private List<MicroblogScope> mItems;

	@JsonProperty("count")
	private int mCount;

	/**
	 * @return  the expires
	 */
	public Date getExpiresTime() {
		// A copy is returned so callers cannot change the stored expiry time.
		return mExpires != null ? (Date)mExpires.clone() : null;
	}

	/**
	 * @param  expires the expires to set
	 */
	public void setExpiresTime(Date expires) {
		if(expires != null){
			// Copies the argument so later edits to the caller's Date do not move the expiry.
			this.mExpires = (Date) expires.clone();
		}else{
			this.mExpires = null;
		}
	}

	/**
	 * @return  the default
	 */
	public MicroblogScope getDefaultScope() {
		return mDefault;
	}

	/**
	 * @param  default1 the default to set
	 */
	public void setDefaultScope(MicroblogScope default1) {
		this.mDefault = default1;
	}

	/**
	 * @return  the list
	 */
	public List<MicroblogScope> getItems() {
		return mItems;
	}

	/**
	 * @param  list the list to set
	 */
	public void setItems(List<MicroblogScope> list) {
		this.mItems = list;
	}

	/**
	 * @return the mCount
	 */
	public int getCount() {
		return mCount;
	}

	/**
	 * @param count the count to set
	 */
	public void setCount(int count) {
		this.mCount = count;
	}

}
