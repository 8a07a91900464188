/*
 * What DBFlow's annotation processor makes for the content-service wrapper's CswDatabase
 * (com.nd.hy.android.cs.wrap.db.CsDatabase) and its table UploadTask.
 */
package com.raizlabs.android.dbflow.config;

import com.nd.hy.android.cs.wrap.db.CsDatabase;
import com.nd.hy.android.cs.wrap.model.UploadTask;
import com.nd.hy.android.cs.wrap.model.UploadTask_Adapter;

public final class CswDatabaseCsDatabase_Database extends DatabaseDefinition {

    public CswDatabaseCsDatabase_Database(DatabaseHolder holder) {
        holder.putDatabaseForTable(UploadTask.class, this);
        models.add(UploadTask.class);
        modelAdapters.put(UploadTask.class, new UploadTask_Adapter(holder, this));
    }

    @Override
    public final Class<?> getAssociatedDatabaseClassFile() {
        return CsDatabase.class;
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
        return CsDatabase.VERSION;
    }

    @Override
    public final String getDatabaseName() {
        return CsDatabase.NAME;
    }
}
