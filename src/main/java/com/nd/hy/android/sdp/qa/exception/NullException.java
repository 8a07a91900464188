package com.nd.hy.android.sdp.qa.exception;

/**
 * Show view's data is null
 */
public class NullException extends Exception {
}
