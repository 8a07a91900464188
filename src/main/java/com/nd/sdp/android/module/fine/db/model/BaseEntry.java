/*
 * Wraps every reply: Jackson fills code, message and the typed data, and
 * getDataThrowExceptionIfError is the single point that turns a failed code into a BizException.
 */
package com.nd.sdp.android.module.fine.db.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.android.module.fine.data.api.BizException;

import java.io.Serializable;

/**
 * 接口返回的外层结构：code 为 0 表示成功，data 为数据，否则 message 为错误信息。
 */
public class BaseEntry<T> implements Serializable {

    @JsonProperty("code")
    private int code;

    @JsonProperty("message")
    private String message;

    @JsonProperty("data")
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * 成功时返回 data，否则抛出带服务端信息的 BizException。
     */
    public T getDataThrowExceptionIfError() {
        // Any nonzero code fails; for example, code 1 with message "x" throws BizException("x"). A
        // missing code key leaves 0 and counts as success, so data is returned even when it is
        // null.
        if (code != 0) {
            throw new BizException(message);
        }
        return data;
    }
}
