package com.nd.hy.android.reader.core.exception;

/**
 * Stand-in for the hy reader's exception of a render that cannot show a document's format.
 */
public class RenderFoundException extends Exception {

    public RenderFoundException() {
        super("no render for this document format");
    }
}
