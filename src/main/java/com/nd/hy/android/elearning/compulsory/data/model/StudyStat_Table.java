/*
 * Declares the six StudyStat columns as typed DBFlow properties and resolves column names back to
 * them. getAllColumnProperties lists did first, then the data columns in the same order the
 * adapter's compiled insert binds them. getProperty, called directly or through
 * PROPERTY_CONVERTER, throws IllegalArgumentException for any name not among the six.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;

public final class StudyStat_Table {
    public static final IProperty[] getAllColumnProperties() {
        return new IProperty[]{did, studyCourse, projectId, studyDays, totalStudyMinutes, userId};
    }

    /**
     * did and userId are LongProperty and the four counters are IntProperty, matching the long and
     * int fields of StudyStat.
     */
    public static final LongProperty did =
            new LongProperty(StudyStat.class, "did");

    public static final IntProperty studyCourse =
            new IntProperty(StudyStat.class, "studyCourse");

    public static final IntProperty projectId =
            new IntProperty(StudyStat.class, "projectId");

    public static final IntProperty studyDays =
            new IntProperty(StudyStat.class, "studyDays");

    public static final IntProperty totalStudyMinutes =
            new IntProperty(StudyStat.class, "totalStudyMinutes");

    public static final LongProperty userId =
            new LongProperty(StudyStat.class, "userId");

    /**
     * Hands content-provider column names to getProperty, so an unknown name gets the same
     * IllegalArgumentException.
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        @Override
        public IProperty fromName(String name) {
            return StudyStat_Table.getProperty(name);
        }
    };

    public static BaseProperty getProperty(String columnName) {
        // Labels are backtick-quoted; the argument goes through QueryBuilder.quoteIfNeeded before matching.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            // The match is case-sensitive, so DID or Did falls through to the default branch.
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
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
}
