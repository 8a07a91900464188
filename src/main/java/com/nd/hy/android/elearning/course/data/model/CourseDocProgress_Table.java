package com.nd.hy.android.elearning.course.data.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.d_2;
import com.raizlabs.android.dbflow.sql.language.a.a_2;
import com.raizlabs.android.dbflow.sql.language.a.f;
import com.raizlabs.android.dbflow.sql.language.a.i;
import com.raizlabs.android.dbflow.sql.language.a.j;

/**
 * Column properties for `course_doc_progress`; the adapter and container take column names and
 * keys from these.
 */
public final class CourseDocProgress_Table {

    public static final BaseContentProvider.a_2 PROPERTY_CONVERTER = new BaseContentProvider.a_2() {
        @Override
        public f fromName(String propertyName) {
            return CourseDocProgress_Table.getProperty(propertyName);
        }
    };

    public static final j<String> doc_id = new j<>(CourseDocProgress.class, "doc_id");

    public static final i _id = new i(CourseDocProgress.class, "_id");

    public static final j<String> course_id = new j<>(CourseDocProgress.class, "course_id");

    public static final j<String> user_id = new j<>(CourseDocProgress.class, "user_id");

    public static final j<ProgressData> progress_data = new j<>(CourseDocProgress.class, "progress_data");

    /**
     * Order matches the creation query: doc_id, _id, course_id, user_id, progress_data.
     */
    public static final f[] getAllColumnProperties() {
        return new f[]{doc_id,_id,course_id,user_id,progress_data};
    }

    /**
     * The name is passed through d_2.f first, and the cases are the backtick-quoted names, for
     * example "`user_id`".
     */
    public static a_2 getProperty(String columnName) {
        switch (d_2.f(columnName)) {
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
                // An unknown name throws instead of returning null, so callers can never get a
                // null property.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

}
