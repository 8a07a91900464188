/*
 * What DBFlow's annotation processor makes for the course data SDK's CourseDatabase
 * (com.nd.hy.android.elearning.course.data.db.EleCourseDatabase) and its tables.
 */
package com.raizlabs.android.dbflow.config;

import com.nd.hy.android.elearning.course.data.db.EleCourseDatabase;
import com.nd.hy.android.elearning.course.data.model.CourseCatalog;
import com.nd.hy.android.elearning.course.data.model.CourseCatalog_Adapter;
import com.nd.hy.android.elearning.course.data.model.CourseDocProgress;
import com.nd.hy.android.elearning.course.data.model.CourseDocProgress_Adapter;
import com.nd.hy.android.elearning.course.data.model.CourseExamItem;
import com.nd.hy.android.elearning.course.data.model.CourseExamItem_Adapter;
import com.nd.hy.android.elearning.course.data.model.CourseInfo;
import com.nd.hy.android.elearning.course.data.model.CourseInfo_Adapter;
import com.nd.hy.android.elearning.course.data.model.CourseQueryItem;
import com.nd.hy.android.elearning.course.data.model.CourseQueryItem_Adapter;
import com.nd.hy.android.elearning.course.data.model.CourseUserItem;
import com.nd.hy.android.elearning.course.data.model.CourseUserItem_Adapter;
import com.nd.hy.android.elearning.course.data.model.CourseVideoProgress;
import com.nd.hy.android.elearning.course.data.model.CourseVideoProgress_Adapter;
import com.nd.hy.android.elearning.course.data.model.CourseDocProgress_Container;
import com.nd.hy.android.elearning.course.data.model.CourseVideoProgress_Container;

public final class CourseDatabaseEleCourseDatabase_Database extends DatabaseDefinition {

    public CourseDatabaseEleCourseDatabase_Database(DatabaseHolder holder) {
        holder.putDatabaseForTable(CourseCatalog.class, this);
        holder.putDatabaseForTable(CourseDocProgress.class, this);
        holder.putDatabaseForTable(CourseExamItem.class, this);
        holder.putDatabaseForTable(CourseInfo.class, this);
        holder.putDatabaseForTable(CourseQueryItem.class, this);
        holder.putDatabaseForTable(CourseUserItem.class, this);
        holder.putDatabaseForTable(CourseVideoProgress.class, this);
        models.add(CourseCatalog.class);
        modelAdapters.put(CourseCatalog.class, new CourseCatalog_Adapter(holder, this));
        models.add(CourseDocProgress.class);
        modelAdapters.put(CourseDocProgress.class, new CourseDocProgress_Adapter(holder, this));
        models.add(CourseExamItem.class);
        modelAdapters.put(CourseExamItem.class, new CourseExamItem_Adapter(holder, this));
        models.add(CourseInfo.class);
        modelAdapters.put(CourseInfo.class, new CourseInfo_Adapter(holder, this));
        models.add(CourseQueryItem.class);
        modelAdapters.put(CourseQueryItem.class, new CourseQueryItem_Adapter(holder, this));
        models.add(CourseUserItem.class);
        modelAdapters.put(CourseUserItem.class, new CourseUserItem_Adapter(holder, this));
        models.add(CourseVideoProgress.class);
        modelAdapters.put(CourseVideoProgress.class, new CourseVideoProgress_Adapter(holder, this));
        modelContainerAdapters.put(CourseDocProgress.class, new CourseDocProgress_Container(holder, this));
        modelContainerAdapters.put(CourseVideoProgress.class, new CourseVideoProgress_Container(holder, this));
    }

    @Override
    public final Class<?> getAssociatedDatabaseClassFile() {
        return EleCourseDatabase.class;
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
        return EleCourseDatabase.VERSION;
    }

    @Override
    public final String getDatabaseName() {
        return EleCourseDatabase.NAME;
    }
}
