/*
 * Jackson-mapped permission for one api of a JavaScript object, read from the JSON keys api and
 * permitted.
 */
package com.nd.smartcan.appfactory.script.webkit.authorization;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * js对象中一个接口的授权
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AccessDetailBean {

    private String api;

    /**
     * Defaults to false when the JSON omits permitted, since the primitive field keeps its initial
     * value.
     */
    @JsonProperty("permitted")
    private boolean permitted;

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public boolean isPermitted() {
        return permitted;
    }

    public void setPermitted(boolean permitted) {
        this.permitted = permitted;
    }
}
