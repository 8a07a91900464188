/*
 * Keeps three static maps under the class lock: receivers per event name, bindings found by
 * walking each annotated host's class chain (methods of at most two parameters), and the last
 * sticky data per name. Posting stores sticky data first, then dispatches at once on the main
 * thread or through a lazily made main-looper Handler; dispatch copies the matching receivers and
 * bindings under the lock and calls them outside it, so a handler may register or post
 * mid-delivery. Registering replays current sticky data straight to the new receiver on the
 * calling thread. The private NO_DATA marker reaches handlers as null; null for a primitive last
 * parameter skips the call, and mistyped data is only logged.
 */
package com.nd.hy.android.commons.bus;

import android.os.Handler;
import android.os.Looper;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the hy commons named-event bus. Events are posted by name with optional data to
 * {@link EventReceiver}s registered for that name and to the {@link ReceiveEvents} methods of annotated
 * receivers (a method of two parameters takes the event's name, then its data); delivery happens on the main
 * thread (at once when posted there). A sticky event is kept and
 * delivered again to receivers registered later, until it is cleared.
 */
public final class EventBus {

    private static final Map<String, List<EventReceiver>> sReceivers = new HashMap<>();
    private static final Map<Object, List<Binding>> sAnnotated = new IdentityHashMap<>();
    private static final Map<String, Object> sSticky = new HashMap<>();
    private static final Object NO_DATA = new Object();
    private static Handler sHandler;

    public EventBus() {
    }

    private static final class Binding {
        final String name;
        final Method method;

        Binding(String name, Method method) {
            this.name = name;
            this.method = method;
        }
    }

    public static void registerReceiver(EventReceiver receiver, String... eventNames) {
        if (receiver == null || eventNames == null) {
            return;
        }
        List<String> replay = new ArrayList<>();
        synchronized (EventBus.class) {
            for (String name : eventNames) {
                List<EventReceiver> list = sReceivers.get(name);
                if (list == null) {
                    list = new ArrayList<>();
                    sReceivers.put(name, list);
                }
                if (!list.contains(receiver)) {
                    list.add(receiver);
                }
                if (sSticky.containsKey(name)) {
                    replay.add(name);
                }
            }
        }
        for (String name : replay) {
            Object data;
            synchronized (EventBus.class) {
                if (!sSticky.containsKey(name)) {
                    continue;
                }
                data = sSticky.get(name);
            }
            deliver(receiver, name, data);
        }
    }

    public static void unregisterReceiver(EventReceiver receiver) {
        synchronized (EventBus.class) {
            for (List<EventReceiver> list : sReceivers.values()) {
                list.remove(receiver);
            }
        }
    }

    public static void registerAnnotatedReceiver(Object host) {
        if (host == null) {
            return;
        }
        List<Binding> bindings = new ArrayList<>();
        for (Class<?> c = host.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                ReceiveEvents ann = m.getAnnotation(ReceiveEvents.class);
                if (ann == null || m.getParameterTypes().length > 2) {
                    continue;
                }
                m.setAccessible(true);
                for (String name : ann.name()) {
                    bindings.add(new Binding(name, m));
                }
            }
        }
        Map<String, Object> replay = new HashMap<>();
        synchronized (EventBus.class) {
            sAnnotated.put(host, bindings);
            for (Binding b : bindings) {
                if (sSticky.containsKey(b.name)) {
                    replay.put(b.name, sSticky.get(b.name));
                }
            }
        }
        for (Binding b : bindings) {
            if (replay.containsKey(b.name)) {
                invoke(host, b.method, b.name, replay.get(b.name));
            }
        }
    }

    public static void unregisterAnnotatedReceiver(Object host) {
        synchronized (EventBus.class) {
            sAnnotated.remove(host);
        }
    }

    public static void postEvent(String eventName) {
        post(eventName, NO_DATA, false);
    }

    public static void postEvent(String eventName, Object data) {
        post(eventName, data, false);
    }

    public static void postEventSticky(String eventName) {
        post(eventName, NO_DATA, true);
    }

    public static void postEventSticky(String eventName, Object data) {
        post(eventName, data, true);
    }

    public static void clearStickyEvents(String... eventNames) {
        synchronized (EventBus.class) {
            for (String name : eventNames) {
                sSticky.remove(name);
            }
        }
    }

    private static void post(final String eventName, final Object data, boolean sticky) {
        if (eventName == null) {
            return;
        }
        if (sticky) {
            synchronized (EventBus.class) {
                sSticky.put(eventName, data);
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(eventName, data);
        } else {
            mainHandler().post(new Runnable() {
                @Override
                public void run() {
                    dispatch(eventName, data);
                }
            });
        }
    }

    private static synchronized Handler mainHandler() {
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        return sHandler;
    }

    private static void dispatch(String eventName, Object data) {
        List<EventReceiver> receivers;
        List<Object[]> calls = new ArrayList<>();
        synchronized (EventBus.class) {
            List<EventReceiver> list = sReceivers.get(eventName);
            receivers = list == null ? new ArrayList<EventReceiver>() : new ArrayList<>(list);
            for (Map.Entry<Object, List<Binding>> e : sAnnotated.entrySet()) {
                for (Binding b : e.getValue()) {
                    if (b.name.equals(eventName)) {
                        calls.add(new Object[]{e.getKey(), b.method, b.name});
                    }
                }
            }
        }
        for (EventReceiver r : receivers) {
            deliver(r, eventName, data);
        }
        for (Object[] call : calls) {
            invoke(call[0], (Method) call[1], (String) call[2], data);
        }
    }

    @SuppressWarnings("unchecked")
    private static void deliver(EventReceiver receiver, String eventName, Object data) {
        receiver.onEvent(eventName, data == NO_DATA ? null : data);
    }

    private static void invoke(Object host, Method method, String eventName, Object data) {
        try {
            Class<?>[] types = method.getParameterTypes();
            if (types.length == 0) {
                method.invoke(host);
            } else {
                Object arg = data == NO_DATA ? null : data;
                if (arg == null && types[types.length - 1].isPrimitive()) {
                    return;
                }
                if (types.length == 2) {
                    method.invoke(host, eventName, arg);
                } else {
                    method.invoke(host, arg);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        } catch (IllegalArgumentException e) {
            android.util.Log.w("EventBus", "event data does not fit " + method + ": " + data);
        }
    }
}
