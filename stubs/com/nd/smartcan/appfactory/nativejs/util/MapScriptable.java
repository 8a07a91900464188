// Stand-in for the appfactory native/JS bridge map type: the parameter and result map that
// components and web pages pass with events (a plain HashMap).
package com.nd.smartcan.appfactory.nativejs.util;

import java.util.HashMap;
import java.util.Map;

public class MapScriptable<K, V> extends HashMap<K, V> {

    public MapScriptable() {
        super();
    }

    public MapScriptable(Map<? extends K, ? extends V> map) {
        super();
        if (map != null) {
            putAll(map);
        }
    }
}
