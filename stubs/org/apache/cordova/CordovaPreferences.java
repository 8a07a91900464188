/*
 * Stand-in for the Cordova web view container (org.apache.cordova) in the older form the code
 * calls (CordovaWebView as a WebView, its client callback, Config): the build the code was written
 * against is not served by a registry. A plain container: a WebView with the page callbacks passed
 * on, no plugins run.
 */
package org.apache.cordova;

import java.util.HashMap;
import java.util.Map;

public class CordovaPreferences {
    private final Map<String, String> mPrefs = new HashMap<String, String>();

    public void set(String name, String value) {
        mPrefs.put(name.toLowerCase(), value);
    }

    public String getString(String name, String defaultValue) {
        String value = mPrefs.get(name.toLowerCase());
        return value == null ? defaultValue : value;
    }
}
