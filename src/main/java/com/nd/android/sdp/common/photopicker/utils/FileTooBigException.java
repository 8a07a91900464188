/*
 * Checked exception carrying only a detail message, with no fields.
 */
package com.nd.android.sdp.common.photopicker.utils;

public class FileTooBigException extends Exception {

    public FileTooBigException(String detailMessage) {
        super(detailMessage);
    }
}
