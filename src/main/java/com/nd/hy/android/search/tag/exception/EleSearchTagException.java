/*
 * Unchecked base exception for the module. It only passes messages and causes on to
 * RuntimeException.
 */
package com.nd.hy.android.search.tag.exception;

/**
 * @file EleSearchTagException.java
 * @brief 基础异常类
 */
public class EleSearchTagException extends RuntimeException{
    public EleSearchTagException() {
    }

    public EleSearchTagException(String detailMessage) {
        super(detailMessage);
    }

    public EleSearchTagException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public EleSearchTagException(Throwable throwable) {
        super(throwable);
    }
}
