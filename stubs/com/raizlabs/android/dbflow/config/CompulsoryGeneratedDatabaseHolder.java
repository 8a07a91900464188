/*
 * What DBFlow's annotation processor makes as the compulsory-learning module's database holder
 * (CompulsoryInitHelper loads it by name): the ForceLearning database.
 */
package com.raizlabs.android.dbflow.config;

public final class CompulsoryGeneratedDatabaseHolder extends DatabaseHolder {

    public CompulsoryGeneratedDatabaseHolder() {
        new ForceLearningCompulsoryBase_Database(this);
    }
}
