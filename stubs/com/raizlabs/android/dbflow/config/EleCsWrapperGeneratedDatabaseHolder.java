/*
 * What DBFlow's annotation processor makes as the content-service wrapper module's database holder
 * (CsDatabaseHelper loads it by name): the CswDatabase.
 */
package com.raizlabs.android.dbflow.config;

public final class EleCsWrapperGeneratedDatabaseHolder extends DatabaseHolder {

    public EleCsWrapperGeneratedDatabaseHolder() {
        new CswDatabaseCsDatabase_Database(this);
    }
}
