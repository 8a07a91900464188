// Stand-in for the smartcan data-transfer SelfIOException: an HTTP failure answer (status code
// 400 and above) of a transfer request.
package com.nd.smartcan.datatransfer.SelfException;

import java.io.IOException;

public class SelfIOException extends IOException {

    private final int mResponseCode;

    public SelfIOException(String message, int responseCode) {
        super(message);
        mResponseCode = responseCode;
    }

    public int getResponseCode() {
        return mResponseCode;
    }
}
