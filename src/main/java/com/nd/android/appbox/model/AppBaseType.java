/*
 * Base for the app-list models. Unknown JSON keys are skipped on read, and mExtObj is a
 * caller-owned extension that Jackson ignores but Java serialization still includes.
 */
package com.nd.android.appbox.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 应用列表所用实体类基类
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class AppBaseType implements Serializable {

    @JsonIgnore
    private Object mExtObj; //用户用来拓展的扩展对象

    @JsonIgnore
    public Object getExtObj() {
        return mExtObj;
    }

    @JsonIgnore
    public void setExtObj(Object extObj) {
        mExtObj = extObj;
    }
}
