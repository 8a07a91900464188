/*
 * What DBFlow's annotation processor makes as the ele platform data SDK's database holder
 * (PlatformClient loads it): the ElePlatformDatabase.
 */
package com.raizlabs.android.dbflow.config;

public final class ElePlatformSdkGeneratedDatabaseHolder extends DatabaseHolder {

    public ElePlatformSdkGeneratedDatabaseHolder() {
        new ElePlatformDatabaseElePlatformDatabase_Database(this);
    }
}
