package com.nd.hy.android.commons.util.language;

import java.io.Serializable;
import java.util.TreeMap;

/**
 * Stand-in for the hy commons serializable sparse array: int keys kept in ascending order, like
 * android.util.SparseArray, that can travel in a Bundle or be written as an object.
 */
public class SerialSparseArray<E> implements Serializable {

    private final TreeMap<Integer, E> mMap = new TreeMap<>();

    public void put(int key, E value) {
        mMap.put(key, value);
    }

    public E get(int key) {
        return mMap.get(key);
    }

    public void remove(int key) {
        mMap.remove(key);
    }

    public void clear() {
        mMap.clear();
    }

    public int size() {
        return mMap.size();
    }

    /** @return the key at the given index, in ascending key order */
    public int keyAt(int index) {
        int i = 0;
        for (Integer key : mMap.keySet()) {
            if (i++ == index) {
                return key;
            }
        }
        throw new ArrayIndexOutOfBoundsException(index);
    }
}
