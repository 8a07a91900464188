package com.nd.hy.android.elearning.compulsory.data.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.d_2;
import com.raizlabs.android.dbflow.sql.language.a.a_2;
import com.raizlabs.android.dbflow.sql.language.a.f;
import com.raizlabs.android.dbflow.sql.language.a.h;
import com.raizlabs.android.dbflow.sql.language.a.i;

/**
 * Column descriptors for the StudyStat table; array order matches the creation query.
 */
public final class StudyStat_Table {
    /**
     * Returns a fresh array on each call; did comes first, as in the creation query.
     */
    public static final f[] getAllColumnProperties() {
        return new f[]{did, studyCourse, projectId, studyDays, totalStudyMinutes, userId};
    }

    public static final i did =
            new i(StudyStat.class, "did");

    public static final h studyCourse =
            new h(StudyStat.class, "studyCourse");

    public static final h projectId =
            new h(StudyStat.class, "projectId");

    public static final h studyDays =
            new h(StudyStat.class, "studyDays");

    public static final h totalStudyMinutes =
            new h(StudyStat.class, "totalStudyMinutes");

    public static final i userId =
            new i(StudyStat.class, "userId");

    /**
     * Content-provider hook that resolves a column name with getProperty.
     */
    public static final BaseContentProvider.a_2 PROPERTY_CONVERTER = new BaseContentProvider.a_2() {
        @Override
        public f fromName(String name) {
            return StudyStat_Table.getProperty(name);
        }
    };

    public static a_2 getProperty(String columnName) {
        // Labels are backtick-quoted; the argument goes through d_2.f before matching.
        switch (d_2.f(columnName)) {
            case "`did`":
                return did;
            case "`studyCourse`":
                return studyCourse;
            case "`projectId`":
                return projectId;
            case "`studyDays`":
                return studyDays;
            case "`totalStudyMinutes`":
                return totalStudyMinutes;
            case "`userId`":
                return userId;
            default:
                // Thrown for any name outside the six StudyStat columns.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
}
