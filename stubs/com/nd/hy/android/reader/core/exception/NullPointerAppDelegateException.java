package com.nd.hy.android.reader.core.exception;

/**
 * Stand-in for the hy reader's exception of a player built without an app delegate.
 */
public class NullPointerAppDelegateException extends NullPointerException {

    public NullPointerAppDelegateException() {
        super("the player needs an app delegate");
    }
}
