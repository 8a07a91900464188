/*
 * Any handler of ShowToastException catches this too; it carries a message only, with no cause.
 */
package com.nd.hy.android.ele.platform.data.exception;

/**
 * 系统异常（服务返回的错误）
 */
public class SysException extends ShowToastException {

    public SysException(String msg) {
        super(msg);
    }
}
