/*
 * An unchecked exception holding only a message, which BaseEntry throws when a reply's code is not
 * zero.
 */
package com.nd.sdp.android.module.fine.data.api;

/**
 * 业务请求失败，message 可直接提示给用户。
 */
public class BizException extends RuntimeException {

    public BizException(String message) {
        super(message);
    }
}
