package com.nd.android.backpacksystem.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 业务系统: a system that hands out items (the source_sys_id of a system item log).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SysBusiness {

    @JsonProperty("sys_id")
    private int sysId;

    @JsonProperty("bussiness_name")
    private String bussinessName;

    public int getSysId() {
        return sysId;
    }

    public void setSysId(int sysId) {
        this.sysId = sysId;
    }

    public String getBussinessName() {
        return bussinessName;
    }

    public void setBussinessName(String bussinessName) {
        this.bussinessName = bussinessName;
    }
}
