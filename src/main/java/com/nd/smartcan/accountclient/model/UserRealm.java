/*
 * A serializable JSON model holding a user id and that user's realm extra information.
 */
package com.nd.smartcan.accountclient.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
public final class UserRealm implements Serializable{
	private static final long serialVersionUID = -3766482949545261314L;
	
	@JsonProperty("user_id")
	private long mUid;
	/**
	 * Starts as an empty map, so a freshly built instance returns an empty map rather than null.
	 */
	@JsonProperty("realm_exinfo")
	private Map<String, Object> mRealmExInfo = new HashMap<String, Object>();
	
	/**
	 * @return 用户的扩展信息
	 */
	@JsonIgnore
	public Map<String, Object> getRealmExInfo() {
		// Returns the held map itself, so changes made by a caller alter this object's state.
		return mRealmExInfo;
	}

	@JsonIgnore
	public long getUid() {
		return mUid;
	}

	@JsonIgnore
	public void setUid(long uid) {
		this.mUid = uid;
	}
}
