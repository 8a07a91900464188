/*
 * Keeps key-value observers grouped by key and fans out change notifications to them. addObserver
 * files an observer under its key once, removeObserver detaches it from every key, and the
 * notifyChange overloads deliver values to the observers of each changed key. Every access to the
 * observer map is synchronized on the map itself, and onDestroy empties it.
 */
package com.nd.smartcan.appfactory.dataProvider;

import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataObserver;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 键值型数据提供者基类：保存按key注册的观察者，数据变化时通知
 */
public abstract class KvDataProviderBase implements IKvDataProvider {

    /**
     * Maps each key to the observers of that key. Lists are created lazily and stay in the map
     * even when emptied, until onDestroy clears everything.
     */
    private final Map<String, List<IKvDataObserver>> mObservers = new HashMap<String, List<IKvDataObserver>>();

    @Override
    public void addObserver(String key, IKvDataObserver observer) {
        if (key == null || observer == null) {
            return;
        }
        synchronized (mObservers) {
            List<IKvDataObserver> list = mObservers.get(key);
            if (list == null) {
                list = new ArrayList<IKvDataObserver>();
                mObservers.put(key, list);
            }
            if (!list.contains(observer)) {
                list.add(observer);
            }
        }
    }

    @Override
    public void removeObserver(IKvDataObserver observer) {
        synchronized (mObservers) {
            for (List<IKvDataObserver> list : mObservers.values()) {
                list.remove(observer);
            }
        }
    }

    /** 通知某个key的观察者 */
    protected void notifyChange(String key, String value) {
        List<IKvDataObserver> copy;
        synchronized (mObservers) {
            List<IKvDataObserver> list = mObservers.get(key);
            // Snapshot taken under the lock so observers run outside it; an observer that adds or
            // removes observers during onChange cannot break the iteration.
            copy = list == null ? null : new ArrayList<IKvDataObserver>(list);
        }
        if (copy != null) {
            for (IKvDataObserver observer : copy) {
                observer.onChange(this, key, value);
            }
        }
    }

    /** 逐个通知变化的key */
    protected void notifyChange(Map<String, String> changes) {
        if (changes != null) {
            for (Map.Entry<String, String> entry : changes.entrySet()) {
                notifyChange(entry.getKey(), entry.getValue());
            }
        }
    }

    public void onDestroy() {
        synchronized (mObservers) {
            mObservers.clear();
        }
    }
}
