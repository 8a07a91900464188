/*
 * Declares the typed column properties of `course_doc_progress`, which the adapter and container
 * use for ContentValues keys, cursor keys and the `_id` condition. getProperty turns a column name
 * back into its property, and PROPERTY_CONVERTER passes that lookup to DBFlow's content provider
 * support.
 */
package com.nd.hy.android.elearning.course.data.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class CourseDocProgress_Table {

    /**
     * Delegates to getProperty, so an unknown name throws here as well rather than returning null.
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        @Override
        public IProperty fromName(String propertyName) {
            return CourseDocProgress_Table.getProperty(propertyName);
        }
    };

    public static final Property<String> doc_id = new Property<>(CourseDocProgress.class, "doc_id");

    public static final LongProperty _id = new LongProperty(CourseDocProgress.class, "_id");

    public static final Property<String> course_id = new Property<>(CourseDocProgress.class, "course_id");

    public static final Property<String> user_id = new Property<>(CourseDocProgress.class, "user_id");

    /**
     * The property is typed ProgressData although the column is TEXT; the conversion happens in
     * the adapter and container, not here.
     */
    public static final Property<ProgressData> progress_data = new Property<>(CourseDocProgress.class, "progress_data");

    public static final IProperty[] getAllColumnProperties() {
        // Builds a new array on each call, listed in the creation query's column order rather than
        // the insert queries' order.
        return new IProperty[]{doc_id,_id,course_id,user_id,progress_data};
    }

    /**
     * The name is passed through QueryBuilder.quoteIfNeeded first, and the cases are the backtick-quoted names, for
     * example "`user_id`".
     */
    public static BaseProperty getProperty(String columnName) {
        // An unknown name throws instead of returning null, so a wrong column name fails at the
        // call rather than later in a query.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`doc_id`":
                return doc_id;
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
