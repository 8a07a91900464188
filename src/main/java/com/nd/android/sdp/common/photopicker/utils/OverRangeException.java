/*
 * Checked exception that only passes its detail message to Exception.
 */
package com.nd.android.sdp.common.photopicker.utils;

public class OverRangeException  extends Exception {

    public OverRangeException(String detailMessage) {
        super(detailMessage);
    }
}
