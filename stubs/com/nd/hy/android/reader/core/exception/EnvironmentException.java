package com.nd.hy.android.reader.core.exception;

/**
 * Stand-in for the hy reader's exception of a host without the environment a player needs
 * (a FragmentManager).
 */
public class EnvironmentException extends RuntimeException {

    public EnvironmentException() {
        super("the player's host gives no FragmentManager");
    }
}
