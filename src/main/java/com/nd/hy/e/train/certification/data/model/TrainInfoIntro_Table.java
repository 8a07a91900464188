package com.nd.hy.e.train.certification.data.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.d_2;
import com.raizlabs.android.dbflow.sql.language.a.a_2;
import com.raizlabs.android.dbflow.sql.language.a.d;
import com.raizlabs.android.dbflow.sql.language.a.f;
import com.raizlabs.android.dbflow.sql.language.a.h;
import com.raizlabs.android.dbflow.sql.language.a.j;

/**
 * Column properties for the TrainInfoIntro table, one static field per column. Each field's type
 * follows the column's Java type: j for String, h for int, d for double.
 */
public final class TrainInfoIntro_Table {
    /**
     * The property is built from the model class and the bare column name; getProperty matches the
     * backtick-quoted form of that same name.
     */
    public static final j<String> id = new j<>(TrainInfoIntro.class, "id");

    /**
     * Numeric columns such as projectId use h rather than j<String>, so queries built on them
     * compare them as numbers, not text.
     */
    public static final h projectId = new h(TrainInfoIntro.class, "projectId");

    public static final j<String> title = new j<>(TrainInfoIntro.class, "title");

    public static final j<String> description = new j<>(TrainInfoIntro.class, "description");

    public static final j<String> coverUrl = new j<>(TrainInfoIntro.class, "coverUrl");

    public static final j<String> cover = new j<>(TrainInfoIntro.class, "cover");

    public static final j<String> attention = new j<>(TrainInfoIntro.class, "attention");

    public static final h requireCourseCount = new h(TrainInfoIntro.class, "requireCourseCount");

    public static final h optionCourseCount = new h(TrainInfoIntro.class, "optionCourseCount");

    public static final h examCount = new h(TrainInfoIntro.class, "examCount");

    public static final h userCount = new h(TrainInfoIntro.class, "userCount");

    /**
     * requireHour, optionHour and courseHour are doubles and use d, so fractional hours such as
     * 1.5 survive.
     */
    public static final d requireHour = new d(TrainInfoIntro.class, "requireHour");

    public static final d optionHour = new d(TrainInfoIntro.class, "optionHour");

    public static final d courseHour = new d(TrainInfoIntro.class, "courseHour");

    public static final j<String> registStartTime = new j<>(TrainInfoIntro.class, "registStartTime");

    public static final j<String> registEndTime = new j<>(TrainInfoIntro.class, "registEndTime");

    public static final h studyTimeLimitType = new h(TrainInfoIntro.class, "studyTimeLimitType");

    public static final j<String> studyStartTime = new j<>(TrainInfoIntro.class, "studyStartTime");

    public static final j<String> studyEndTime = new j<>(TrainInfoIntro.class, "studyEndTime");

    public static final h studyDays = new h(TrainInfoIntro.class, "studyDays");

    public static final h registType = new h(TrainInfoIntro.class, "registType");

    public static final h registNumLimit = new h(TrainInfoIntro.class, "registNumLimit");

    public static final j<String> registAttention = new j<>(TrainInfoIntro.class, "registAttention");

    /**
     * The demand hour columns are separate from requireHour and optionHour, so changing one pair
     * never touches the other.
     */
    public static final d demandRequireHour = new d(TrainInfoIntro.class, "demandRequireHour");

    public static final d demandOptionHour = new d(TrainInfoIntro.class, "demandOptionHour");

    public static final d demandCourseHour = new d(TrainInfoIntro.class, "demandCourseHour");

    /**
     * serverTime is kept as a String column like the other time fields, so any ordering on it is
     * text ordering, not time ordering.
     */
    public static final j<String> serverTime = new j<>(TrainInfoIntro.class, "serverTime");

    public static final h unlockCriteria = new h(TrainInfoIntro.class, "unlockCriteria");

    public static final h selectCourseConfig = new h(TrainInfoIntro.class, "selectCourseConfig");

    public static final j<String> selectCourseCaption = new j<>(TrainInfoIntro.class, "selectCourseCaption");

    public static final h visibleConfig = new h(TrainInfoIntro.class, "visibleConfig");

    /**
     * Lets a content provider turn a column name into its property by going through the same
     * lookup as getProperty.
     */
    public static final BaseContentProvider.a_2 PROPERTY_CONVERTER = new BaseContentProvider.a_2() {
        @Override
        public f fromName(String columnName) {
            return TrainInfoIntro_Table.getProperty(columnName);
        }
    };

    /**
     * Returns a new array on each call, so a caller that changes it does not affect later calls.
     * The order is the declaration order of the fields above. A column added here also needs a
     * field and a case in getProperty.
     */
    public static final f[] getAllColumnProperties() {
        return new f[]{id, projectId, title, description, coverUrl, cover, attention, requireCourseCount, optionCourseCount, examCount, userCount, requireHour, optionHour, courseHour, registStartTime, registEndTime, studyTimeLimitType, studyStartTime, studyEndTime, studyDays, registType, registNumLimit, registAttention, demandRequireHour, demandOptionHour, demandCourseHour, serverTime, unlockCriteria, selectCourseConfig, selectCourseCaption, visibleConfig};
    }

    /**
     * Maps a column name to its property. d_2.f brings the name into the backtick-quoted form used
     * by the cases, so "id" and "`id`" both reach the first case, if f adds quotes that are
     * missing.
     */
    public static a_2 getProperty(String columnName) {
        // The switch matches exact, case-sensitive names, so "ID" or a name from another table
        // falls through to the exception. The switch on a String throws NullPointerException if f
        // returns null.
        switch (d_2.f(columnName)) {
            case "`id`": {
                return id;
            }

            case "`projectId`": {
                return projectId;
            }

            case "`title`": {
                return title;
            }

            case "`description`": {
                return description;
            }

            case "`coverUrl`": {
                return coverUrl;
            }

            case "`cover`": {
                return cover;
            }

            case "`attention`": {
                return attention;
            }

            case "`requireCourseCount`": {
                return requireCourseCount;
            }

            case "`optionCourseCount`": {
                return optionCourseCount;
            }

            case "`examCount`": {
                return examCount;
            }

            case "`userCount`": {
                return userCount;
            }

            case "`requireHour`": {
                return requireHour;
            }

            case "`optionHour`": {
                return optionHour;
            }

            case "`courseHour`": {
                return courseHour;
            }

            case "`registStartTime`": {
                return registStartTime;
            }

            case "`registEndTime`": {
                return registEndTime;
            }

            case "`studyTimeLimitType`": {
                return studyTimeLimitType;
            }

            case "`studyStartTime`": {
                return studyStartTime;
            }

            case "`studyEndTime`": {
                return studyEndTime;
            }

            case "`studyDays`": {
                return studyDays;
            }

            case "`registType`": {
                return registType;
            }

            case "`registNumLimit`": {
                return registNumLimit;
            }

            case "`registAttention`": {
                return registAttention;
            }

            case "`demandRequireHour`": {
                return demandRequireHour;
            }

            case "`demandOptionHour`": {
                return demandOptionHour;
            }

            case "`demandCourseHour`": {
                return demandCourseHour;
            }

            case "`serverTime`": {
                return serverTime;
            }

            case "`unlockCriteria`": {
                return unlockCriteria;
            }

            case "`selectCourseConfig`": {
                return selectCourseConfig;
            }

            case "`selectCourseCaption`": {
                return selectCourseCaption;
            }

            case "`visibleConfig`": {
                return visibleConfig;
            }

            // An unknown name is never mapped to null; it fails at once here.
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
}
