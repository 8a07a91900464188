/*
 * What DBFlow's annotation processor makes as the exam data module's database holder
 * (MeasurePlatformHelper loads it): the HyeeExamDatabase.
 */
package com.raizlabs.android.dbflow.config;

public final class ExamDataGeneratedDatabaseHolder extends DatabaseHolder {

    public ExamDataGeneratedDatabaseHolder() {
        new HyeeExamDatabaseExamDatabase_Database(this);
    }
}
