/*
 * Stand-in for the Cordova web view container (org.apache.cordova) in the older form the code
 * calls (CordovaWebView as a WebView, its client callback, Config): the build the code was written
 * against is not served by a registry. A plain container: a WebView with the page callbacks passed
 * on, no plugins run.
 */
package org.apache.cordova;

import android.app.Activity;

public interface CordovaInterface {
    Activity getActivity();
}
