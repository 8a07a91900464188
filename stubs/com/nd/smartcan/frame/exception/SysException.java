// Stand-in for the smartcan frame SysException: an unchecked error with a message shown to the user.
package com.nd.smartcan.frame.exception;

public class SysException extends RuntimeException {

    public SysException(String message) {
        super(message);
    }

    public SysException(String message, Throwable cause) {
        super(message, cause);
    }
}
