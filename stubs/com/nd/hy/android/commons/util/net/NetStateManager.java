package com.nd.hy.android.commons.util.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the hy commons network-state manager: reads the connectivity state, follows its changes
 * through the CONNECTIVITY_ACTION broadcast and tells registered listeners.
 */
public final class NetStateManager {

    public enum NetState {
        WIFI, MOBILE, NOWAY
    }

    private static final List<OnNetStateChangedListener> sListeners = new CopyOnWriteArrayList<>();
    private static Context sContext;
    private static NetState sState = NetState.NOWAY;
    private static BroadcastReceiver sReceiver;

    private NetStateManager() {
    }

    public static synchronized void init(Context context) {
        if (sReceiver != null) {
            return;
        }
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sState = readState(sContext);
        sReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                NetState state = readState(c);
                if (state != sState) {
                    sState = state;
                    for (OnNetStateChangedListener l : sListeners) {
                        l.onNetStateChange(state);
                    }
                }
            }
        };
        sContext.registerReceiver(sReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized void onExit(Context context) {
        if (sReceiver != null) {
            try {
                sContext.unregisterReceiver(sReceiver);
            } catch (IllegalArgumentException gone) {
                // its context has already let the receiver go
            }
            sReceiver = null;
        }
        sListeners.clear();
    }

    public static void registerNetStateChangedListener(OnNetStateChangedListener listener) {
        if (listener != null && !sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static void unRegisterNetStateChangedListener(OnNetStateChangedListener listener) {
        sListeners.remove(listener);
    }

    public static NetState getNetState() {
        if (sContext != null) {
            sState = readState(sContext);
        }
        return sState;
    }

    /** Whether the device is online. */
    public static boolean onNet() {
        return getNetState() != NetState.NOWAY;
    }

    /**
     * Whether the device is online; {@code recheck} false answers from the last state seen by the
     * broadcast receiver without asking the system again.
     */
    public static boolean onNet(boolean recheck) {
        return (recheck || sReceiver == null ? getNetState() : sState) != NetState.NOWAY;
    }

    /** Whether the device is online, always asking the system. */
    public static boolean onNet2() {
        return getNetState() != NetState.NOWAY;
    }

    private static NetState readState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetState.NOWAY;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetState.WIFI : NetState.MOBILE;
    }
}
