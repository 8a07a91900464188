/*
 * Keeps the service's ErrorEntry alongside the message and cause, so callers can read the entry or
 * just its code.
 */
package com.nd.hy.android.elearning.data.exception;

import com.nd.hy.android.elearning.data.base.ErrorEntry;

/**
 * A 500 answer of the e-learning service with its error body.
 */
public class InternalServerException extends RuntimeException {

    private final ErrorEntry mErrorEntry;

    public InternalServerException(String detailMessage, ErrorEntry entry, Throwable throwable) {
        super(detailMessage, throwable);
        mErrorEntry = entry;
    }

    public Integer getCode() {
        // A missing entry yields -1, so callers get a number instead of dereferencing a null
        // entry.
        return mErrorEntry != null ? mErrorEntry.getCode() : Integer.valueOf(-1);
    }

    public ErrorEntry getErrorEntry() {
        return mErrorEntry;
    }
}
