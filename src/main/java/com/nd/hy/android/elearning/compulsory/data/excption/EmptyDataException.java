package com.nd.hy.android.elearning.compulsory.data.excption;

/**
 * The service answered with no data where the layer needs some.
 */
public class EmptyDataException extends RuntimeException {

    public EmptyDataException() {
        super("empty data");
    }
}
