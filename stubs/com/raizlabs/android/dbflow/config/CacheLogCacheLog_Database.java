/*
 * What DBFlow's annotation processor makes for the app's CacheLog database
 * (com.nd.hy.androd.cache.log.db.AppDatabase) and its table DbDataBean.
 */
package com.raizlabs.android.dbflow.config;

import com.nd.hy.androd.cache.log.db.AppDatabase;
import com.nd.hy.androd.cache.log.model.DbDataBean;
import com.nd.hy.androd.cache.log.model.DbDataBean_Adapter;
import com.nd.hy.androd.cache.log.model.DbDataBean_Container;

public final class CacheLogCacheLog_Database extends DatabaseDefinition {

    public CacheLogCacheLog_Database(DatabaseHolder holder) {
        holder.putDatabaseForTable(DbDataBean.class, this);
        models.add(DbDataBean.class);
        modelAdapters.put(DbDataBean.class, new DbDataBean_Adapter(holder, this));
        modelContainerAdapters.put(DbDataBean.class, new DbDataBean_Container(holder, this));
    }

    @Override
    public final Class<?> getAssociatedDatabaseClassFile() {
        return AppDatabase.class;
    }

    @Override
    public final boolean isForeignKeysSupported() {
        return false;
    }

    @Override
    public final boolean isInMemory() {
        return false;
    }

    @Override
    public final boolean backupEnabled() {
        return false;
    }

    @Override
    public final boolean areConsistencyChecksEnabled() {
        return false;
    }

    @Override
    public final int getDatabaseVersion() {
        return AppDatabase.VERSION;
    }

    @Override
    public final String getDatabaseName() {
        return AppDatabase.NAME;
    }
}
