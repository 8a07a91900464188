/*
 * Unchecked exception for network or communication failures, holding only a message.
 */
package com.nd.hy.android.e.exam.center.data.exception;

/**
 * 网络或通讯错误
 */
public class NetworkException extends RuntimeException {

    public NetworkException(String message) {
        super(message);
    }
}
