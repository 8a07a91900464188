/*
 * Holds one typed column handle for each TrainInfoIntro column, used to build DBFlow queries and
 * to turn column names back into handles. Each static field binds the model class to one column
 * name. getAllColumnProperties lists the handles, and getProperty and PROPERTY_CONVERTER resolve a
 * name to those same instances, so a handle found by name is the very object held in the field.
 * The property type chosen for each column (IntProperty, DoubleProperty or Property<String>)
 * decides which comparison helpers a query gets and what kind of value it binds.
 */
package com.nd.hy.e.train.certification.data.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.DoubleProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class TrainInfoIntro_Table {
    /**
     * A text key column. Like every handle here it is a shared static instance, so a query built
     * from it uses the same object that getProperty returns for "id".
     */
    public static final Property<String> id = new Property<>(TrainInfoIntro.class, "id");

    /**
     * Numeric columns such as projectId use IntProperty rather than Property<String>, so queries built on them
     * compare them as numbers, not text.
     */
    public static final IntProperty projectId = new IntProperty(TrainInfoIntro.class, "projectId");

    public static final Property<String> title = new Property<>(TrainInfoIntro.class, "title");

    public static final Property<String> description = new Property<>(TrainInfoIntro.class, "description");

    public static final Property<String> coverUrl = new Property<>(TrainInfoIntro.class, "coverUrl");

    public static final Property<String> cover = new Property<>(TrainInfoIntro.class, "cover");

    public static final Property<String> attention = new Property<>(TrainInfoIntro.class, "attention");

    public static final IntProperty requireCourseCount = new IntProperty(TrainInfoIntro.class, "requireCourseCount");

    public static final IntProperty optionCourseCount = new IntProperty(TrainInfoIntro.class, "optionCourseCount");

    public static final IntProperty examCount = new IntProperty(TrainInfoIntro.class, "examCount");

    public static final IntProperty userCount = new IntProperty(TrainInfoIntro.class, "userCount");

    /**
     * Hour columns use DoubleProperty, so query values such as 1.5 are passed as doubles with
     * their fraction kept.
     */
    public static final DoubleProperty requireHour = new DoubleProperty(TrainInfoIntro.class, "requireHour");

    public static final DoubleProperty optionHour = new DoubleProperty(TrainInfoIntro.class, "optionHour");

    public static final DoubleProperty courseHour = new DoubleProperty(TrainInfoIntro.class, "courseHour");

    /**
     * Time columns are typed as text, so comparing them orders by string and not by date. String
     * order follows time order only when every stored value uses the same fixed-width format.
     */
    public static final Property<String> registStartTime = new Property<>(TrainInfoIntro.class, "registStartTime");

    public static final Property<String> registEndTime = new Property<>(TrainInfoIntro.class, "registEndTime");

    /**
     * studyTimeLimitType and the other integer code columns (registType, unlockCriteria,
     * selectCourseConfig, visibleConfig) are compared only as numbers, and nothing in this class
     * maps a code to a meaning.
     */
    public static final IntProperty studyTimeLimitType = new IntProperty(TrainInfoIntro.class, "studyTimeLimitType");

    public static final Property<String> studyStartTime = new Property<>(TrainInfoIntro.class, "studyStartTime");

    public static final Property<String> studyEndTime = new Property<>(TrainInfoIntro.class, "studyEndTime");

    public static final IntProperty studyDays = new IntProperty(TrainInfoIntro.class, "studyDays");

    public static final IntProperty registType = new IntProperty(TrainInfoIntro.class, "registType");

    public static final IntProperty registNumLimit = new IntProperty(TrainInfoIntro.class, "registNumLimit");

    public static final Property<String> registAttention = new Property<>(TrainInfoIntro.class, "registAttention");

    /**
     * The demand hour columns are separate from requireHour, optionHour and courseHour, and
     * nothing here ties their values to those columns.
     */
    public static final DoubleProperty demandRequireHour = new DoubleProperty(TrainInfoIntro.class, "demandRequireHour");

    public static final DoubleProperty demandOptionHour = new DoubleProperty(TrainInfoIntro.class, "demandOptionHour");

    public static final DoubleProperty demandCourseHour = new DoubleProperty(TrainInfoIntro.class, "demandCourseHour");

    /**
     * serverTime is stored as text like the other time columns, so the same string-ordering rule
     * applies to it.
     */
    public static final Property<String> serverTime = new Property<>(TrainInfoIntro.class, "serverTime");

    public static final IntProperty unlockCriteria = new IntProperty(TrainInfoIntro.class, "unlockCriteria");

    public static final IntProperty selectCourseConfig = new IntProperty(TrainInfoIntro.class, "selectCourseConfig");

    public static final Property<String> selectCourseCaption = new Property<>(TrainInfoIntro.class, "selectCourseCaption");

    public static final IntProperty visibleConfig = new IntProperty(TrainInfoIntro.class, "visibleConfig");

    /**
     * Lets DBFlow's content-provider support find a column by name. It delegates to getProperty,
     * so an unknown name throws the same IllegalArgumentException and never yields null.
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        @Override
        public IProperty fromName(String columnName) {
            return TrainInfoIntro_Table.getProperty(columnName);
        }
    };

    /**
     * Builds a new array on each call, so a caller can reorder or overwrite it without affecting
     * other callers. It holds all 31 handles in declaration order.
     */
    public static final IProperty[] getAllColumnProperties() {
        return new IProperty[]{id, projectId, title, description, coverUrl, cover, attention, requireCourseCount, optionCourseCount, examCount, userCount, requireHour, optionHour, courseHour, registStartTime, registEndTime, studyTimeLimitType, studyStartTime, studyEndTime, studyDays, registType, registNumLimit, registAttention, demandRequireHour, demandOptionHour, demandCourseHour, serverTime, unlockCriteria, selectCourseConfig, selectCourseCaption, visibleConfig};
    }

    /**
     * Maps a column name to its property. QueryBuilder.quoteIfNeeded brings the name into the backtick-quoted form used
     * by the cases, so "id" and "`id`" both reach the first case, if f adds quotes that are
     * missing.
     */
    public static BaseProperty getProperty(String columnName) {
        // A string switch compares with equals, so matching is case-sensitive: "projectid" becomes
        // "`projectid`", misses the "`projectId`" case and falls to the default.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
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

            // Any name outside the 31 cases ends here, including a name from another table such as
            // trainId. Callers therefore get an exception and never null.
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
}
