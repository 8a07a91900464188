/*
 * A ConcurrentHashMap that calls the DataSetObserver's onChanged after put, putAll, clear and both
 * forms of remove and replace. The call is unconditional: a replace(key, old, new) that returns
 * false, or removing a key that is absent, still notifies. ConcurrentHashMap rejects null keys and
 * values by throwing before the call, so no notification follows a null put.
 */
package nd.sdp.android.im.core.utils;

import android.database.DataSetObserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ObservableHashMap<K, V> extends ConcurrentHashMap<K, V> {
    private final DataSetObserver mObserver;

    /**
     * The observer must be non-null, or each mutation throws only after it has been applied.
     */
    public ObservableHashMap(DataSetObserver pObserver) {
        super();
        mObserver = pObserver;

    }

    @Override
    public V put(K key, V value) {
        V result = super.put(key, value);
        mObserver.onChanged();
        return result;
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        // Notifies once for the whole map, not once per entry.
        super.putAll(map);
        mObserver.onChanged();
    }

    @Override
    public void clear() {
        super.clear();
        mObserver.onChanged();
    }

    @Override
    public boolean remove(Object key, Object value) {
        boolean result = super.remove(key, value);
        mObserver.onChanged();
        return result;
    }

    @Override
    public boolean replace(K key, V oldValue, V newValue) {
        // Notifies even when the current value did not match oldValue and nothing was replaced.
        boolean result = super.replace(key, oldValue, newValue);
        mObserver.onChanged();
        return result;
    }

    @Override
    public V replace(K key, V value) {
        V result = super.replace(key, value);
        mObserver.onChanged();
        return result;
    }

    @Override
    public V remove(Object key) {
        V result = super.remove(key);
        mObserver.onChanged();
        return result;
    }
}
