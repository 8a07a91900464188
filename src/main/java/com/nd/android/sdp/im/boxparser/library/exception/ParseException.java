/*
 * Checked exception with a message, raised when box content cannot be parsed.
 */
package com.nd.android.sdp.im.boxparser.library.exception;

public class ParseException extends Exception {
    public ParseException(String message) {
        super(message);
    }
}
