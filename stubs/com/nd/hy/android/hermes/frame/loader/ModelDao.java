package com.nd.hy.android.hermes.frame.loader;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.query.Delete;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.util.List;

/**
 * Stand-in for the hermes frame's model writer: replaces the rows of a table that match a selection
 * with new data, in one transaction.
 */
public class ModelDao<T extends Model> {

    private final Class<T> mClass;
    private final String mWhere;
    private final String[] mArgs;

    /** All the rows of the table. */
    public ModelDao(Class<T> clazz) {
        this(clazz, null, null);
    }

    public ModelDao(Class<T> clazz, ProviderCriteria criteria) {
        this(clazz, criteria.getWhereClause(), criteria.getWhereParams());
    }

    public ModelDao(Class<T> clazz, String where, String[] args) {
        mClass = clazz;
        mWhere = where;
        mArgs = args;
    }

    /** Deletes the matching rows and saves the item in their place. */
    public void update(T item) {
        ActiveAndroid.beginTransaction();
        try {
            deleteMatching();
            if (item != null) {
                item.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * Saves a page of items: page 0 first deletes the matching rows (a fresh list), later pages add
     * to them.
     */
    public void updateList(List<T> items, int page) {
        ActiveAndroid.beginTransaction();
        try {
            if (page == 0) {
                deleteMatching();
            }
            if (items != null) {
                for (T item : items) {
                    item.save();
                }
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    private void deleteMatching() {
        if (mWhere == null || mWhere.length() == 0) {
            new Delete().from(mClass).execute();
        } else {
            new Delete().from(mClass).where(mWhere, (Object[]) mArgs).execute();
        }
    }
}
