/*
 * Describes the five columns of the CourseVideoProgress table as DBFlow property objects for typed
 * queries, and maps column names back to those objects. The content provider converter and
 * getProperty share one lookup, so a name resolves the same way on both paths.
 */
package com.nd.hy.android.elearning.course.data.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class CourseVideoProgress_Table {
    /**
     * Used when a DBFlow content provider turns a column name into a property; it only delegates,
     * so an unknown name throws just as it does in getProperty.
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        @Override
        public IProperty fromName(String name) {
            return CourseVideoProgress_Table.getProperty(name);
        }
    };

    public static final Property<String> video_id = new Property<String>(CourseVideoProgress.class,"video_id");

    public static final LongProperty _id = new LongProperty(CourseVideoProgress.class,"_id");

    public static final Property<String> course_id = new Property<String>(CourseVideoProgress.class,"course_id");

    public static final Property<String> user_id = new Property<String>(CourseVideoProgress.class,"user_id");

    public static final Property<ProgressData> progress_data = new Property<ProgressData>(CourseVideoProgress.class,"progress_data");

    /**
     * Returns a new array on each call, in declaration order, so a caller may change it freely.
     */
    public static final IProperty[] getAllColumnProperties() {
        return new IProperty[]{video_id,_id,course_id,user_id,progress_data};
    }

    public static BaseProperty getProperty(String name) {
        // quoteIfNeeded wraps a bare name in backticks, so "user_id" and "`user_id`" both reach
        // the user_id case; any other name throws IllegalArgumentException.
        switch(QueryBuilder.quoteIfNeeded(name)) {
            case "`video_id`":
                return video_id;
            case "`_id`":
                return _id;
            case "`course_id`":
                return course_id;
            case "`user_id`":
                return user_id;
            case "`progress_data`":
                return progress_data;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
}
