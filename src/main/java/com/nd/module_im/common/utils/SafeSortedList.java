/*
 * SortedList whose overridden mutators, get and size are synchronized on the list. Its get returns
 * null for an index out of range instead of throwing.
 */
package com.nd.module_im.common.utils;

import android.support.v7.util.SortedList;

/**
 * 多个线程改动时加锁的 SortedList；越界的 get 返回 null
 */
public class SafeSortedList<T> extends SortedList<T> {

    public SafeSortedList(Class<T> klass, Callback<T> callback) {
        super(klass, callback);
    }

    @Override
    public synchronized int add(T item) {
        return super.add(item);
    }

    @Override
    public synchronized boolean remove(T item) {
        return super.remove(item);
    }

    @Override
    public synchronized T removeItemAt(int index) {
        return super.removeItemAt(index);
    }

    @Override
    public synchronized void updateItemAt(int index, T item) {
        super.updateItemAt(index, item);
    }

    @Override
    public synchronized void clear() {
        super.clear();
    }

    @Override
    public synchronized T get(int index) {
        // The bound check and the read happen under one lock, so another thread cannot shrink the
        // list in between. Example: with size 3, get(3) returns null.
        if (index < 0 || index >= size()) {
            return null;
        }
        return super.get(index);
    }

    @Override
    public synchronized int size() {
        return super.size();
    }
}
