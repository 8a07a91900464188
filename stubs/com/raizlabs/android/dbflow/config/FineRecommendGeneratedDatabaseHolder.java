/*
 * What DBFlow's annotation processor makes as the recommend module's database holder
 * (RecommendInitHelper registers it with FlowManager.initModule): the RecommendDatabase.
 */
package com.raizlabs.android.dbflow.config;

public final class FineRecommendGeneratedDatabaseHolder extends DatabaseHolder {

    public FineRecommendGeneratedDatabaseHolder() {
        new RecommendDatabaseRecommendDatabase_Database(this);
    }
}
