/*
 * Unchecked exception that carries a server ErrorEntry. It takes its message from that entry and
 * gives callers who catch it the entry and its code.
 */
package com.nd.hy.android.e.exam.center.data.exception;

import android.support.annotation.NonNull;

import com.nd.hy.android.e.exam.center.data.service.api.ErrorEntry;

public class InternalServerException extends RuntimeException {

    private ErrorEntry mErrorEntry;

    public InternalServerException(@NonNull ErrorEntry errorEntry) {
        super(errorEntry.getMessage());
        mErrorEntry = errorEntry;
    }

    /**
     * Returns "-1" in place of the entry's code when no entry is held.
     */
    public String getCode() {
        return mErrorEntry != null ? mErrorEntry.getCode() : "-1";
    }

    public ErrorEntry getErrorEntry() {
        return mErrorEntry;
    }

}
