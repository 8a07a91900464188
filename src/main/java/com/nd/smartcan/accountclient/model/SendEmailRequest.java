/*
 * The Jackson body for a send-email request, with snake_case JSON names. `NON_NULL` drops null
 * session id or app URI. The int fields can never be null, so they are always written.
 */
package com.nd.smartcan.accountclient.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class SendEmailRequest {
	@JsonProperty("session_id")
	private String sessionId;
	@JsonProperty("app_uri")
	private String appUri;
	/**
	 * Has no accessor and is set only here, so `device_type` is serialized as 1 through the
	 * annotated field.
	 */
	@JsonProperty("device_type")
	private int deviceType = 1;
	@JsonProperty("op_type")
	private int opType;
	public SendEmailRequest(String sessionId, String appUri, int opType) {
		super();
		this.sessionId = sessionId;
		this.appUri = appUri;
		this.opType = opType;
	}
	/**
	 * A no-argument constructor for Jackson. It leaves `opType` at 0 and the strings null.
	 */
	public SendEmailRequest() {
	}
	@JsonProperty("session_id")
	public String getSessionId() {
		return sessionId;
	}
	@JsonProperty("session_id")
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	@JsonProperty("app_uri")
	public String getAppUri() {
		return appUri;
	}
	@JsonProperty("app_uri")
	public void setAppUri(String appUri) {
		this.appUri = appUri;
	}
	@JsonProperty("op_type")
	public int getOpType() {
		return opType;
	}
	@JsonProperty("op_type")
	public void setOpType(int opType) {
		this.opType = opType;
	}

}
