/*
 * Maps StudyLog objects to rows of the SQLite table `StudyLog` for DBFlow, reading and writing the
 * model's fields directly rather than through accessors. A row holds the key id followed by ten
 * data columns in a fixed order. The insert binders leave id out so SQLite assigns it, and
 * updateAutoIncrement copies the new key back. The full binders put id first and then delegate to
 * the insert binders. loadFromCursor reads rows back by column name, and exists and
 * getPrimaryConditionClause identify a row by id alone. Column lookups are passed on to
 * StudyLog_Table.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class StudyLog_Adapter extends ModelAdapter<StudyLog> {
    public StudyLog_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<StudyLog> getModelClass() {
        return StudyLog.class;
    }

    @Override
    public final String getTableName() {
        return "`StudyLog`";
    }

    @Override
    public final void updateAutoIncrement(StudyLog model, Number id) {
        // Stores the id SQLite generated for a new insert in the field id. longValue() accepts any
        // Number type.
        model.id = id.longValue();
    }

    @Override
    public final Number getAutoIncrementingId(StudyLog model) {
        return model.id;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        // Unquoted name of the AUTOINCREMENT key column.
        return "id";
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.language.property.IProperty[] getAllColumnProperties() {
        return StudyLog_Table.getAllColumnProperties();
    }

    @Override
    public final void bindToInsertValues(ContentValues values, StudyLog model) {
        // Leaves id out so the database assigns it. logId, taskId and studyDate are null-checked
        // and stored as SQL NULL when absent. Every numeric field, including the three status
        // ints, is always written.
        if (model.logId != null) {
            values.put(StudyLog_Table.logId.getCursorKey(), model.logId);
        } else {
            values.putNull(StudyLog_Table.logId.getCursorKey());
        }

        values.put(StudyLog_Table.projectId.getCursorKey(), Integer.valueOf(model.projectId));
        if (model.taskId != null) {
            values.put(StudyLog_Table.taskId.getCursorKey(), model.taskId);
        } else {
            values.putNull(StudyLog_Table.taskId.getCursorKey());
        }

        values.put(StudyLog_Table.userId.getCursorKey(), Long.valueOf(model.userId));
        if (model.studyDate != null) {
            values.put(StudyLog_Table.studyDate.getCursorKey(), model.studyDate);
        } else {
            values.putNull(StudyLog_Table.studyDate.getCursorKey());
        }

        values.put(StudyLog_Table.studyDuration.getCursorKey(), Integer.valueOf(model.studyDuration));
        // The float is boxed as a Float and stored in the REAL column.
        values.put(StudyLog_Table.userCourseHours.getCursorKey(), Float.valueOf(model.userCourseHours));
        values.put(StudyLog_Table.dailyTaskIsFinish.getCursorKey(), Integer.valueOf(model.dailyTaskIsFinish));
        values.put(StudyLog_Table.hasStudyTask.getCursorKey(), Integer.valueOf(model.hasStudyTask));
        values.put(StudyLog_Table.isWeekFinished.getCursorKey(), Integer.valueOf(model.isWeekFinished));
    }

    @Override
    public final void bindToContentValues(ContentValues values, StudyLog model) {
        // Adds id before the data columns, so these values identify the row as well as its
        // contents.
        values.put(StudyLog_Table.id.getCursorKey(), Long.valueOf(model.id));
        this.bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, StudyLog model, int start) {
        // Positions start+1 to start+10 follow the column list of getInsertStatementQuery. With
        // start 0 they fill that query's ten placeholders. With start 1 they fill placeholders 2
        // to 11 of the compiled query.
        if (model.logId != null) {
            statement.bindString(start + 1, model.logId);
        } else {
            statement.bindNull(start + 1);
        }

        statement.bindLong(start + 2, model.projectId);
        if (model.taskId != null) {
            statement.bindString(start + 3, model.taskId);
        } else {
            statement.bindNull(start + 3);
        }

        statement.bindLong(start + 4, model.userId);
        if (model.studyDate != null) {
            statement.bindString(start + 5, model.studyDate);
        } else {
            statement.bindNull(start + 5);
        }

        statement.bindLong(start + 6, model.studyDuration);
        // bindDouble widens the float to double without loss, and loadFromCursor narrows it back
        // with getFloat. So a stored value such as 1.5F reads back as exactly 1.5F.
        statement.bindDouble(start + 7, model.userCourseHours);
        statement.bindLong(start + 8, model.dailyTaskIsFinish);
        statement.bindLong(start + 9, model.hasStudyTask);
        statement.bindLong(start + 10, model.isWeekFinished);
    }

    @Override
    public final void bindToStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, StudyLog model) {
        // id takes placeholder 1, and start 1 moves the other ten columns to placeholders 2 to 11.
        statement.bindLong(1, model.id);
        this.bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final String getInsertStatementQuery() {
        // Ten placeholders without id, matching bindToInsertStatement with start 0.
        return "INSERT INTO `StudyLog`(`logId`,`projectId`,`taskId`,`userId`,`studyDate`,`studyDuration`,`userCourseHours`,`dailyTaskIsFinish`,`hasStudyTask`,`isWeekFinished`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Eleven placeholders with id first. Their order must match bindToStatement.
        return "INSERT INTO `StudyLog`(`id`,`logId`,`projectId`,`taskId`,`userId`,`studyDate`,`studyDuration`,`userCourseHours`,`dailyTaskIsFinish`,`hasStudyTask`,`isWeekFinished`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // userCourseHours is the only REAL column. The three status ints and the other numbers are
        // INTEGER. AUTOINCREMENT stops SQLite from reusing the id of a deleted row.
        return "CREATE TABLE IF NOT EXISTS `StudyLog`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`logId` TEXT,`projectId` INTEGER,`taskId` TEXT,`userId` INTEGER,`studyDate` TEXT,`studyDuration` INTEGER,`userCourseHours` REAL,`dailyTaskIsFinish` INTEGER,`hasStudyTask` INTEGER,`isWeekFinished` INTEGER);";
    }

    @Override
    public final void loadFromCursor(Cursor cursor, StudyLog model) {
        // The lookup is by name, so the order of columns in the cursor does not matter. A missing
        // column (index -1) or a NULL value sets 0, 0.0F or null. For example, a row whose
        // studyDate is NULL loads with studyDate null. indexid is reused below for each column in
        // turn.
        int indexid = cursor.getColumnIndex("id");
        if (indexid != -1 && !cursor.isNull(indexid)) {
            model.id = cursor.getLong(indexid);
        } else {
            model.id = 0L;
        }

        indexid = cursor.getColumnIndex("logId");
        if (indexid != -1 && !cursor.isNull(indexid)) {
            model.logId = cursor.getString(indexid);
        } else {
            model.logId = null;
        }

        indexid = cursor.getColumnIndex("projectId");
        if (indexid != -1 && !cursor.isNull(indexid)) {
            model.projectId = cursor.getInt(indexid);
        } else {
            model.projectId = 0;
        }

        indexid = cursor.getColumnIndex("taskId");
        if (indexid != -1 && !cursor.isNull(indexid)) {
            model.taskId = cursor.getString(indexid);
        } else {
            model.taskId = null;
        }

        indexid = cursor.getColumnIndex("userId");
        if (indexid != -1 && !cursor.isNull(indexid)) {
            model.userId = cursor.getLong(indexid);
        } else {
            model.userId = 0L;
        }

        indexid = cursor.getColumnIndex("studyDate");
        if (indexid != -1 && !cursor.isNull(indexid)) {
            model.studyDate = cursor.getString(indexid);
        } else {
            model.studyDate = null;
        }

        indexid = cursor.getColumnIndex("studyDuration");
        if (indexid != -1 && !cursor.isNull(indexid)) {
            model.studyDuration = cursor.getInt(indexid);
        } else {
            model.studyDuration = 0;
        }

        indexid = cursor.getColumnIndex("userCourseHours");
        if (indexid != -1 && !cursor.isNull(indexid)) {
            // getFloat reads the REAL value, which bindToInsertStatement stored as a widened
            // double.
            model.userCourseHours = cursor.getFloat(indexid);
        } else {
            model.userCourseHours = 0.0F;
        }

        indexid = cursor.getColumnIndex("dailyTaskIsFinish");
        if (indexid != -1 && !cursor.isNull(indexid)) {
            model.dailyTaskIsFinish = cursor.getInt(indexid);
        } else {
            model.dailyTaskIsFinish = 0;
        }

        indexid = cursor.getColumnIndex("hasStudyTask");
        if (indexid != -1 && !cursor.isNull(indexid)) {
            model.hasStudyTask = cursor.getInt(indexid);
        } else {
            model.hasStudyTask = 0;
        }

        indexid = cursor.getColumnIndex("isWeekFinished");
        if (indexid != -1 && !cursor.isNull(indexid)) {
            model.isWeekFinished = cursor.getInt(indexid);
        } else {
            model.isWeekFinished = 0;
        }

    }

    @Override
    public final boolean exists(StudyLog model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        // Returns false for an id of 0 or less without querying the database. Otherwise it returns
        // true only when a COUNT of rows with the same id is above zero.
        return model.id > 0L && new Select(Method.count()).from(StudyLog.class).where(new SQLCondition[]{this.getPrimaryConditionClause(model)}).count(wrapper) > 0L;
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(StudyLog model) {
        com.raizlabs.android.dbflow.sql.language.ConditionGroup clause = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
        // The single condition id = model.id, used by exists.
        clause.and(StudyLog_Table.id.is(model.id));
        return clause;
    }

    @Override
    public final StudyLog newInstance() {
        // Needs StudyLog to have a no-argument constructor.
        return new StudyLog();
    }

    @Override
    public final BaseProperty getProperty(String columnName) {
        // An unknown column name makes StudyLog_Table.getProperty throw rather than return null.
        return StudyLog_Table.getProperty(columnName);
    }
}
