package com.nd.hy.android.elearning.course.data.exception;

import com.nd.hy.android.elearning.course.data.model.ErrorEntry;

/**
 * A 500 answer of the course service with its error body.
 */
public class InternalServerException extends ShowToastException {

    private final ErrorEntry mErrorEntry;

    public InternalServerException(String detailMessage, ErrorEntry entry, Throwable throwable) {
        super(detailMessage, throwable);
        mErrorEntry = entry;
    }

    public ErrorEntry getErrorEntry() {
        return mErrorEntry;
    }
}
