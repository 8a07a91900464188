package com.nd.smartcan.commons.util.security;

/**
 * Stand-in for the smartcan commons library's SecurityException: a failed encryption or
 * decryption (missing or bad key, bad data).
 */
public class SecurityException extends Exception {

    public SecurityException(String message) {
        super(message);
    }
}
