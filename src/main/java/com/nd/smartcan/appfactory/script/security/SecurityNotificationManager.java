/*
 * Singleton that keeps weak references to callbacks. visitOnlineWeb passes a URL to each callback
 * that is still reachable, in the order they were added, and skips any that have been collected.
 */
package com.nd.smartcan.appfactory.script.security;

import android.view.View;
import android.view.WindowManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SecurityNotificationManager {
    private static volatile SecurityNotificationManager sInst = null;
    /**
     * Static, so listeners are shared by every caller. A weak reference does not keep a listener
     * alive, so the caller must hold its own reference for the listener to keep getting calls.
     */
    private static ArrayList<WeakReference<NotificationCallback>> sNotificationListenerList = new ArrayList<>();
    private WindowManager.LayoutParams mParams;
    private View mView;


    public static SecurityNotificationManager getInstance() {
        if (sInst == null) {
            synchronized (SecurityNotificationManager.class) {
                if (sInst == null) {
                    sInst = new SecurityNotificationManager();
                }
            }
        }
        return sInst;
    }

    public interface NotificationCallback {
        void onClickNotification(String url);
    }

    public void addNotificationListener(NotificationCallback listener) {
        // A listener added twice is called twice for each URL.
        sNotificationListenerList.add(new WeakReference<>(listener));
    }

    public void visitOnlineWeb(String url) {
        for (WeakReference<NotificationCallback> listener : sNotificationListenerList) {
            NotificationCallback callback = listener.get();
            if (callback == null) {
                continue;
            }
            callback.onClickNotification(url);
        }
    }

}
