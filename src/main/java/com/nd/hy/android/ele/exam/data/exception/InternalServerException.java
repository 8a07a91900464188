/*
 * Unchecked exception wrapping an ErrorEntry. The entry's message becomes the exception message,
 * and the entry stays reachable for its code.
 */
package com.nd.hy.android.ele.exam.data.exception;

import android.support.annotation.NonNull;

import com.nd.hy.android.ele.exam.data.service.api.ErrorEntry;

public class InternalServerException extends RuntimeException {

    private ErrorEntry mErrorEntry;

    public InternalServerException(@NonNull ErrorEntry errorEntry) {
        super(errorEntry.getMessage());
        mErrorEntry = errorEntry;
    }

    public String getCode() {
        // Yields "-1" only when no entry is held; otherwise it returns whatever code the entry
        // carries.
        return mErrorEntry != null ? mErrorEntry.getCode() : "-1";
    }

    public ErrorEntry getErrorEntry() {
        return mErrorEntry;
    }

}
