package com.nd.hy.android.commons.bridge.inner.base;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Map;

/**
 * Stand-in for the hy commons bridge's annotation reader: reads an annotation's element values
 * straight from the map held by the JDK's annotation proxy, when the runtime allows it
 * ({@link #hackSuccess()}); otherwise the subclass uses the annotation's accessors.
 */
public abstract class Ann<T extends Annotation> {

    protected final T annotation;
    private Map<String, Object> mValues;

    @SuppressWarnings("unchecked")
    protected Ann(T annotation) {
        this.annotation = annotation;
        try {
            InvocationHandler handler = Proxy.getInvocationHandler(annotation);
            Field field = handler.getClass().getDeclaredField("memberValues");
            field.setAccessible(true);
            mValues = (Map<String, Object>) field.get(handler);
        } catch (Exception | LinkageError e) {
            mValues = null;
        }
    }

    protected final boolean hackSuccess() {
        return mValues != null;
    }

    /** The element's value; a default value is not in the map, so it is read through the accessor. */
    protected final Object getElement(String name) {
        Object value = mValues.get(name);
        if (value == null) {
            try {
                value = annotation.annotationType().getMethod(name).invoke(annotation);
            } catch (Exception e) {
                throw new IllegalArgumentException("no element " + name + " in " + annotation, e);
            }
        }
        return value;
    }

    protected final void cleanup() {
        mValues = null;
    }
}
