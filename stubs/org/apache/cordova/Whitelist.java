/*
 * Stand-in for the Cordova web view container (org.apache.cordova) in the older form the code
 * calls (CordovaWebView as a WebView, its client callback, Config): the build the code was written
 * against is not served by a registry. A plain container: a WebView with the page callbacks passed
 * on, no plugins run.
 */
package org.apache.cordova;

import java.util.ArrayList;
import java.util.List;

public class Whitelist {
    private final List<String> mOrigins = new ArrayList<String>();

    public void addWhiteListEntry(String origin) {
        mOrigins.add(origin);
    }

    public boolean isUrlWhiteListed(String url) {
        for (String origin : mOrigins) {
            if ("*".equals(origin) || (url != null && url.startsWith(origin))) {
                return true;
            }
        }
        return false;
    }
}
