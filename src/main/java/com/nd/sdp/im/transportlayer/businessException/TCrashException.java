package com.nd.sdp.im.transportlayer.businessException;

/**
 * Crash exception carrying the given stack trace.
 */
public class TCrashException extends Exception{

    /**
     * Replaces the trace filled in at construction, so the exception reports the caller's stack
     * rather than where it was built.
     */
    public TCrashException(String pMessage, StackTraceElement[] pStack) {
        super(pMessage);
        setStackTrace(pStack);
    }
}
