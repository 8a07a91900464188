/*
 * Device report sent to request an upload session; genCsInfo in UpLoadLogService fills it, and
 * msg_id is set only when an earlier upload is being retried.
 */
package com.nd.ui.processor;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CsInfo {
	@JsonProperty("model")
	public String model;// 手机类型
	@JsonProperty("imei")
	public String imei;// 设备IMEI
	@JsonProperty("network_type")
	public String network_type;// 网络状态
	@JsonProperty("os_ver")
	public String os_ver;// 系统版本
	@JsonProperty("platform_type")
	public String platform_type;// 平台类型，：如Android

	@JsonProperty("msg_id")
	public String msg_id;
}
