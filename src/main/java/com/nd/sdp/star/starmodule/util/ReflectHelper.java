package com.nd.sdp.star.starmodule.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Reads a named value of an object handed over by another component: a map's entry, a getter
 * (getName/isName) or a field; null when it has none.
 */
public class ReflectHelper {

    public static Object getValue(Object obj, String name) {
        if (obj == null || name == null) {
            return null;
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).get(name);
        }
        String cap = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (String getter : new String[]{"get" + cap, "is" + cap, name}) {
            try {
                Method m = obj.getClass().getMethod(getter);
                return m.invoke(obj);
            } catch (Exception e) {
                // try the next form
            }
        }
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(obj);
            } catch (Exception e) {
                // try the super class
            }
        }
        return null;
    }
}
