package com.nd.smartcan.commons.util.language;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Stand-in for the smartcan commons library's ReflectHelper: finds classes and methods by name
 * and calls them, giving null instead of throwing when something is not there.
 */
public final class ReflectHelper {

    private ReflectHelper() {
    }

    public static Class<?> getClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    /** A new instance through the no-argument constructor (made accessible), or null. */
    public static Object getClassInstance(Class<?> cls) {
        try {
            Constructor<?> c = cls.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (Exception | LinkageError e) {
            return null;
        }
    }

    /**
     * The method of cls (public, inherited, or declared in cls or a superclass) with the given
     * name and exact parameter types, made accessible; null when there is none.
     */
    public static Method getMethod(Class<?> cls, String name, Class<?>... parameterTypes) {
        try {
            return cls.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException e) {
            for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
                try {
                    Method m = c.getDeclaredMethod(name, parameterTypes);
                    m.setAccessible(true);
                    return m;
                } catch (NoSuchMethodException ignored) {
                }
            }
            return null;
        }
    }

    /** Calls method on target; an exception thrown by the method itself is passed on unwrapped. */
    public static Object invoke(Method method, Object target, Object... args) throws Exception {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof Exception) {
                throw (Exception) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw e;
        }
    }
}
