/*
 * Unchecked exception carrying only a message, so callers need no throws clause.
 */
package com.nd.ele.android.coin.certificate.data.exception;

/**
 * 网络或通讯错误
 */
public class NetworkException extends RuntimeException {

    public NetworkException(String message) {
        super(message);
    }
}
