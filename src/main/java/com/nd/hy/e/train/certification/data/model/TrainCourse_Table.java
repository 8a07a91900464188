/*
 * Declares one typed property per TrainCourse column and resolves column names back to those
 * properties. Queries such as the adapter's primary-key clause are built from these properties,
 * and getAllColumnProperties lists them in the same order as the adapter's insert columns.
 */
package com.nd.hy.e.train.certification.data.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.DoubleProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class TrainCourse_Table {
    /**
     * String columns use the generic Property, while courseType uses IntProperty and hour and
     * finishHour use DoubleProperty, matching the INTEGER and REAL types in the adapter's creation
     * query.
     */
    public static final Property<String> trainCourseId = new Property<>(TrainCourse.class, "trainCourseId");

    public static final Property<String> trainId = new Property<>(TrainCourse.class, "trainId");

    public static final Property<String> courseId = new Property<>(TrainCourse.class, "courseId");

    public static final IntProperty courseType = new IntProperty(TrainCourse.class, "courseType");

    public static final Property<String> title = new Property<>(TrainCourse.class, "title");

    public static final Property<String> frontCoverObjectId = new Property<>(TrainCourse.class, "frontCoverObjectId");

    public static final Property<String> frontCoverUrl = new Property<>(TrainCourse.class, "frontCoverUrl");

    public static final Property<String> summary = new Property<>(TrainCourse.class, "summary");

    public static final DoubleProperty hour = new DoubleProperty(TrainCourse.class, "hour");

    public static final DoubleProperty finishHour = new DoubleProperty(TrainCourse.class, "finishHour");

    public static final IProperty[] getAllColumnProperties() {
        // A new array is built on each call, so changing the returned array does not affect later
        // calls.
        return new IProperty[]{trainCourseId, trainId, courseId, courseType, title, frontCoverObjectId, frontCoverUrl, summary, hour, finishHour};
    }

    public static BaseProperty getProperty(String columnName) {
        // Each case label is the backtick-quoted column name, so the name is passed through QueryBuilder.quoteIfNeeded
        // before matching. An unknown name throws instead of returning null.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            // For example, getProperty("hour") is quoted to `hour` and returns the hour property,
            // while getProperty("duration") reaches the default branch.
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
     * Lets DBFlow's content provider turn a column name into a property through the same lookup,
     * so an unknown name throws there too.
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        @Override
        public IProperty fromName(String columnName) {
            return TrainCourse_Table.getProperty(columnName);
        }
    };
}
