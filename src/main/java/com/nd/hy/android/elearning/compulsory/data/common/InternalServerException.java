/*
 * Carries the parsed error body beside the RetrofitError. The RetrofitError is kept as the cause,
 * so the raw failure stays reachable through getCause(). errorEntry is stored as passed, null
 * included.
 */
package com.nd.hy.android.elearning.compulsory.data.common;

import com.nd.hy.android.elearning.compulsory.data.excption.ErrorEntry;

import retrofit.RetrofitError;

/**
 * A 500 answer of the service with its error body.
 */
public class InternalServerException extends RuntimeException {

    private final ErrorEntry errorEntry;

    public InternalServerException(String message, ErrorEntry errorEntry, RetrofitError cause) {
        super(message, cause);
        this.errorEntry = errorEntry;
    }

    public ErrorEntry getErrorEntry() {
        return errorEntry;
    }
}
