/*
 * An ArrayList that calls the DataSetObserver's onChanged after each overridden mutation: clear,
 * both add forms, both addAll forms, removeAll, both remove forms, removeRange and set. The call
 * is unconditional, so removing an absent object, clearing an empty list or a removeAll with no
 * matches still notifies. The list changes first and notifies second, so an observer that reads it
 * sees the new contents.
 */
package nd.sdp.android.im.core.utils;

import android.database.DataSetObserver;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 继承于ArrayList,具有添加或成员更新回调通知.
 */
public class ObservableArrayList<T> extends ArrayList<T> {

    /**
     * Must be non-null; with null, every overridden mutation is applied and only then throws
     * NullPointerException.
     */
    private DataSetObserver mCallback;

    public ObservableArrayList(DataSetObserver pCallback) {
        mCallback = pCallback;
    }

    @Override
    public void clear() {
        super.clear();
        mCallback.onChanged();
    }

    @Override
    public boolean add(T object) {
        boolean result = super.add(object);
        // Notifies even when add returns false, and only after the element is stored.
        mCallback.onChanged();
        return result;
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        boolean result = super.addAll(collection);
        mCallback.onChanged();
        return result;
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> collection) {
        boolean result = super.addAll(index, collection);
        mCallback.onChanged();
        return result;
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        // Notifies whether or not anything was removed, for example when no element matches.
        boolean result = super.removeAll(collection);
        mCallback.onChanged();
        return result;
    }

    @Override
    public T remove(int index) {
        T result = super.remove(index);
        mCallback.onChanged();
        return result;
    }

    @Override
    public boolean remove(Object object) {
        boolean result = super.remove(object);
        mCallback.onChanged();
        return result;
    }

    @Override
    @Deprecated
    protected void removeRange(int fromIndex, int toIndex) {
        // Runs only when called from the list or a subclass, since it is protected; it notifies
        // once per range, not once per element.
        super.removeRange(fromIndex, toIndex);
        mCallback.onChanged();
    }

    @Override
    public T set(int index, T object) {
        // Notifies even when the new element is the same as the one it replaces.
        T result = super.set(index, object);
        mCallback.onChanged();
        return result;
    }

    @Override
    public void add(int index, T object) {
        super.add(index, object);
        mCallback.onChanged();
    }
}
