/*
 * Checked exception wrapping an OutOfMemoryError together with a caller-given sample size; the
 * message-only constructor stores 0.
 */
package com.nd.android.sdp.common.photopicker.utils;

public class ScaleException extends Exception {

    private final int mSampleSize;

    public int getSampleSize() {
        return mSampleSize;
    }

    public ScaleException(String detailMessage) {
        super(detailMessage);
        mSampleSize = 0;
    }

    public ScaleException(OutOfMemoryError pOutOfMemoryError, int pSampleSize) {
        super(pOutOfMemoryError);
        mSampleSize = pSampleSize;
    }
}
