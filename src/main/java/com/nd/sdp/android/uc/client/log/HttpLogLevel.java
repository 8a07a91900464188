/*
 * Two levels for HTTP logging: log every exchange, or only errors.
 */
package com.nd.sdp.android.uc.client.log;

public enum HttpLogLevel {
    ALL,
    ONLY_ERROR
}
