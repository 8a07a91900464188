/*
 * What DBFlow's annotation processor makes for the recommend database RecommendDatabase
 * (com.nd.sdp.android.module.fine.db.RecommendDatabase) and its tables.
 */
package com.raizlabs.android.dbflow.config;

import com.nd.sdp.android.module.fine.db.RecommendDatabase;
import com.nd.sdp.android.module.fine.db.model.BannerInfo;
import com.nd.sdp.android.module.fine.db.model.BannerInfo_Adapter;
import com.nd.sdp.android.module.fine.db.model.RecommendInfo;
import com.nd.sdp.android.module.fine.db.model.RecommendInfo_Adapter;
import com.nd.sdp.android.module.fine.db.model.TagInfo;
import com.nd.sdp.android.module.fine.db.model.TagInfo_Adapter;

public final class RecommendDatabaseRecommendDatabase_Database extends DatabaseDefinition {

    /**
     * Fills only the table map, model list and adapter map; DBFlow's generated constructor also
     * puts each table's name with its model class into modelTableNames.
     */
    public RecommendDatabaseRecommendDatabase_Database(DatabaseHolder holder) {
        holder.putDatabaseForTable(BannerInfo.class, this);
        models.add(BannerInfo.class);
        modelAdapters.put(BannerInfo.class, new BannerInfo_Adapter(holder, this));
        holder.putDatabaseForTable(RecommendInfo.class, this);
        models.add(RecommendInfo.class);
        modelAdapters.put(RecommendInfo.class, new RecommendInfo_Adapter(holder, this));
        holder.putDatabaseForTable(TagInfo.class, this);
        models.add(TagInfo.class);
        modelAdapters.put(TagInfo.class, new TagInfo_Adapter(holder, this));
    }

    @Override
    public final Class<?> getAssociatedDatabaseClassFile() {
        return RecommendDatabase.class;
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
        return RecommendDatabase.VERSION;
    }

    @Override
    public final String getDatabaseName() {
        return RecommendDatabase.NAME;
    }
}
