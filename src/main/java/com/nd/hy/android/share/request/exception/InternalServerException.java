/*
 * An unchecked exception that carries the gateway's parsed error entry beside the message and
 * cause; ShareErrorTipsUtil shows that entry's message to the user.
 */
package com.nd.hy.android.share.request.exception;

import com.nd.hy.android.share.request.common.ErrorEntry;

/**
 * 服务端内部错误：带服务返回的错误信息
 */
public class InternalServerException extends RuntimeException {

    private final ErrorEntry mErrorEntry;

    public InternalServerException(String message, ErrorEntry errorEntry, Throwable cause) {
        super(message, cause);
        mErrorEntry = errorEntry;
    }

    public ErrorEntry getErrorEntry() {
        return mErrorEntry;
    }
}
