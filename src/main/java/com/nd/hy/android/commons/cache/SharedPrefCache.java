/*
 * Stores each value as JSON, written by the shared ObjectMapper, under String.valueOf(key), with a
 * second entry under that key plus TIME_SUFFIX holding the put time in milliseconds. get parses
 * the JSON back into mValueClass and treats a parse failure as a miss. Writes go through apply().
 */
package com.nd.hy.android.commons.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.hy.android.commons.data.ObjectMapperUtils;

import java.io.IOException;

/**
 * An {@link ICache} kept in a SharedPreferences file: values are stored as JSON with the time they were
 * put, so {@link #isOutOfDate} can tell their age.
 */
public class SharedPrefCache<K, V> implements ICache<K, V> {

    private static final String TIME_SUFFIX = "#time";

    private final SharedPreferences mPrefs;
    private final Class<V> mValueClass;

    public SharedPrefCache(Context context, String name, Class<V> valueClass) {
        mPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        mValueClass = valueClass;
    }

    @Override
    public V put(K key, V value) {
        String k = String.valueOf(key);
        // A null value removes the key's entries instead of storing anything.
        if (value == null) {
            remove(key);
            return null;
        }
        try {
            mPrefs.edit()
                    .putString(k, ObjectMapperUtils.getMapperInstance().writeValueAsString(value))
                    .putLong(k + TIME_SUFFIX, System.currentTimeMillis())
                    .apply();
        } catch (IOException e) {
            // A value the mapper cannot write fails the put with IllegalArgumentException, and
            // nothing is stored.
            throw new IllegalArgumentException("cannot store value for " + k, e);
        }
        return value;
    }

    @Override
    public V get(K key) {
        String json = mPrefs.getString(String.valueOf(key), null);
        if (json == null) {
            return null;
        }
        try {
            return ObjectMapperUtils.getMapperInstance().readValue(json, mValueClass);
        } catch (IOException e) {
            // JSON that no longer fits mValueClass reads as null.
            return null;
        }
    }

    @Override
    public V get(K key, V defaultValue) {
        V v = get(key);
        return v == null ? defaultValue : v;
    }

    @Override
    public V remove(K key) {
        V old = get(key);
        String k = String.valueOf(key);
        // Removes the value and its time entry together.
        mPrefs.edit().remove(k).remove(k + TIME_SUFFIX).apply();
        return old;
    }

    @Override
    public void clear() {
        // Clears the whole preferences file, time entries included.
        mPrefs.edit().clear().apply();
    }

    @Override
    public boolean isOutOfDate(K key, long outOfDateTime) {
        // A key that was never put reads time 0, so its age is the full current epoch time and it
        // counts as out of date for any normal limit.
        long time = mPrefs.getLong(String.valueOf(key) + TIME_SUFFIX, 0);
        return System.currentTimeMillis() - time > outOfDateTime;
    }
}
