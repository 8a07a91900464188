/*
 * Maps StudyTaskInfo objects to and from rows of the StudyTaskInfo SQLite table through DBFlow's
 * ModelAdapter. Writes go through either ContentValues (bindToContentValues, then
 * bindToInsertValues) or a prepared statement (bindToStatement, then bindToInsertStatement). Reads
 * go through loadFromCursor, and column metadata comes from StudyTaskInfo_Table. The did column is
 * an autoincrement key: plain inserts leave it out so SQLite assigns it, and updateAutoIncrement
 * copies the new id back onto the model. Statement placeholders are bound by position, so every
 * bind method must keep the exact column order of the two insert query strings.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.nd.hy.android.elearning.compulsory.data.model.converter.TaskDetailInfoConverter;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class StudyTaskInfo_Adapter extends ModelAdapter<StudyTaskInfo> {
    /**
     * A single converter instance is shared by both bind paths and by loadFromCursor, turning
     * TaskDetailInfo into its TEXT column form and back.
     */
    private final TaskDetailInfoConverter typeConverterTaskDetailInfoConverter = new TaskDetailInfoConverter();


    /**
     * The holder argument is not used; only the database definition reaches the superclass.
     */
    public StudyTaskInfo_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<StudyTaskInfo> getModelClass() {
        return StudyTaskInfo.class;
    }

    /**
     * Returned already wrapped in backticks, so it can be placed directly into SQL text.
     */
    @Override
    public final String getTableName() {
        return "`StudyTaskInfo`";
    }

    /**
     * Stores the id produced by an insert that omitted did back on the model, so
     * getPrimaryConditionClause and exists() then target that row.
     */
    @Override
    public final void updateAutoIncrement(StudyTaskInfo model, Number id) {
        model.did = id.longValue();
    }

    @Override
    public final Number getAutoIncrementingId(StudyTaskInfo model) {
        return model.did;
    }

    /**
     * Must name the column declared INTEGER PRIMARY KEY AUTOINCREMENT in getCreationQuery.
     */
    @Override
    public final String getAutoIncrementingColumnName() {
        return "did";
    }

    /**
     * Builds a new array on each call, with did first and then the other columns in insert order.
     */
    @Override
    public final com.raizlabs.android.dbflow.sql.language.property.IProperty[] getAllColumnProperties() {
        return StudyTaskInfo_Table.getAllColumnProperties();
    }

    /**
     * Fills ContentValues for every column except did, so an insert built from these values leaves
     * the key to SQLite. Nullable String columns are written with putNull rather than skipped,
     * which keeps the key present so that writing these values also clears a stored value. Numeric
     * values are put without any null check.
     */
    @Override
    public final void bindToInsertValues(ContentValues values, StudyTaskInfo model) {
        // The field is read directly here, while every other column goes through a getter. The
        // column name is TaskType, with a capital T.
        values.put(StudyTaskInfo_Table.TaskType.getCursorKey(), model.taskType);
        values.put(StudyTaskInfo_Table.rankNum.getCursorKey(), model.getRankNum());
        if (model.getBeginStudyTime() != null) {
            values.put(StudyTaskInfo_Table.beginStudyTime.getCursorKey(), model.getBeginStudyTime());
        } else {
            values.putNull(StudyTaskInfo_Table.beginStudyTime.getCursorKey());
        }
        values.put(StudyTaskInfo_Table.finishCourseCount.getCursorKey(), model.getFinishCourseCount());
        values.put(StudyTaskInfo_Table.finishPercent.getCursorKey(), model.getFinishPercent());
        if (model.getFinishTime() != null) {
            values.put(StudyTaskInfo_Table.finishTime.getCursorKey(), model.getFinishTime());
        } else {
            values.putNull(StudyTaskInfo_Table.finishTime.getCursorKey());
        }
        values.put(StudyTaskInfo_Table.finsihExamCount.getCursorKey(), model.getFinsihExamCount());
        if (model.getStudyTaskid() != null) {
            values.put(StudyTaskInfo_Table.studyTaskid.getCursorKey(), model.getStudyTaskid());
        } else {
            values.putNull(StudyTaskInfo_Table.studyTaskid.getCursorKey());
        }
        values.put(StudyTaskInfo_Table.isFinish.getCursorKey(), model.getIsFinish());
        if (model.getLastStudyTime() != null) {
            values.put(StudyTaskInfo_Table.lastStudyTime.getCursorKey(), model.getLastStudyTime());
        } else {
            values.putNull(StudyTaskInfo_Table.lastStudyTime.getCursorKey());
        }
        values.put(StudyTaskInfo_Table.projectId.getCursorKey(), model.getProjectId());
        values.put(StudyTaskInfo_Table.studyDuration.getCursorKey(), model.getStudyDuration());
        values.put(StudyTaskInfo_Table.studyMinutes.getCursorKey(), model.getStudyMinutes());
        if (model.getTaskId() != null) {
            values.put(StudyTaskInfo_Table.taskId.getCursorKey(), model.getTaskId());
        } else {
            values.putNull(StudyTaskInfo_Table.taskId.getCursorKey());
        }
        // A null TaskDetailInfo skips the converter. A null result from the converter is also
        // stored as SQL NULL, so both cases read back as null in loadFromCursor.
        String taskDetailInfoV2 = null;
        if (model.getTaskDetailInfo() != null) {
            taskDetailInfoV2 = typeConverterTaskDetailInfoConverter.getDBValue(model.getTaskDetailInfo());
        }
        if (taskDetailInfoV2 != null) {
            values.put(StudyTaskInfo_Table.taskDetailInfo.getCursorKey(), taskDetailInfoV2);
        } else {
            values.putNull(StudyTaskInfo_Table.taskDetailInfo.getCursorKey());
        }
        values.put(StudyTaskInfo_Table.unfinishDailyTaskCount.getCursorKey(), model.getUnfinishDailyTaskCount());
        values.put(StudyTaskInfo_Table.userCourseHours.getCursorKey(), model.getUserCourseHours());
        values.put(StudyTaskInfo_Table.userId.getCursorKey(), model.getUserId());
        values.put(StudyTaskInfo_Table.type.getCursorKey(), model.getType());
        values.put(StudyTaskInfo_Table.dayOrWeekStudyDuration.getCursorKey(), model.getDayOrWeekStudyDuration());
    }

    /**
     * Puts did in front of the insert values, giving all 21 columns including the key.
     */
    @Override
    public final void bindToContentValues(ContentValues values, StudyTaskInfo model) {
        values.put(StudyTaskInfo_Table.did.getCursorKey(), model.did);
        bindToInsertValues(values, model);
    }

    /**
     * Binds the 20 non-key columns to positions start+1 through start+20, in the column order of
     * getInsertStatementQuery. With start 0, TaskType lands on placeholder 1 and
     * dayOrWeekStudyDuration on placeholder 20. bindToStatement passes 1, so they shift to 2 and
     * 21, after did. Reordering any bind here without changing both query strings would put values
     * into the wrong columns.
     */
    @Override
    public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement,
            StudyTaskInfo model, int start) {
        statement.bindLong(1 + start, model.taskType);
        statement.bindLong(2 + start, model.getRankNum());
        if (model.getBeginStudyTime() != null) {
            statement.bindString(3 + start, model.getBeginStudyTime());
        } else {
            statement.bindNull(3 + start);
        }
        statement.bindLong(4 + start, model.getFinishCourseCount());
        // finishPercent and userCourseHours are the two REAL columns, and both are bound as
        // doubles.
        statement.bindDouble(5 + start, model.getFinishPercent());
        if (model.getFinishTime() != null) {
            statement.bindString(6 + start, model.getFinishTime());
        } else {
            statement.bindNull(6 + start);
        }
        statement.bindLong(7 + start, model.getFinsihExamCount());
        if (model.getStudyTaskid() != null) {
            statement.bindString(8 + start, model.getStudyTaskid());
        } else {
            statement.bindNull(8 + start);
        }
        statement.bindLong(9 + start, model.getIsFinish());
        if (model.getLastStudyTime() != null) {
            statement.bindString(10 + start, model.getLastStudyTime());
        } else {
            statement.bindNull(10 + start);
        }
        statement.bindLong(11 + start, model.getProjectId());
        statement.bindLong(12 + start, model.getStudyDuration());
        statement.bindLong(13 + start, model.getStudyMinutes());
        if (model.getTaskId() != null) {
            statement.bindString(14 + start, model.getTaskId());
        } else {
            statement.bindNull(14 + start);
        }
        // Same null handling as the ContentValues path; the converted text goes to placeholder
        // 15+start.
        String taskDetailInfoV3 = null;
        if (model.getTaskDetailInfo() != null) {
            taskDetailInfoV3 = typeConverterTaskDetailInfoConverter.getDBValue(model.getTaskDetailInfo());
        }
        if (taskDetailInfoV3 != null) {
            statement.bindString(15 + start, taskDetailInfoV3);
        } else {
            statement.bindNull(15 + start);
        }
        statement.bindLong(16 + start, model.getUnfinishDailyTaskCount());
        statement.bindDouble(17 + start, model.getUserCourseHours());
        statement.bindLong(18 + start, model.getUserId());
        statement.bindLong(19 + start, model.getType());
        statement.bindLong(20 + start, model.getDayOrWeekStudyDuration());
    }

    /**
     * Binds did to placeholder 1 and the remaining columns from 2 onward, matching
     * getCompiledStatementQuery, where did is the first of 21 columns.
     */
    @Override
    public final void bindToStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, StudyTaskInfo model) {
        statement.bindLong(1, model.did);
        bindToInsertStatement(statement, model, 1);
    }

    /**
     * Leaves out did so SQLite assigns it. Its 20 placeholders line up with bindToInsertStatement
     * when start is 0.
     */
    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `StudyTaskInfo`(`TaskType`,`rankNum`,`beginStudyTime`,`finishCourseCount`,`finishPercent`,`finishTime`,`finsihExamCount`,`studyTaskid`,`isFinish`,`lastStudyTime`,`projectId`,`studyDuration`,`studyMinutes`,`taskId`,`taskDetailInfo`,`unfinishDailyTaskCount`,`userCourseHours`,`userId`,`type`,`dayOrWeekStudyDuration`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * The same insert with did as the first column and 21 placeholders, matching bindToStatement.
     */
    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `StudyTaskInfo`(`did`,`TaskType`,`rankNum`,`beginStudyTime`,`finishCourseCount`,`finishPercent`,`finishTime`,`finsihExamCount`,`studyTaskid`,`isFinish`,`lastStudyTime`,`projectId`,`studyDuration`,`studyMinutes`,`taskId`,`taskDetailInfo`,`unfinishDailyTaskCount`,`userCourseHours`,`userId`,`type`,`dayOrWeekStudyDuration`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * The column types here decide how loadFromCursor reads each value: TEXT with getString, REAL
     * with getFloat, INTEGER with getInt or getLong. IF NOT EXISTS makes the statement do nothing
     * when the table is already there, so it never adds columns to a table created with fewer of
     * them.
     */
    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `StudyTaskInfo`(`did` INTEGER PRIMARY KEY AUTOINCREMENT,`TaskType` INTEGER,`rankNum` INTEGER,`beginStudyTime` TEXT,`finishCourseCount` INTEGER,`finishPercent` REAL,`finishTime` TEXT,`finsihExamCount` INTEGER,`studyTaskid` TEXT,`isFinish` INTEGER,`lastStudyTime` TEXT,`projectId` INTEGER,`studyDuration` INTEGER,`studyMinutes` INTEGER,`taskId` TEXT,`taskDetailInfo` TEXT,`unfinishDailyTaskCount` INTEGER,`userCourseHours` REAL,`userId` INTEGER,`type` INTEGER,`dayOrWeekStudyDuration` INTEGER);";
    }

    /**
     * Looks up each column by name, so the cursor may hold the columns in any order or only some
     * of them. A column that is absent (index -1) or SQL NULL resets the field to 0, 0F or null
     * instead of keeping the model's earlier value. Loading a partial projection into an existing
     * object therefore clears every field whose column is missing.
     */
    @Override
    public final void loadFromCursor(Cursor cursor, StudyTaskInfo model) {
        int index_did = cursor.getColumnIndex("did");
        if (index_did != -1 && !cursor.isNull(index_did)) {
            model.did = cursor.getLong(index_did);
        } else {
            model.did = 0;
        }
        int index_TaskType = cursor.getColumnIndex("TaskType");
        if (index_TaskType != -1 && !cursor.isNull(index_TaskType)) {
            model.taskType = cursor.getInt(index_TaskType);
        } else {
            model.taskType = 0;
        }
        int index_rankNum = cursor.getColumnIndex("rankNum");
        if (index_rankNum != -1 && !cursor.isNull(index_rankNum)) {
            model.setRankNum(cursor.getInt(index_rankNum));
        } else {
            model.setRankNum(0);
        }
        int index_beginStudyTime = cursor.getColumnIndex("beginStudyTime");
        if (index_beginStudyTime != -1 && !cursor.isNull(index_beginStudyTime)) {
            model.setBeginStudyTime(cursor.getString(index_beginStudyTime));
        } else {
            model.setBeginStudyTime(null);
        }
        int index_finishCourseCount = cursor.getColumnIndex("finishCourseCount");
        if (index_finishCourseCount != -1 && !cursor.isNull(index_finishCourseCount)) {
            model.setFinishCourseCount(cursor.getInt(index_finishCourseCount));
        } else {
            model.setFinishCourseCount(0);
        }
        int index_finishPercent = cursor.getColumnIndex("finishPercent");
        if (index_finishPercent != -1 && !cursor.isNull(index_finishPercent)) {
            // The REAL value is read with getFloat, so a double written by bindDouble is narrowed
            // to float here.
            model.setFinishPercent(cursor.getFloat(index_finishPercent));
        } else {
            model.setFinishPercent(0F);
        }
        int index_finishTime = cursor.getColumnIndex("finishTime");
        if (index_finishTime != -1 && !cursor.isNull(index_finishTime)) {
            model.setFinishTime(cursor.getString(index_finishTime));
        } else {
            model.setFinishTime(null);
        }
        int index_finsihExamCount = cursor.getColumnIndex("finsihExamCount");
        if (index_finsihExamCount != -1 && !cursor.isNull(index_finsihExamCount)) {
            model.setFinsihExamCount(cursor.getInt(index_finsihExamCount));
        } else {
            model.setFinsihExamCount(0);
        }
        int index_studyTaskid = cursor.getColumnIndex("studyTaskid");
        if (index_studyTaskid != -1 && !cursor.isNull(index_studyTaskid)) {
            model.setStudyTaskid(cursor.getString(index_studyTaskid));
        } else {
            model.setStudyTaskid(null);
        }
        int index_isFinish = cursor.getColumnIndex("isFinish");
        if (index_isFinish != -1 && !cursor.isNull(index_isFinish)) {
            model.setIsFinish(cursor.getInt(index_isFinish));
        } else {
            model.setIsFinish(0);
        }
        int index_lastStudyTime = cursor.getColumnIndex("lastStudyTime");
        if (index_lastStudyTime != -1 && !cursor.isNull(index_lastStudyTime)) {
            model.setLastStudyTime(cursor.getString(index_lastStudyTime));
        } else {
            model.setLastStudyTime(null);
        }
        int index_projectId = cursor.getColumnIndex("projectId");
        if (index_projectId != -1 && !cursor.isNull(index_projectId)) {
            model.setProjectId(cursor.getInt(index_projectId));
        } else {
            model.setProjectId(0);
        }
        int index_studyDuration = cursor.getColumnIndex("studyDuration");
        if (index_studyDuration != -1 && !cursor.isNull(index_studyDuration)) {
            model.setStudyDuration(cursor.getInt(index_studyDuration));
        } else {
            model.setStudyDuration(0);
        }
        int index_studyMinutes = cursor.getColumnIndex("studyMinutes");
        if (index_studyMinutes != -1 && !cursor.isNull(index_studyMinutes)) {
            model.setStudyMinutes(cursor.getInt(index_studyMinutes));
        } else {
            model.setStudyMinutes(0);
        }
        int index_taskId = cursor.getColumnIndex("taskId");
        if (index_taskId != -1 && !cursor.isNull(index_taskId)) {
            model.setTaskId(cursor.getString(index_taskId));
        } else {
            model.setTaskId(null);
        }
        int index_taskDetailInfo = cursor.getColumnIndex("taskDetailInfo");
        if (index_taskDetailInfo != -1 && !cursor.isNull(index_taskDetailInfo)) {
            // The stored TEXT goes back through the same converter used on write. A NULL column
            // skips the converter and sets null.
            model.setTaskDetailInfo(typeConverterTaskDetailInfoConverter.getModelValue(cursor.getString(index_taskDetailInfo)));
        } else {
            model.setTaskDetailInfo(null);
        }
        int index_unfinishDailyTaskCount = cursor.getColumnIndex("unfinishDailyTaskCount");
        if (index_unfinishDailyTaskCount != -1 && !cursor.isNull(index_unfinishDailyTaskCount)) {
            model.setUnfinishDailyTaskCount(cursor.getInt(index_unfinishDailyTaskCount));
        } else {
            model.setUnfinishDailyTaskCount(0);
        }
        int index_userCourseHours = cursor.getColumnIndex("userCourseHours");
        if (index_userCourseHours != -1 && !cursor.isNull(index_userCourseHours)) {
            model.setUserCourseHours(cursor.getFloat(index_userCourseHours));
        } else {
            model.setUserCourseHours(0F);
        }
        int index_userId = cursor.getColumnIndex("userId");
        if (index_userId != -1 && !cursor.isNull(index_userId)) {
            // Apart from did, userId is the only column read with getLong.
            model.setUserId(cursor.getLong(index_userId));
        } else {
            model.setUserId(0);
        }
        int index_type = cursor.getColumnIndex("type");
        if (index_type != -1 && !cursor.isNull(index_type)) {
            model.setType(cursor.getInt(index_type));
        } else {
            model.setType(0);
        }
        int index_dayOrWeekStudyDuration = cursor.getColumnIndex("dayOrWeekStudyDuration");
        if (index_dayOrWeekStudyDuration != -1 && !cursor.isNull(index_dayOrWeekStudyDuration)) {
            model.setDayOrWeekStudyDuration(cursor.getInt(index_dayOrWeekStudyDuration));
        } else {
            model.setDayOrWeekStudyDuration(0);
        }
    }

    /**
     * A did of 0 or below counts as not existing, with no database query. That is also the value
     * loadFromCursor sets when did is missing or NULL. Otherwise the method runs a COUNT query
     * filtered on did and returns true when at least one row matches.
     */
    @Override
    public final boolean exists(StudyTaskInfo model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        return model.did > 0 && new Select(Method.count()).from(StudyTaskInfo.class).where(new SQLCondition[]{getPrimaryConditionClause(model)}).count(wrapper) > 0;
    }

    /**
     * The condition is did alone, so exists() matches rows by that id and ignores every other
     * column.
     */
    @Override
    public final com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(StudyTaskInfo model) {
        com.raizlabs.android.dbflow.sql.language.ConditionGroup clause = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
        clause.and(StudyTaskInfo_Table.did.is(model.did));
        return clause;
    }

    @Override
    public final StudyTaskInfo newInstance() {
        return new StudyTaskInfo();
    }

    /**
     * Delegates to the table's name lookup, which throws IllegalArgumentException for an unknown
     * column name.
     */
    @Override
    public final BaseProperty getProperty(String name) {
        return StudyTaskInfo_Table.getProperty(name);
    }
}
