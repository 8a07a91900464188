package com.nd.hy.android.elearning.compulsory.view.utils;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.provider.BaseProviderModel;

import java.util.List;

/**
 * Replaces the rows of one scope (a table and the conditions that pick the rows) with what the
 * service returned.
 */
public class DbBaseModelDao<T extends BaseProviderModel> {

    private final Class<T> clazz;
    private final SQLCondition[] conditions;

    public DbBaseModelDao(Class<T> clazz, SQLCondition... conditions) {
        this.clazz = clazz;
        this.conditions = conditions;
    }

    /** The scope holds this one row afterwards. */
    public void update(T model) {
        SQLite.delete(clazz).where(conditions).execute();
        if (model != null) {
            model.save();
        }
    }

    /**
     * The scope holds these rows afterwards; in one transaction, so a loader on the table never
     * reads the scope half written.
     */
    public void updateList(List<T> models) {
        DatabaseWrapper database = FlowManager.getWritableDatabaseForTable(clazz);
        database.beginTransaction();
        try {
            SQLite.delete(clazz).where(conditions).execute();
            saveAll(models);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** One page of the scope (limit rows from offset on) is replaced by these rows. */
    public void updateList(List<T> models, int limit, int offset) {
        List<T> page = new Select().from(clazz).where(conditions).limit(limit).offset(offset).queryList();
        for (T old : page) {
            old.delete();
        }
        saveAll(models);
    }

    private void saveAll(List<T> models) {
        if (models == null) {
            return;
        }
        for (T model : models) {
            model.save();
        }
    }
}
