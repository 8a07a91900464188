/*
 * What DBFlow's annotation processor makes for the train certification's database
 * (com.nd.hy.e.train.certification.data.db.ETrainCertificationDatabase); the module has no tables.
 */
package com.raizlabs.android.dbflow.config;

import com.nd.hy.e.train.certification.data.db.ETrainCertificationDatabase;

public final class ETrainCertificationDatabaseETrainCertificationDatabase_Database extends e {

    public ETrainCertificationDatabaseETrainCertificationDatabase_Database(f holder) {
    }

    @Override
    public final Class<?> getAssociatedDatabaseClassFile() {
        return ETrainCertificationDatabase.class;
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
        return ETrainCertificationDatabase.VERSION;
    }

    @Override
    public final String getDatabaseName() {
        return ETrainCertificationDatabase.NAME;
    }
}
