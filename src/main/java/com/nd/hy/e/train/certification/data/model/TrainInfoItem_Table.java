/*
 * Lists the 14 typed column handles of the TrainInfoItem table and resolves column names back to
 * them. TrainInfoItem_Adapter takes its handles from here: cursor keys when filling ContentValues,
 * trainId for its primary-key condition, and getAllColumnProperties for its column list. The
 * handle types follow the column types in the adapter's CREATE TABLE: text columns use
 * Property<String>, INTEGER columns use IntProperty and REAL columns use DoubleProperty.
 */
package com.nd.hy.e.train.certification.data.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.DoubleProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class TrainInfoItem_Table {
    /**
     * The primary key handle. The adapter's getPrimaryConditionClause and exists match rows on
     * this column alone.
     */
    public static final Property<String> trainId = new Property<>(TrainInfoItem.class, "trainId");

    public static final IntProperty projectId = new IntProperty(TrainInfoItem.class, "projectId");

    public static final Property<String> title = new Property<>(TrainInfoItem.class, "title");

    public static final Property<String> description = new Property<>(TrainInfoItem.class, "description");

    public static final Property<String> coverUrl = new Property<>(TrainInfoItem.class, "coverUrl");

    public static final Property<String> cover = new Property<>(TrainInfoItem.class, "cover");

    public static final IntProperty requireCourseCount = new IntProperty(TrainInfoItem.class, "requireCourseCount");

    public static final IntProperty optionCourseCount = new IntProperty(TrainInfoItem.class, "optionCourseCount");

    public static final IntProperty examCount = new IntProperty(TrainInfoItem.class, "examCount");

    public static final IntProperty userCount = new IntProperty(TrainInfoItem.class, "userCount");

    public static final DoubleProperty requireHour = new DoubleProperty(TrainInfoItem.class, "requireHour");

    public static final DoubleProperty optionHour = new DoubleProperty(TrainInfoItem.class, "optionHour");

    public static final DoubleProperty courseHour = new DoubleProperty(TrainInfoItem.class, "courseHour");

    /**
     * The adapter fills this column from TrainInfoItem.getCourseCount, so a query on it sees the
     * required plus optional total as it stood when the row was written.
     */
    public static final IntProperty courseCount = new IntProperty(TrainInfoItem.class, "courseCount");

    /**
     * Delegates to getProperty, so content-provider lookups use the same quoting and throw the
     * same exception for unknown names.
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        @Override
        public IProperty fromName(String columnName) {
            return TrainInfoItem_Table.getProperty(columnName);
        }
    };

    /**
     * Returns a new array on each call, in the same order as the columns in the adapter's INSERT
     * statement.
     */
    public static final IProperty[] getAllColumnProperties() {
        return new IProperty[]{trainId, projectId, title, description, coverUrl, cover, requireCourseCount, optionCourseCount, examCount, userCount, requireHour, optionHour, courseHour, courseCount};
    }

    /**
     * Exact, case-sensitive match after QueryBuilder.quoteIfNeeded quotes the name. Unknown names throw instead of
     * returning null.
     */
    public static BaseProperty getProperty(String columnName) {
        // Each case is a whole string, so "cover" and "coverUrl" reach separate cases and no
        // prefix match can occur.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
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

            // Names from TrainInfoIntro's table, such as "id" or "attention", end here, because
            // this table calls its key trainId.
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
}
