package com.nd.hy.e.train.certification.data.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.d_2;
import com.raizlabs.android.dbflow.sql.language.a.a_2;
import com.raizlabs.android.dbflow.sql.language.a.d;
import com.raizlabs.android.dbflow.sql.language.a.f;
import com.raizlabs.android.dbflow.sql.language.a.h;
import com.raizlabs.android.dbflow.sql.language.a.j;

/**
 * Column properties for the TrainCourse table. Each name must equal the column name in the
 * adapter's creation query.
 */
public final class TrainCourse_Table {
    public static final j<String> trainCourseId = new j<>(TrainCourse.class, "trainCourseId");

    public static final j<String> trainId = new j<>(TrainCourse.class, "trainId");

    public static final j<String> courseId = new j<>(TrainCourse.class, "courseId");

    /**
     * courseType uses a different property type from the text columns because it is stored as
     * INTEGER.
     */
    public static final h courseType = new h(TrainCourse.class, "courseType");

    public static final j<String> title = new j<>(TrainCourse.class, "title");

    public static final j<String> frontCoverObjectId = new j<>(TrainCourse.class, "frontCoverObjectId");

    public static final j<String> frontCoverUrl = new j<>(TrainCourse.class, "frontCoverUrl");

    public static final j<String> summary = new j<>(TrainCourse.class, "summary");

    /**
     * hour and finishHour share one property type, matching their REAL storage.
     */
    public static final d hour = new d(TrainCourse.class, "hour");

    public static final d finishHour = new d(TrainCourse.class, "finishHour");

    public static final f[] getAllColumnProperties() {
        // Order matches the insert column order in TrainCourse_Adapter.
        return new f[]{trainCourseId, trainId, courseId, courseType, title, frontCoverObjectId, frontCoverUrl, summary, hour, finishHour};
    }

    public static a_2 getProperty(String columnName) {
        // Each case label is the backtick-quoted column name, so the name is passed through d_2.f
        // before matching. An unknown name throws instead of returning null.
        switch (d_2.f(columnName)) {
            case "`trainCourseId`":
                return trainCourseId;
            case "`trainId`":
                return trainId;
            case "`courseId`":
                return courseId;
            case "`courseType`":
                return courseType;
            case "`title`":
                return title;
            case "`frontCoverObjectId`":
                return frontCoverObjectId;
            case "`frontCoverUrl`":
                return frontCoverUrl;
            case "`summary`":
                return summary;
            case "`hour`":
                return hour;
            case "`finishHour`":
                return finishHour;
            default:
                 throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    /**
     * Lets a content provider turn a column name into a property by way of getProperty, with the
     * same exception for unknown names.
     */
    public static final BaseContentProvider.a_2 PROPERTY_CONVERTER = new BaseContentProvider.a_2() {
        @Override
        public f fromName(String columnName) {
            return TrainCourse_Table.getProperty(columnName);
        }
    };
}
