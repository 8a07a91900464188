/*
 * Describes the columns of the StudyLog table as typed DBFlow property objects, one static field
 * per column, each bound to StudyLog.class and a column name. getAllColumnProperties returns them
 * in a fixed order. getProperty maps a column name back to its property, and PROPERTY_CONVERTER
 * exposes that lookup to BaseContentProvider through fromName. Adding a column means touching the
 * field list, the array and the switch together, or getProperty will reject the new name.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.FloatProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class StudyLog_Table {
    public static final IProperty[] getAllColumnProperties() {
        // A new array is built on each call, so a caller that changes it can't disturb later
        // callers; it holds eleven properties, with id first.
        return new IProperty[]{id, logId, projectId, taskId, userId, studyDate, studyDuration, userCourseHours,
                dailyTaskIsFinish, hasStudyTask, isWeekFinished};
    }

    /**
     * The property class sets each column's type: id and userId are longs, logId, taskId and
     * studyDate are plain Property<String>, userCourseHours is a float and the rest are ints.
     */
    public static final LongProperty id =
            new LongProperty(StudyLog.class, "id");

    public static final Property<String> logId =
            new Property<String>(StudyLog.class, "logId");

    public static final IntProperty projectId =
            new IntProperty(StudyLog.class, "projectId");

    public static final Property<String> taskId =
            new Property<String>(StudyLog.class, "taskId");

    public static final LongProperty userId =
            new LongProperty(StudyLog.class, "userId");

    public static final Property<String> studyDate =
            new Property<String>(StudyLog.class, "studyDate");

    public static final IntProperty studyDuration =
            new IntProperty(StudyLog.class, "studyDuration");

    public static final FloatProperty userCourseHours =
            new FloatProperty(StudyLog.class, "userCourseHours");

    /**
     * dailyTaskIsFinish, hasStudyTask and isWeekFinished are IntProperty, so these flags are
     * stored and compared as integers, not booleans.
     */
    public static final IntProperty dailyTaskIsFinish =
            new IntProperty(StudyLog.class, "dailyTaskIsFinish");

    public static final IntProperty hasStudyTask =
            new IntProperty(StudyLog.class, "hasStudyTask");

    public static final IntProperty isWeekFinished =
            new IntProperty(StudyLog.class, "isWeekFinished");

    /**
     * Delegates straight to getProperty, so a content-provider query naming an unknown column gets
     * the same IllegalArgumentException.
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        @Override
        public IProperty fromName(String name) {
            return StudyLog_Table.getProperty(name);
        }
    };

    public static BaseProperty getProperty(String columnName) {
        // The name is passed through QueryBuilder.quoteIfNeeded before matching, and every case label is
        // backtick-quoted, so the lookup compares against the quoted form of the column name.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`id`":
                return id;
            case "`logId`":
                return logId;
            case "`projectId`":
                return projectId;
            case "`taskId`":
                return taskId;
            case "`userId`":
                return userId;
            case "`studyDate`":
                return studyDate;
            case "`studyDuration`":
                return studyDuration;
            case "`userCourseHours`":
                return userCourseHours;
            case "`dailyTaskIsFinish`":
                return dailyTaskIsFinish;
            case "`hasStudyTask`":
                return hasStudyTask;
            case "`isWeekFinished`":
                return isWeekFinished;
            // String switches are case-sensitive, so a name like logid or LOGID never matches
            // `logId` and lands here along with names from other tables.
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
}
