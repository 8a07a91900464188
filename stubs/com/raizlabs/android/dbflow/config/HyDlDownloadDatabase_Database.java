/*
 * What DBFlow's annotation processor makes for the download module's DownloadDatabase
 * (com.nd.sdp.ele.android.download.core.data.model.DownloadDatabase), its tables DownloadTask,
 * ResourceRepository and DownloadResource, and its migration to version 2.
 */
package com.raizlabs.android.dbflow.config;

import com.nd.sdp.ele.android.download.core.data.model.DownloadDatabase;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource_Adapter;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask_Adapter;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask_Container;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository_Adapter;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository_Container;
import com.raizlabs.android.dbflow.sql.migration.Migration;

import java.util.ArrayList;
import java.util.List;

public final class HyDlDownloadDatabase_Database extends DatabaseDefinition {

    /**
     * Registers migration, tables, models and adapters only; the constructor DBFlow's processor
     * emits also puts each table's name with its model class into modelTableNames, which
     * getModelClassForName reads.
     */
    public HyDlDownloadDatabase_Database(DatabaseHolder holder) {
        List<Migration> migrations2 = new ArrayList<>();
        migrations2.add(new DownloadDatabase.Migration2(DownloadResource.class));
        migrationMap.put(2, migrations2);
        holder.putDatabaseForTable(DownloadTask.class, this);
        holder.putDatabaseForTable(ResourceRepository.class, this);
        holder.putDatabaseForTable(DownloadResource.class, this);
        models.add(DownloadTask.class);
        modelAdapters.put(DownloadTask.class, new DownloadTask_Adapter(holder, this));
        modelContainerAdapters.put(DownloadTask.class, new DownloadTask_Container(holder, this));
        models.add(ResourceRepository.class);
        modelAdapters.put(ResourceRepository.class, new ResourceRepository_Adapter(holder, this));
        modelContainerAdapters.put(ResourceRepository.class, new ResourceRepository_Container(holder, this));
        models.add(DownloadResource.class);
        modelAdapters.put(DownloadResource.class, new DownloadResource_Adapter(holder, this));
    }

    @Override
    public final Class<?> getAssociatedDatabaseClassFile() {
        return DownloadDatabase.class;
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
        return DownloadDatabase.VERSION;
    }

    @Override
    public final String getDatabaseName() {
        return DownloadDatabase.NAME;
    }
}
