/*
 * Unchecked exception for runtime or data errors, holding only a message.
 */
package com.nd.hy.android.e.exam.center.data.exception;

/**
 * 运行时（数据）错误
 */
public class SysException extends RuntimeException {

    public SysException(String message) {
        super(message);
    }
}
