/*
 * Unchecked exception that carries the parsed server error entry and uses the entry's message as
 * its own; the error handler builds it for HTTP failures whose body is readable.
 */
package com.nd.ele.android.coin.certificate.data.exception;

import android.support.annotation.NonNull;

import com.nd.ele.android.coin.certificate.data.service.api.ErrorEntry;

/**
 * 服务端业务逻辑异常信息
 */
public class InternalServerException extends RuntimeException {
    private ErrorEntry mErrorEntry;

    public InternalServerException(@NonNull ErrorEntry errorEntry) {
        super(errorEntry.getMessage());
        mErrorEntry = errorEntry;
    }

    public String getCode() {
        // Returns "-1" when no entry is held.
        return mErrorEntry != null ? mErrorEntry.getCode() : "-1";
    }

    public ErrorEntry getErrorEntry() {
        return mErrorEntry;
    }

}
