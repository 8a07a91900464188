/*
 * Uses reflection to copy fields marked @Restore between an object and a Bundle, walking from the
 * object's class up through every superclass below Object, so inherited fields are included.
 * Static fields are skipped. loadState sets only the fields whose key is in the Bundle. saveState
 * writes every marked field through put, which picks the Bundle method by the value's runtime
 * type.
 */
package com.nd.hy.android.commons.data;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * Copies the {@link Restore} fields of an object to and from a Bundle.
 */
public final class RestoreUtil {

    private RestoreUtil() {
    }

    public static void loadState(Bundle bundle, Object target) {
        if (bundle == null || target == null) {
            return;
        }
        // Stops before Object and covers private fields of each superclass, since
        // getDeclaredFields sees only one class at a time.
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Restore restore = field.getAnnotation(Restore.class);
                if (restore == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                String key = keyOf(restore, field);
                // A field whose key is absent keeps its current value.
                if (!bundle.containsKey(key)) {
                    continue;
                }
                Object value = bundle.get(key);
                // Null cannot go into a primitive field, so the field is left as is; a reference
                // field gets null.
                if (value == null && field.getType().isPrimitive()) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    // field.set rejects a value of the wrong type, e.g. a Long under the key of an
                    // int field, and the error is rethrown naming the field and the key.
                    field.set(target, value);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    throw new IllegalStateException("cannot restore " + field + " from key " + key, e);
                }
            }
        }
    }

    public static void saveState(Bundle bundle, Object target) {
        if (bundle == null || target == null) {
            return;
        }
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Restore restore = field.getAnnotation(Restore.class);
                if (restore == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    put(bundle, keyOf(restore, field), field.get(target));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("cannot save " + field, e);
                }
            }
        }
    }

    private static String keyOf(Restore restore, Field field) {
        // An empty annotation value means the field's name, e.g. @Restore int mPage is saved under
        // "mPage".
        return restore.value().length() == 0 ? field.getName() : restore.value();
    }

    @SuppressWarnings("unchecked")
    private static void put(Bundle bundle, String key, Object value) {
        if (value == null) {
            // A null field is saved as a null String, so the key exists and loadState later writes
            // null, or skips a primitive field.
            bundle.putString(key, null);
        } else if (value instanceof String) {
            bundle.putString(key, (String) value);
        } else if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            bundle.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            bundle.putDouble(key, (Double) value);
        } else if (value instanceof Bundle) {
            bundle.putBundle(key, (Bundle) value);
        } else if (value instanceof Parcelable) {
            bundle.putParcelable(key, (Parcelable) value);
        } else if (value instanceof ArrayList && !(value instanceof Serializable)) {
            bundle.putParcelableArrayList(key, (ArrayList<? extends Parcelable>) value);
        } else if (value instanceof Serializable) {
            bundle.putSerializable(key, (Serializable) value);
        } else {
            // Any other value fails the whole save.
            throw new IllegalArgumentException("field under key " + key + " is neither Parcelable nor Serializable");
        }
    }
}
