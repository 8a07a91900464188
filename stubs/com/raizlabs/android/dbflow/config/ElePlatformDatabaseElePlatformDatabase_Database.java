/*
 * What DBFlow's annotation processor makes for the ele platform data SDK's ElePlatformDatabase
 * (com.nd.hy.android.ele.platform.data.db.ElePlatformDatabase) and its tables VideoResource and VideoFileUrl.
 */
package com.raizlabs.android.dbflow.config;

import com.nd.hy.android.ele.platform.data.db.ElePlatformDatabase;
import com.nd.hy.android.ele.platform.data.model.VideoResource;
import com.nd.hy.android.ele.platform.data.model.VideoResource_Adapter;
import com.nd.hy.android.ele.platform.data.model.VideoFileUrl;
import com.nd.hy.android.ele.platform.data.model.VideoFileUrl_Adapter;

public final class ElePlatformDatabaseElePlatformDatabase_Database extends DatabaseDefinition {

    /**
     * Registers table, model and adapter only; DBFlow's generated constructor also adds each table
     * name with its model class to modelTableNames.
     */
    public ElePlatformDatabaseElePlatformDatabase_Database(DatabaseHolder holder) {
        holder.putDatabaseForTable(VideoResource.class, this);
        holder.putDatabaseForTable(VideoFileUrl.class, this);
        models.add(VideoResource.class);
        modelAdapters.put(VideoResource.class, new VideoResource_Adapter(holder, this));
        models.add(VideoFileUrl.class);
        modelAdapters.put(VideoFileUrl.class, new VideoFileUrl_Adapter(holder, this));
    }

    @Override
    public final Class<?> getAssociatedDatabaseClassFile() {
        return ElePlatformDatabase.class;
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
        return ElePlatformDatabase.VERSION;
    }

    @Override
    public final String getDatabaseName() {
        return ElePlatformDatabase.NAME;
    }
}
