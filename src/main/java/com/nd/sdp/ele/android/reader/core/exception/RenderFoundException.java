/*
 * Checked exception raised when no render can handle a document; it always carries the same fixed
 * message and no cause.
 */
package com.nd.sdp.ele.android.reader.core.exception;

/**
 * Render未找到异常
 *
 */
public class RenderFoundException extends Exception {
    public RenderFoundException() {
        super("Render not found exception. Current format document not user this render !");
    }
}
