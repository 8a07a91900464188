/*
 * Declares one DBFlow property object for each column of course_exam_list, which
 * CourseExamItem_Adapter uses for cursor keys and for its key conditions. getAllColumnProperties
 * lists them in table order, getProperty finds one by column name, and PROPERTY_CONVERTER hands
 * that lookup to DBFlow's content provider support.
 */
package com.nd.hy.android.elearning.course.data.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class CourseExamItem_Table {
    /**
     * Delegates to getProperty, so an unknown name throws the same IllegalArgumentException.
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        @Override
        public IProperty fromName(String columnName) {
            return CourseExamItem_Table.getProperty(columnName);
        }
    };

    /**
     * These names must match the SQL in the adapter's creation and insert queries and its cursor
     * lookups. String columns use Property<String>, and int columns use IntProperty, which takes
     * int arguments in its conditions.
     */
    public static final Property<String> _id = new Property<String>(CourseExamItem.class, "_id");

    public static final Property<String> course_id = new Property<String>(CourseExamItem.class, "course_id");

    public static final Property<String> user_id = new Property<String>(CourseExamItem.class, "user_id");

    public static final Property<String> title = new Property<String>(CourseExamItem.class, "title");

    public static final IntProperty duration = new IntProperty(CourseExamItem.class, "duration");

    public static final Property<String> begin_time = new Property<String>(CourseExamItem.class, "begin_time");

    public static final Property<String> end_time = new Property<String>(CourseExamItem.class, "end_time");

    public static final IntProperty exam_chance = new IntProperty(CourseExamItem.class, "exam_chance");

    public static final IntProperty passing_score = new IntProperty(CourseExamItem.class, "passing_score");

    public static final IntProperty total_score = new IntProperty(CourseExamItem.class, "total_score");

    public static final IntProperty progress_percent_condition = new IntProperty(CourseExamItem.class, "progress_percent_condition");

    public static final IntProperty course_regist_type = new IntProperty(CourseExamItem.class, "course_regist_type");

    /**
     * Typed as the entity class, while the column itself holds the text produced by
     * UserExamVoConverter.
     */
    public static final Property<CourseExamItem.UserExamVoEntity> user_exam_vo = new Property<CourseExamItem.UserExamVoEntity>(CourseExamItem.class, "user_exam_vo");

    /**
     * Builds a new array on each call, in the same order as the adapter's creation and insert
     * column lists, so a caller that changes the array affects no other caller.
     */
    public static final IProperty[] getAllColumnProperties() {
        return new IProperty[]{
        _id, course_id, user_id, title, duration, begin_time, end_time, exam_chance, passing_score, total_score, progress_percent_condition, course_regist_type, user_exam_vo};
    }

    /**
     * Returns the shared static property, not a copy. A name that matches none of the thirteen
     * cases reaches default and throws IllegalArgumentException instead of returning null.
     */
    public static BaseProperty getProperty(String columnName) {
        BaseProperty property;
        // The name is passed through QueryBuilder.quoteIfNeeded first and then matched against backtick-quoted names;
        // for example "`title`" selects title.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`_id`":
                property = _id;
                break;
            case "`course_id`":
                property = course_id;
                break;
            case "`user_id`":
                property = user_id;
                break;
            case "`title`":
                property = title;
                break;
            case "`duration`":
                property = duration;
                break;
            case "`begin_time`":
                property = begin_time;
                break;
            case "`end_time`":
                property = end_time;
                break;
            case "`exam_chance`":
                property = exam_chance;
                break;
            case "`passing_score`":
                property = passing_score;
                break;
            case "`total_score`":
                property = total_score;
                break;
            case "`progress_percent_condition`":
                property = progress_percent_condition;
                break;
            case "`course_regist_type`":
                property = course_regist_type;
                break;
            case "`user_exam_vo`":
                property = user_exam_vo;
                break;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
        return property;
    }
}
