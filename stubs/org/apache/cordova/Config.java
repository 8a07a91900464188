/*
 * Stand-in for the Cordova web view container (org.apache.cordova) in the older form the code
 * calls (CordovaWebView as a WebView, its client callback, Config): the build the code was written
 * against is not served by a registry. A plain container: a WebView with the page callbacks passed
 * on, no plugins run.
 */
package org.apache.cordova;

import java.util.ArrayList;
import java.util.List;

public class Config {
    private static final List<PluginEntry> sPluginEntries = new ArrayList<PluginEntry>();
    private static final Whitelist sWhitelist = new Whitelist();
    private static final Whitelist sExternalWhitelist = new Whitelist();
    private static final CordovaPreferences sPreferences = new CordovaPreferences();

    public static List<PluginEntry> getPluginEntries() {
        return sPluginEntries;
    }

    public static Whitelist getWhitelist() {
        return sWhitelist;
    }

    public static Whitelist getExternalWhitelist() {
        return sExternalWhitelist;
    }

    public static CordovaPreferences getPreferences() {
        return sPreferences;
    }
}
