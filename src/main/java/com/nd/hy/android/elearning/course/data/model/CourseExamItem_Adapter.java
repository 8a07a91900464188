/*
 * Maps CourseExamItem objects to and from rows of the course_exam_list table for DBFlow. Writes go
 * through bindToInsertValues for ContentValues or through bindToInsertStatement for the prepared
 * INSERT, and both handle the thirteen columns in the order of getInsertStatementQuery. Reads go
 * through loadFromCursor, which fills an existing instance column by column. The UserExamVoEntity
 * field is turned into text by one shared UserExamVoConverter on the way in and parsed back on the
 * way out. exists finds a row by the clause from getPrimaryConditionClause, built on the composite
 * key of _id, course_id and user_id.
 */
package com.nd.hy.android.elearning.course.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class CourseExamItem_Adapter extends ModelAdapter<CourseExamItem> {
    /**
     * A single converter instance serves every write and read; the converter class has no fields,
     * so sharing it carries no state between calls.
     */
    private final CourseExamItem.UserExamVoEntity.UserExamVoConverter typeConverterUserExamVoConverter = new CourseExamItem.UserExamVoEntity.UserExamVoConverter();

    public CourseExamItem_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<CourseExamItem> getModelClass() {
        return CourseExamItem.class;
    }

    @Override
    public final String getTableName() {
        // Backtick-quoted to match the quoted names in the SQL strings below.
        return "`course_exam_list`";
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.language.property.IProperty[] getAllColumnProperties() {
        return CourseExamItem_Table.getAllColumnProperties();
    }

    @Override
    public final void bindToInsertValues(ContentValues values, CourseExamItem model) {
        if (model.getId() != null) {
            values.put(CourseExamItem_Table._id.getCursorKey(), model.getId());
        } else {
            values.putNull(CourseExamItem_Table._id.getCursorKey());
        }
        if (model.getCourseId() != null) {
            values.put(CourseExamItem_Table.course_id.getCursorKey(), model.getCourseId());
        } else {
            values.putNull(CourseExamItem_Table.course_id.getCursorKey());
        }
        if (model.getUserId() != null) {
            values.put(CourseExamItem_Table.user_id.getCursorKey(), model.getUserId());
        } else {
            values.putNull(CourseExamItem_Table.user_id.getCursorKey());
        }
        if (model.getTitle() != null) {
            values.put(CourseExamItem_Table.title.getCursorKey(), model.getTitle());
        } else {
            values.putNull(CourseExamItem_Table.title.getCursorKey());
        }
        values.put(CourseExamItem_Table.duration.getCursorKey(), model.getDuration());
        if (model.getBeginTime() != null) {
            values.put(CourseExamItem_Table.begin_time.getCursorKey(), model.getBeginTime());
        } else {
            values.putNull(CourseExamItem_Table.begin_time.getCursorKey());
        }
        if (model.getEndTime() != null) {
            values.put(CourseExamItem_Table.end_time.getCursorKey(), model.getEndTime());
        } else {
            values.putNull(CourseExamItem_Table.end_time.getCursorKey());
        }
        values.put(CourseExamItem_Table.exam_chance.getCursorKey(), model.getExamChance());
        values.put(CourseExamItem_Table.passing_score.getCursorKey(), model.getPassingScore());
        values.put(CourseExamItem_Table.total_score.getCursorKey(), model.getTotalScore());
        values.put(CourseExamItem_Table.progress_percent_condition.getCursorKey(), model.getProgressPercentCondition());
        values.put(CourseExamItem_Table.course_regist_type.getCursorKey(), model.getCourseRegistType());
        // The converter runs only for a non-null entity. Its result is checked again, so a null
        // returned by the converter also ends as putNull.
        String refuserExamVo;
        if (model.getUserExamVo() != null) {
            refuserExamVo = typeConverterUserExamVoConverter.getDBValue(model.getUserExamVo());
        } else {
            refuserExamVo = null;
        }
        if (refuserExamVo != null) {
            values.put(CourseExamItem_Table.user_exam_vo.getCursorKey(), refuserExamVo);
        } else {
            values.putNull(CourseExamItem_Table.user_exam_vo.getCursorKey());
        }
    }

    @Override
    public final void bindToContentValues(ContentValues values, CourseExamItem model) {
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, CourseExamItem model, int start) {
        if (model.getId() != null) {
            statement.bindString(start + 1, model.getId());
        } else {
            statement.bindNull(start + 1);
        }
        if (model.getCourseId() != null) {
            statement.bindString(start + 2, model.getCourseId());
        } else {
            statement.bindNull(start + 2);
        }
        if (model.getUserId() != null) {
            statement.bindString(start + 3, model.getUserId());
        } else {
            statement.bindNull(start + 3);
        }
        if (model.getTitle() != null) {
            statement.bindString(start + 4, model.getTitle());
        } else {
            statement.bindNull(start + 4);
        }
        // Primitive ints need no null check and are widened to long for binding.
        statement.bindLong(start + 5, model.getDuration());
        if (model.getBeginTime() != null) {
            statement.bindString(start + 6, model.getBeginTime());
        } else {
            statement.bindNull(start + 6);
        }
        if (model.getEndTime() != null) {
            statement.bindString(start + 7, model.getEndTime());
        } else {
            statement.bindNull(start + 7);
        }
        statement.bindLong(start + 8, model.getExamChance());
        statement.bindLong(start + 9, model.getPassingScore());
        statement.bindLong(start + 10, model.getTotalScore());
        statement.bindLong(start + 11, model.getProgressPercentCondition());
        statement.bindLong(start + 12, model.getCourseRegistType());
        String refuserExamVo;
        if (model.getUserExamVo() != null) {
            refuserExamVo = typeConverterUserExamVoConverter.getDBValue(model.getUserExamVo());
        } else {
            refuserExamVo = null;
        }
        if (refuserExamVo != null) {
            statement.bindString(start + 13, refuserExamVo);
        } else {
            statement.bindNull(start + 13);
        }
    }

    @Override
    public final void bindToStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, CourseExamItem model) {
        // An offset of 0 fills parameters 1 to 13 of the insert statement.
        bindToInsertStatement(statement, model, 0);
    }

    @Override
    public final String getInsertStatementQuery() {
        // Same text as getCompiledStatementQuery; the placeholders must stay in step with the
        // binding order above.
        return "INSERT INTO `course_exam_list`(`_id`,`course_id`,`user_id`,`title`,`duration`,`begin_time`,`end_time`,`exam_chance`,`passing_score`,`total_score`,`progress_percent_condition`,`course_regist_type`,`user_exam_vo`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `course_exam_list`(`_id`,`course_id`,`user_id`,`title`,`duration`,`begin_time`,`end_time`,`exam_chance`,`passing_score`,`total_score`,`progress_percent_condition`,`course_regist_type`,`user_exam_vo`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // Column types follow the Java types: TEXT for strings and for the converted
        // UserExamVoEntity, INTEGER for ints. Because of the composite PRIMARY KEY, two rows with
        // the same three non-null key values cannot coexist. IF NOT EXISTS makes running the
        // statement again a no-op.
        return "CREATE TABLE IF NOT EXISTS `course_exam_list`(`_id` TEXT,`course_id` TEXT,`user_id` TEXT,`title` TEXT,`duration` INTEGER,`begin_time` TEXT,`end_time` TEXT,`exam_chance` INTEGER,`passing_score` INTEGER,`total_score` INTEGER,`progress_percent_condition` INTEGER,`course_regist_type` INTEGER,`user_exam_vo` TEXT, PRIMARY KEY(`_id`,`course_id`,`user_id`));";
    }

    @Override
    public final void loadFromCursor(Cursor cursor, CourseExamItem model) {
        int index_id = cursor.getColumnIndex("_id");
        if (index_id != -1 && !cursor.isNull(index_id)) {
            model.setId(cursor.getString(index_id));
        } else {
            model.setId(null);
        }
        int indexcourse_id = cursor.getColumnIndex("course_id");
        if (indexcourse_id != -1 && !cursor.isNull(indexcourse_id)) {
            model.setCourseId(cursor.getString(indexcourse_id));
        } else {
            model.setCourseId(null);
        }
        int indexuser_id = cursor.getColumnIndex("user_id");
        if (indexuser_id != -1 && !cursor.isNull(indexuser_id)) {
            model.setUserId(cursor.getString(indexuser_id));
        } else {
            model.setUserId(null);
        }
        int indextitle = cursor.getColumnIndex("title");
        if (indextitle != -1 && !cursor.isNull(indextitle)) {
            model.setTitle(cursor.getString(indextitle));
        } else {
            model.setTitle(null);
        }
        int indexduration = cursor.getColumnIndex("duration");
        if (indexduration != -1 && !cursor.isNull(indexduration)) {
            model.setDuration(cursor.getInt(indexduration));
        } else {
            model.setDuration(0);
        }
        int indexbegin_time = cursor.getColumnIndex("begin_time");
        if (indexbegin_time != -1 && !cursor.isNull(indexbegin_time)) {
            model.setBeginTime(cursor.getString(indexbegin_time));
        } else {
            model.setBeginTime(null);
        }
        int indexend_time = cursor.getColumnIndex("end_time");
        if (indexend_time != -1 && !cursor.isNull(indexend_time)) {
            model.setEndTime(cursor.getString(indexend_time));
        } else {
            model.setEndTime(null);
        }
        int indexexam_chance = cursor.getColumnIndex("exam_chance");
        if (indexexam_chance != -1 && !cursor.isNull(indexexam_chance)) {
            model.setExamChance(cursor.getInt(indexexam_chance));
        } else {
            model.setExamChance(0);
        }
        int indexpassing_score = cursor.getColumnIndex("passing_score");
        if (indexpassing_score != -1 && !cursor.isNull(indexpassing_score)) {
            model.setPassingScore(cursor.getInt(indexpassing_score));
        } else {
            model.setPassingScore(0);
        }
        int indextotal_score = cursor.getColumnIndex("total_score");
        if (indextotal_score != -1 && !cursor.isNull(indextotal_score)) {
            model.setTotalScore(cursor.getInt(indextotal_score));
        } else {
            model.setTotalScore(0);
        }
        int indexprogress_percent_condition = cursor.getColumnIndex("progress_percent_condition");
        if (indexprogress_percent_condition != -1 && !cursor.isNull(indexprogress_percent_condition)) {
            model.setProgressPercentCondition(cursor.getInt(indexprogress_percent_condition));
        } else {
            model.setProgressPercentCondition(0);
        }
        int indexcourse_regist_type = cursor.getColumnIndex("course_regist_type");
        if (indexcourse_regist_type != -1 && !cursor.isNull(indexcourse_regist_type)) {
            model.setCourseRegistType(cursor.getInt(indexcourse_regist_type));
        } else {
            model.setCourseRegistType(0);
        }
        // The stored text is parsed back only when the column exists and is non-NULL; otherwise
        // the field is set to null without calling the converter.
        int indexuser_exam_vo = cursor.getColumnIndex("user_exam_vo");
        if (indexuser_exam_vo != -1 && !cursor.isNull(indexuser_exam_vo)) {
            model.setUserExamVo(typeConverterUserExamVoConverter.getModelValue(cursor.getString(indexuser_exam_vo)));
        } else {
            model.setUserExamVo(null);
        }
    }

    @Override
    public final boolean exists(CourseExamItem model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        return new Select(Method.count())
        .from(CourseExamItem.class)
        .where(new SQLCondition[]{getPrimaryConditionClause(model)})
        .count(wrapper) > 0;
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(CourseExamItem model) {
        com.raizlabs.android.dbflow.sql.language.ConditionGroup clause = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
        clause.and(((Property) CourseExamItem_Table._id).eq((Object) model.getId()));
        clause.and(((Property) CourseExamItem_Table.course_id).eq((Object) model.getCourseId()));
        clause.and(((Property) CourseExamItem_Table.user_id).eq((Object) model.getUserId()));
        return clause;
    }

    @Override
    public final CourseExamItem newInstance() {
        return new CourseExamItem();
    }

    @Override
    public final BaseProperty getProperty(String name) {
        return CourseExamItem_Table.getProperty(name);
    }
}
