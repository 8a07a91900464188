/*
 * Maintains a synchronized, duplicate-free list of list observers and notifies all of them when a
 * subclass calls notifyChange; onDestroy drops them all.
 */
package com.nd.smartcan.appfactory.dataProvider;

import com.nd.smartcan.appfactory.dataProvider.outInterface.IListDataObserver;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IListDataProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表型数据提供者基类：保存观察者，数据变化时通知
 */
public abstract class ListDataProviderBase implements IListDataProvider {

    /**
     * Null observers are ignored and each observer is held at most once, so it is notified once
     * per change.
     */
    private final List<IListDataObserver> mObservers = new ArrayList<IListDataObserver>();

    @Override
    public void addObserver(IListDataObserver observer) {
        synchronized (mObservers) {
            if (observer != null && !mObservers.contains(observer)) {
                mObservers.add(observer);
            }
        }
    }

    @Override
    public void removeObserver(IListDataObserver observer) {
        synchronized (mObservers) {
            mObservers.remove(observer);
        }
    }

    protected void notifyChange() {
        List<IListDataObserver> copy;
        synchronized (mObservers) {
            // Copy taken under the lock so onChange callbacks run unlocked and may add or remove
            // observers.
            copy = new ArrayList<IListDataObserver>(mObservers);
        }
        for (IListDataObserver observer : copy) {
            observer.onChange(this);
        }
    }

    public void onDestroy() {
        synchronized (mObservers) {
            mObservers.clear();
        }
    }
}
