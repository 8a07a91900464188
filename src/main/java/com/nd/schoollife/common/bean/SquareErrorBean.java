/*
 * Serializable holder for a failed task's error code and message. Both fields are plain strings
 * that stay null until a setter is called.
 */
package com.nd.schoollife.common.bean;

import java.io.Serializable;

/**
 * 任务出错时的结果：错误码与提示
 */
public class SquareErrorBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String errorCode;
    private String msg;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
