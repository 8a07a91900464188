package com.nd.android.cmtirt.bean.counter;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBaseType;

/**
 * One counter of a comment in a thread (楼中楼): a counter name and its value.
 */
public class CmtIrtObjectLevelCounterMap extends CmtIrtBaseType {

    private static final long serialVersionUID = 5607117804420986094L;

    @JsonProperty("key")
    private String key;

    @JsonProperty("value")
    private int value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
