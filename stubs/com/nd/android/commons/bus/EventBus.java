/*
 * Stand-in for the smartcan commons event bus (com.nd.android.commons.bus.EventBus): an in-process
 * bus of named events. Receivers register for names (none = every name); postEvent hands the data
 * to each, on the main thread: at once when posted there, otherwise through the main looper.
 */
package com.nd.android.commons.bus;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class EventBus {
    private static final Map<EventReceiver, Set<String>> RECEIVERS = new LinkedHashMap<EventReceiver, Set<String>>();
    private static Handler sMainHandler;

    private EventBus() {
    }

    public static void registerReceiver(EventReceiver receiver, String... names) {
        if (receiver == null) {
            return;
        }
        synchronized (RECEIVERS) {
            Set<String> set = RECEIVERS.get(receiver);
            if (set == null) {
                set = new HashSet<String>();
                RECEIVERS.put(receiver, set);
            }
            if (names != null) {
                set.addAll(Arrays.asList(names));
            }
        }
    }

    public static void unregisterReceiver(EventReceiver receiver) {
        synchronized (RECEIVERS) {
            RECEIVERS.remove(receiver);
        }
    }

    public static void postEvent(final String name, final Object data) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(name, data);
            return;
        }
        synchronized (EventBus.class) {
            if (sMainHandler == null) {
                sMainHandler = new Handler(Looper.getMainLooper());
            }
        }
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatch(name, data);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static void dispatch(String name, Object data) {
        List<EventReceiver> targets = new ArrayList<EventReceiver>();
        synchronized (RECEIVERS) {
            for (Map.Entry<EventReceiver, Set<String>> entry : RECEIVERS.entrySet()) {
                Set<String> names = entry.getValue();
                if (names.isEmpty() || names.contains(name)) {
                    targets.add(entry.getKey());
                }
            }
        }
        for (EventReceiver receiver : targets) {
            receiver.onEvent(name, data);
        }
    }
}
