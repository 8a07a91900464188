/*
 * Keeps an ordered list of elements in which no two are equal under the subclass's compare, and
 * the class comment ranks the head above the tail. Every insertion first scans the whole list with
 * contains, so adding takes time linear in the list length. The mutators are synchronized on the
 * instance, and list returns a copy.
 */
package com.nd.module_emotion.smiley.sdk.manager.cache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/** 该链表是唯一的，并且队头优先级高于队尾优先级 */
public abstract class UniqueLinkList<T> {

    private LinkedList<T> mList;

    public UniqueLinkList() {
        mList = new LinkedList<>();
    }

    /**
     * Decides equality; source is a non-null stored element and target is the caller's value.
     */
    public abstract boolean compare(T source, T target);

    public boolean contains(T target) {
        for (T source : mList) {
            if (source == null) {
                continue;
            }
            if (compare(source, target)) {
                return true;
            }
        }
        return false;
    }

    //----------------------------------------------------------------
    // 添加数据
    //----------------------------------------------------------------
    public synchronized void addAll(List<T> targets) {
        if (targets == null || targets.isEmpty()) {
            return;
        }
        for (T target : targets) {
            if (target == null) {
                continue;
            }
            // Each element goes through add, so nulls and duplicates, including duplicates within
            // targets, are dropped and the first occurrence wins.
            add(target);
        }
    }

    public synchronized void add(T target) {
        if (target == null) {
            return;
        }
        if (contains(target)) {
            return;
        }
        mList.addLast(target);
    }

    public synchronized void addFirst(T target) {
        if (target == null) {
            return;
        }
        if (contains(target)) {
            return;
        }
        // New elements go to the head; an element already present is not moved.
        mList.addFirst(target);
    }

    //----------------------------------------------------------------
    // 删除数据
    //----------------------------------------------------------------
    public synchronized void remove(T target) {
        Iterator<T> iterator = mList.iterator();
        while (iterator.hasNext()) {
            T source = iterator.next();
            if (source == null) {
                continue;
            }
            // Scanning continues after a match, so every equal element is removed; iterator.remove
            // avoids a ConcurrentModificationException.
            if (compare(source, target)) {
                iterator.remove();
            }
        }
    }

    public synchronized void clear() {
        mList.clear();
    }

    //----------------------------------------------------------------
    // 查询数据
    //----------------------------------------------------------------
    public List<T> list() {
        // Copies the elements, so callers can iterate or change the result without touching mList.
        return new ArrayList<T>(mList);
    }
}
