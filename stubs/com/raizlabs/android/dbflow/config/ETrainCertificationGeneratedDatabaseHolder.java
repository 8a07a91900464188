/*
 * What DBFlow's annotation processor makes as the train certification module's database holder
 * (TrainLaunchUtil loads it): the ETrainCertificationDatabase, which holds no tables.
 */
package com.raizlabs.android.dbflow.config;

public final class ETrainCertificationGeneratedDatabaseHolder extends DatabaseHolder {

    public ETrainCertificationGeneratedDatabaseHolder() {
        new ETrainCertificationDatabaseETrainCertificationDatabase_Database(this);
    }
}
