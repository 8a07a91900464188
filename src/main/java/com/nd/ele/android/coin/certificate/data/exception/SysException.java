/*
 * Unchecked exception holding just a message, thrown without any throws clause.
 */
package com.nd.ele.android.coin.certificate.data.exception;

/**
 * 运行时（数据）错误
 */
public class SysException extends RuntimeException {

    public SysException(String message) {
        super(message);
    }
}
