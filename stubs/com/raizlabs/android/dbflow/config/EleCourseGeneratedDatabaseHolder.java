/*
 * What DBFlow's annotation processor makes as the course data SDK's database holder
 * (EleCourseClient loads it): the EleCourseDatabase.
 */
package com.raizlabs.android.dbflow.config;

public final class EleCourseGeneratedDatabaseHolder extends DatabaseHolder {

    public EleCourseGeneratedDatabaseHolder() {
        new CourseDatabaseEleCourseDatabase_Database(this);
    }
}
