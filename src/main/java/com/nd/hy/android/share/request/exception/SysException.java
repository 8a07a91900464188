/*
 * Unchecked, so code that throws it needs no throws clause.
 */
package com.nd.hy.android.share.request.exception;

/**
 * 系统异常（服务返回的错误）
 */
public class SysException extends RuntimeException {

    public SysException(String msg) {
        super(msg);
    }
}
