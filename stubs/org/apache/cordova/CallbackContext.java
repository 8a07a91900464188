/*
 * Stand-in for the Cordova web view container (org.apache.cordova) in the older form the code
 * calls (CordovaWebView as a WebView, its client callback, Config): the build the code was written
 * against is not served by a registry. A plain container: a WebView with the page callbacks passed
 * on, no plugins run.
 */
package org.apache.cordova;

public class CallbackContext {
    private final String mCallbackId;
    private PluginResult mResult;

    public CallbackContext(String callbackId) {
        mCallbackId = callbackId;
    }

    public String getCallbackId() {
        return mCallbackId;
    }

    public void sendPluginResult(PluginResult result) {
        mResult = result;
    }

    /** The last result sent back to the page. */
    public PluginResult getResult() {
        return mResult;
    }
}
