package com.nd.hy.android.elearning.data.exception;

/**
 * The e-learning service answered with no data where the layer needs some.
 */
public class EmptyDataException extends RuntimeException {

    public EmptyDataException() {
        super("empty data");
    }
}
