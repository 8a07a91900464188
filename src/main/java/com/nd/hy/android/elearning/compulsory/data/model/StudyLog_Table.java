package com.nd.hy.android.elearning.compulsory.data.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.d_2;
import com.raizlabs.android.dbflow.sql.language.a.a_2;
import com.raizlabs.android.dbflow.sql.language.a.e;
import com.raizlabs.android.dbflow.sql.language.a.f;
import com.raizlabs.android.dbflow.sql.language.a.h;
import com.raizlabs.android.dbflow.sql.language.a.i;
import com.raizlabs.android.dbflow.sql.language.a.j;

/**
 * Column descriptors for the StudyLog table, one static property per column, plus a lookup from a
 * quoted column name back to its property.
 */
public final class StudyLog_Table {
    /**
     * Returns a fresh array on each call, in declared column order; adding a column means adding
     * it here as well as below and in getProperty.
     */
    public static final f[] getAllColumnProperties() {
        return new f[]{id, logId, projectId, taskId, userId, studyDate, studyDuration, userCourseHours,
                dailyTaskIsFinish, hasStudyTask, isWeekFinished};
    }

    public static final i id =
            new i(StudyLog.class, "id");

    public static final j<String> logId =
            new j<String>(StudyLog.class, "logId");

    public static final h projectId =
            new h(StudyLog.class, "projectId");

    public static final j<String> taskId =
            new j<String>(StudyLog.class, "taskId");

    public static final i userId =
            new i(StudyLog.class, "userId");

    public static final j<String> studyDate =
            new j<String>(StudyLog.class, "studyDate");

    public static final h studyDuration =
            new h(StudyLog.class, "studyDuration");

    public static final e userCourseHours =
            new e(StudyLog.class, "userCourseHours");

    public static final h dailyTaskIsFinish =
            new h(StudyLog.class, "dailyTaskIsFinish");

    public static final h hasStudyTask =
            new h(StudyLog.class, "hasStudyTask");

    public static final h isWeekFinished =
            new h(StudyLog.class, "isWeekFinished");

    /**
     * Lets the content provider turn an incoming column name into its property; unknown names
     * throw through getProperty.
     */
    public static final BaseContentProvider.a_2 PROPERTY_CONVERTER = new BaseContentProvider.a_2() {
        @Override
        public f fromName(String name) {
            return StudyLog_Table.getProperty(name);
        }
    };

    public static a_2 getProperty(String columnName) {
        // The name is passed through d_2.f before matching, and every case label is
        // backtick-quoted, so the lookup compares against the quoted form of the column name.
        switch (d_2.f(columnName)) {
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
            default:
                // Reached for any name that is not one of the eleven StudyLog columns, including a
                // column from another table.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
}
