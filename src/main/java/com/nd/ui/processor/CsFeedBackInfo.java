/*
 * JSON model for the upload feedback request and its reply; success, msg, dentry_id and msg_id map
 * by name and unknown fields are ignored.
 */
package com.nd.ui.processor;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CsFeedBackInfo {
	@JsonProperty("success")
	public boolean success; // 是否成功
	
	@JsonProperty("msg")
	public String msg;
	@JsonProperty("dentry_id")
	public String dentry_id;
	@JsonProperty("msg_id")
	public String msg_id;
	
	
}
