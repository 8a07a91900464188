/*
 * Process-wide singleton that tells registered listeners when network connectivity turns on or
 * off. Registering the first listener registers a connectivity broadcast receiver and records the
 * current state. Removing the last listener unregisters the receiver and clears that state. Each
 * broadcast compares the new connected flag with the recorded one, and only a change reaches the
 * listeners, on the thread running onReceive. The mListeners lock guards the list, and the
 * instance lock guards the receiver and the last state.
 */
package com.nd.smartcan.frame.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络状态监听
 * 有监听者时注册系统网络变化广播，网络连通状态变化时通知所有监听者
 * 需要先调用 {@link AppContextUtils#init(Context)}
 */
public final class NetWorkMonitor {

    /**
     * 网络状态变化监听
     */
    public interface INetWorkStatusChangeListener {
        /**
         * @param bIsConnect 当前是否有可用网络
         */
        void onNetWorkChange(boolean bIsConnect);
    }

    /**
     * Created eagerly when the class loads; every caller shares this one instance.
     */
    private static final NetWorkMonitor INSTANCE = new NetWorkMonitor();

    /**
     * Kept in registration order with duplicates ignored, so each listener is told at most once
     * per change.
     */
    private final List<INetWorkStatusChangeListener> mListeners = new ArrayList<INetWorkStatusChangeListener>();
    private BroadcastReceiver mReceiver;
    /**
     * The connected state at the last notification or at receiver start. It is null while no
     * receiver is registered.
     */
    private Boolean mLastConnected;

    private NetWorkMonitor() {
    }

    public static NetWorkMonitor instance() {
        return INSTANCE;
    }

    public void registerNetWorkStatusChangeInform(INetWorkStatusChangeListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (mListeners) {
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
        // Runs on every registration, but startReceiver returns early when a receiver exists. If
        // no application context is available yet, the listener stays registered and no receiver
        // is created until a later registration.
        startReceiver();
    }

    public void unRegisterNetWorkStatusChangeInform(INetWorkStatusChangeListener listener) {
        boolean empty;
        synchronized (mListeners) {
            mListeners.remove(listener);
            empty = mListeners.isEmpty();
        }
        // stopReceiver checks the list again under its own lock, so a listener added between these
        // two steps keeps the receiver alive.
        if (empty) {
            stopReceiver();
        }
    }

    /**
     * 当前网络类型，取值同 ConnectivityManager.TYPE_*（1 为 wifi），无网络时为 -1
     */
    public int getCurrentType() {
        NetworkInfo info = getActiveNetworkInfo();
        // A connected wifi network gives 1. A network that exists but is not connected gives -1.
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    /**
     * 当前是否有可用网络
     */
    public boolean isConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Returns null whenever AppContextUtils has no context, which makes isConnected false and
     * getCurrentType -1.
     */
    private NetworkInfo getActiveNetworkInfo() {
        Context context = AppContextUtils.getContext();
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    private synchronized void startReceiver() {
        Context context = AppContextUtils.getContext();
        if (mReceiver != null || context == null) {
            return;
        }
        mLastConnected = isConnected();
        // The receiver only forwards to onConnectivityChanged, which does the change filtering.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                onConnectivityChanged();
            }
        };
        context.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private synchronized void stopReceiver() {
        synchronized (mListeners) {
            if (!mListeners.isEmpty()) {
                return;
            }
        }
        Context context = AppContextUtils.getContext();
        if (mReceiver != null && context != null) {
            try {
                // Unregistering a receiver that isn't registered throws IllegalArgumentException.
                // Catching it lets the fields below still be reset.
                context.unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException e) {
                // already unregistered
            }
        }
        mReceiver = null;
        mLastConnected = null;
    }

    /**
     * 只在连通状态真正变化时通知
     */
    void onConnectivityChanged() {
        boolean connected = isConnected();
        synchronized (this) {
            // For example, if true is recorded and the broadcast reads true, nothing happens. If
            // it reads false, false is recorded and listeners get false.
            if (mLastConnected != null && mLastConnected == connected) {
                return;
            }
            mLastConnected = connected;
        }
        List<INetWorkStatusChangeListener> listeners;
        synchronized (mListeners) {
            // Listeners are called from a copy, outside the lock, so a listener may unregister
            // itself or others during the callback without a ConcurrentModificationException.
            listeners = new ArrayList<INetWorkStatusChangeListener>(mListeners);
        }
        for (INetWorkStatusChangeListener listener : listeners) {
            listener.onNetWorkChange(connected);
        }
    }
}
