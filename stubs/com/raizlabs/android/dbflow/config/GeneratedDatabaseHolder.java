/*
 * What DBFlow's annotation processor makes as the app module's database holder (the one
 * FlowManager.init loads without being named): the CacheLog database.
 */
package com.raizlabs.android.dbflow.config;

public final class GeneratedDatabaseHolder extends DatabaseHolder {

    public GeneratedDatabaseHolder() {
        new CacheLogCacheLog_Database(this);
    }
}
