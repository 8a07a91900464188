/*
 * One name/value pair of a SKU's specification, bound by Jackson from "name" and "value". SkuInfo
 * holds a list of these, so a SKU is described by as many pairs as the server sends.
 */
package com.nd.android.storesdk.bean.common;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * 规格属性：属性名与取值
 */
public class AttributeInfo implements Serializable {
    private static final long serialVersionUID = -215452964666584689L;

    @JsonProperty("name")
    private String name;

    @JsonProperty("value")
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
