/*
 * Defines -1, the code Pay reports when charge data cannot be parsed.
 */
package com.nd.paysdk.model;

public class ErrorCode {
    public static final int DATA_ERROR = -1;

}
