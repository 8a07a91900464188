package com.nd.hy.android.commons.bridge;

import com.nd.hy.android.commons.bridge.ann.ExportMethod;
import com.nd.hy.android.commons.bridge.inner.ExportMethodAnn;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the hy commons method bridge: calls a method by its exported name on the object that
 * registered it ({@link ExportMethod}), so modules can call each other without compile-time links.
 * A later registration of the same name wins; calling a name nobody registered gives null.
 */
public final class MethodBridge {

    private static final Map<String, Object[]> sMethods = new HashMap<>();

    private MethodBridge() {
    }

    public static synchronized void registerAnnotatedClass(Object host) {
        for (Class<?> c = host.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                ExportMethod ann = m.getAnnotation(ExportMethod.class);
                if (ann == null) {
                    continue;
                }
                m.setAccessible(true);
                String[] names = new ExportMethodAnn(ann).names;
                if (names.length == 0) {
                    names = new String[]{m.getName()};
                }
                for (String name : names) {
                    if (!sMethods.containsKey(name) || sMethods.get(name)[0] != host) {
                        sMethods.put(name, new Object[]{host, m});
                    }
                }
            }
        }
    }

    public static synchronized void unregisterAnnotatedClass(Object host) {
        sMethods.values().removeIf(entry -> entry[0] == host);
    }

    public static Object call(String name, Object... args) {
        Object[] entry;
        synchronized (MethodBridge.class) {
            entry = sMethods.get(name);
        }
        if (entry == null) {
            return null;
        }
        try {
            return ((Method) entry[1]).invoke(entry[0], args);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        }
    }
}
