/*
 * Holds an error's message and stack text for JSON under the short keys m and sm.
 */
package com.nd.hy.androd.cache.log.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 错误信息封装
 */
public class ErrorMessage implements Serializable {

    /**
     * Left out of JSON by JsonIgnore and also absent from toString.
     */
    @JsonIgnore
    public String code;//数字代码

    @JsonProperty("m")
    public String message;

    @JsonProperty("sm")
    public String strackMessage;

    @Override
    public String toString() {
        return "ErrorMessage{" +
                "message='" + message + '\'' +
                ", strackMessage='" + strackMessage + '\'' +
                '}';
    }
}
