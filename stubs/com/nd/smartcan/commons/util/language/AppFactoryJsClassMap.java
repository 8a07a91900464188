package com.nd.smartcan.commons.util.language;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Stand-in for the smartcan commons library's AppFactoryJsClassMap: calls a JS-bridge method by
 * name, looked up on a class with given parameter types, passing the context and the JSON
 * parameter text.
 */
public final class AppFactoryJsClassMap {

    private AppFactoryJsClassMap() {
    }

    /**
     * Finds methodName(parameterTypes) on cls (or the target's class when cls is null) and calls
     * it on target with (context, params); null when the method is missing or fails.
     */
    public static Object invokeMethod(Context context, String methodName, String params, Object target,
                                      Class<?> cls, Class<?>... parameterTypes) {
        Class<?> lookup = cls != null ? cls : (target != null ? target.getClass() : null);
        if (lookup == null || methodName == null) {
            return null;
        }
        Method method = ReflectHelper.getMethod(lookup, methodName, parameterTypes);
        if (method == null) {
            return null;
        }
        try {
            return ReflectHelper.invoke(method, target, context, params);
        } catch (Exception e) {
            android.util.Log.w("AppFactoryJsClassMap", "invoke " + methodName + " failed: " + e);
            return null;
        }
    }
}
