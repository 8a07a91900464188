package com.nd.hy.e.train.certification.data.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.d_2;
import com.raizlabs.android.dbflow.sql.language.a.a_2;
import com.raizlabs.android.dbflow.sql.language.a.d;
import com.raizlabs.android.dbflow.sql.language.a.f;
import com.raizlabs.android.dbflow.sql.language.a.h;
import com.raizlabs.android.dbflow.sql.language.a.j;

/**
 * Column properties for the TrainInfoItem table, with the same j, h and d split by type as in
 * TrainInfoIntro_Table.
 */
public final class TrainInfoItem_Table {
    /**
     * The primary key column. Its property is named trainId here, while the JSON key in the model
     * is "id".
     */
    public static final j<String> trainId = new j<>(TrainInfoItem.class, "trainId");

    public static final h projectId = new h(TrainInfoItem.class, "projectId");

    public static final j<String> title = new j<>(TrainInfoItem.class, "title");

    public static final j<String> description = new j<>(TrainInfoItem.class, "description");

    public static final j<String> coverUrl = new j<>(TrainInfoItem.class, "coverUrl");

    public static final j<String> cover = new j<>(TrainInfoItem.class, "cover");

    public static final h requireCourseCount = new h(TrainInfoItem.class, "requireCourseCount");

    public static final h optionCourseCount = new h(TrainInfoItem.class, "optionCourseCount");

    public static final h examCount = new h(TrainInfoItem.class, "examCount");

    public static final h userCount = new h(TrainInfoItem.class, "userCount");

    public static final d requireHour = new d(TrainInfoItem.class, "requireHour");

    public static final d optionHour = new d(TrainInfoItem.class, "optionHour");

    public static final d courseHour = new d(TrainInfoItem.class, "courseHour");

    /**
     * courseCount is declared last, so it is last in getAllColumnProperties and in the insert
     * column order.
     */
    public static final h courseCount = new h(TrainInfoItem.class, "courseCount");

    /**
     * Resolves names for a content provider by going through the same lookup as getProperty.
     */
    public static final BaseContentProvider.a_2 PROPERTY_CONVERTER = new BaseContentProvider.a_2() {
        @Override
        public f fromName(String columnName) {
            return TrainInfoItem_Table.getProperty(columnName);
        }
    };

    /**
     * Returns a fresh array in the same order as the adapter's insert columns; adding a column
     * means updating both.
     */
    public static final f[] getAllColumnProperties() {
        return new f[]{trainId, projectId, title, description, coverUrl, cover, requireCourseCount, optionCourseCount, examCount, userCount, requireHour, optionHour, courseHour, courseCount};
    }

    /**
     * Exact, case-sensitive match after d_2.f quotes the name. Unknown names throw instead of
     * returning null.
     */
    public static a_2 getProperty(String columnName) {
        switch (d_2.f(columnName)) {
            case "`trainId`": {
                return trainId;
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

            case "`courseCount`": {
                return courseCount;
            }

            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
}
