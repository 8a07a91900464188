/*
 * A distinct IOException subtype so callers can catch this failure apart from other I/O errors.
 * Three constructors pass their message or cause to IOException.
 */
package com.nostra13.universalimageloader.nd;

import java.io.IOException;

public class Http404Exception extends IOException {
    public Http404Exception(){};


    public Http404Exception(String detailMessage) {
        super(detailMessage);
    }


    public Http404Exception(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }


    public Http404Exception(Throwable throwable) {
        super(throwable);
    }
}
