package com.nd.hy.android.elearning.course.data.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.d_2;
import com.raizlabs.android.dbflow.sql.language.a.a_2;
import com.raizlabs.android.dbflow.sql.language.a.f;
import com.raizlabs.android.dbflow.sql.language.a.h;
import com.raizlabs.android.dbflow.sql.language.a.j;

public final class CourseExamItem_Table {
    /**
     * Lets a content provider resolve column names to properties through getProperty, so it throws
     * on unknown names in the same way.
     */
    public static final BaseContentProvider.a_2 PROPERTY_CONVERTER = new BaseContentProvider.a_2() {
        @Override
        public f fromName(String columnName) {
            return CourseExamItem_Table.getProperty(columnName);
        }
    };

    public static final j<String> _id = new j<String>(CourseExamItem.class, "_id");

    public static final j<String> course_id = new j<String>(CourseExamItem.class, "course_id");

    public static final j<String> user_id = new j<String>(CourseExamItem.class, "user_id");

    public static final j<String> title = new j<String>(CourseExamItem.class, "title");

    public static final h duration = new h(CourseExamItem.class, "duration");

    public static final j<String> begin_time = new j<String>(CourseExamItem.class, "begin_time");

    public static final j<String> end_time = new j<String>(CourseExamItem.class, "end_time");

    public static final h exam_chance = new h(CourseExamItem.class, "exam_chance");

    public static final h passing_score = new h(CourseExamItem.class, "passing_score");

    public static final h total_score = new h(CourseExamItem.class, "total_score");

    public static final h progress_percent_condition = new h(CourseExamItem.class, "progress_percent_condition");

    public static final h course_regist_type = new h(CourseExamItem.class, "course_regist_type");

    /**
     * Typed as the entity, but the column holds the converter's string.
     */
    public static final j<CourseExamItem.UserExamVoEntity> user_exam_vo = new j<CourseExamItem.UserExamVoEntity>(CourseExamItem.class, "user_exam_vo");

    /**
     * Returns a new array on every call, in the same order as the insert columns.
     */
    public static final f[] getAllColumnProperties() {
        return new f[]{
        _id, course_id, user_id, title, duration, begin_time, end_time, exam_chance, passing_score, total_score, progress_percent_condition, course_regist_type, user_exam_vo};
    }

    public static a_2 getProperty(String columnName) {
        a_2 property;
        // The name is passed through d_2.f first and then matched against backtick-quoted names;
        // for example "`title`" selects title.
        switch (d_2.f(columnName)) {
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
                // Any name outside these thirteen columns fails here instead of returning null.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
        return property;
    }
}
