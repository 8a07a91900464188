/*
 * Wraps a parsed server error body; the exception message is the entry's message.
 */
package com.nd.hy.e.train.certification.data.exception;

import android.support.annotation.NonNull;

import com.nd.hy.e.train.certification.data.service.api.ErrorEntry;

public class InternalServerException extends RuntimeException {

    private ErrorEntry mErrorEntry;

    public InternalServerException(@NonNull ErrorEntry errorEntry) {
        super(errorEntry.getMessage());
        mErrorEntry = errorEntry;
    }

    public String getCode() {
        // Returns "-1" when no entry is held, rather than null.
        return mErrorEntry != null ? mErrorEntry.getCode() : "-1";
    }

    public ErrorEntry getErrorEntry() {
        return mErrorEntry;
    }

}
