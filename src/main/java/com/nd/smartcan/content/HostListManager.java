/*
 * Lazily created, process-wide singleton that holds a map from host to a lost-time value.
 * onDestory clears that map, and startDevLostTime reads the elapsed-realtime clock, which keeps
 * counting through deep sleep.
 */
package com.nd.smartcan.content;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * hostList临时管理.
 */
public final class HostListManager {
    /**
     * volatile lets the double-checked locking in instance() hand other threads a fully
     * constructed object.
     */
    private static volatile HostListManager mManager;
    private Map<String, Long> hostCache = new HashMap<String, Long>();

    private HostListManager() {
    }

    public static HostListManager instance() {
        if (mManager == null) {
            synchronized (HostListManager.class) {
                if (mManager == null) {
                    mManager = new HostListManager();
                }
            }
        }
        return mManager;
    }

    /**
     * Returns true after every clear.
     */
    public boolean onDestory() {
        hostCache.clear();
        return true;
    }

    public long startDevLostTime() {
        return SystemClock.elapsedRealtime();
    }

    public void dealNetChange(boolean availableNetwork, boolean isWifiNetwork) {
    }

    String getLatestHost(String confHost) {
        return null;
    }

    private void changeData(String host, long startLostTime) {
        hostCache.put(host, startLostTime);
    }
}
