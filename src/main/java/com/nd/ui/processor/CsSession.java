/*
 * Reply to the session request, mapped from JSON through private fields with plain getters and
 * setters; unknown fields are ignored.
 */
package com.nd.ui.processor;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CsSession {

	/**
	 * Feedback id; UpLoadLogService keeps it in memory and in preferences so a retried upload can
	 * send the same id back.
	 */
	@JsonProperty("msg_id")
	private String msg_id;
	@JsonProperty("session")
	private String session;
	@JsonProperty("file_name")
	private String file_name;
	@JsonProperty("path")
	private String path;

	public CsSession() {

	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public String getFile_name() {
		return file_name;
	}

	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}

	public String getMsg_id() {
		return msg_id;
	}

	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}

}
