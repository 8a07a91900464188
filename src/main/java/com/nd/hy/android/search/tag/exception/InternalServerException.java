/*
 * Unchecked exception carrying the server's parsed ErrorEntry, with the entry's message as its own
 * message.
 */
package com.nd.hy.android.search.tag.exception;

import android.support.annotation.NonNull;

import com.nd.hy.android.search.tag.service.api.ErrorEntry;

/**
 * @file InternalServerException.java
 * @brief 服务内部错误类型
 */
public class InternalServerException extends RuntimeException {

    private ErrorEntry mErrorEntry;

    public InternalServerException(@NonNull ErrorEntry errorEntry) {
        super(errorEntry.getMessage());
        mErrorEntry = errorEntry;
    }

    /**
     * Returns the server error code, for example "WAF/INTERNAL_SERVER_ERROR", which
     * BasicErrorHandler checks before shortening the message.
     */
    public String getCode() {
        return mErrorEntry != null ? mErrorEntry.getCode() : "-1";
    }

    public ErrorEntry getErrorEntry(){
        return mErrorEntry;
    }

}
