package com.nd.cloudatlas;

/**
 * Told the SDK's own error codes (as decimal strings), on InternalReporter's background thread.
 */
public interface CloudAtlasErrorCallback {

    void reportInnerError(String error);
}
