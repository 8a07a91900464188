/*
 * Stand-in for the Cordova web view container (org.apache.cordova) in the older form the code
 * calls (CordovaWebView as a WebView, its client callback, Config): the build the code was written
 * against is not served by a registry. A plain container: a WebView with the page callbacks passed
 * on, no plugins run.
 */
package org.apache.cordova;

public class PluginResult {
    public enum Status { NO_RESULT, OK, ERROR }

    private final Status mStatus;
    private final String mMessage;

    public PluginResult(Status status, String message) {
        mStatus = status;
        mMessage = message;
    }

    public Status getStatus() {
        return mStatus;
    }

    public String getMessage() {
        return mMessage;
    }
}
