/*
 * Maps TaskDetailInfo objects to and from a SQLite table through DBFlow's ModelAdapter contract.
 * It supplies the table name, the CREATE and INSERT SQL, and the code that moves each field into
 * ContentValues, into a prepared statement, or out of a Cursor. Rows are keyed by an
 * auto-incremented id that SQLite assigns on insert and that updateAutoIncrement writes back into
 * the model. The column lists in the three SQL strings, the positional binds in
 * bindToInsertStatement and the named reads in loadFromCursor must all cover the same data columns
 * in the same order, so a new field has to be added to each of them together.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Has no fields of its own; every method reads or writes only the model passed in, so the same
 * adapter can handle any TaskDetailInfo row.
 */
public final class TaskDetailInfo_Adapter extends ModelAdapter<TaskDetailInfo> {
  /**
   * Only databaseDefinition is passed to the superclass; the holder argument is not stored.
   */
  public TaskDetailInfo_Adapter(DatabaseHolder databaseHolder,
      DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TaskDetailInfo> getModelClass() {
    return TaskDetailInfo.class;
  }

  /**
   * The name is wrapped in backticks, the same quoting the SQL strings below use, so it can be
   * spliced directly into queries.
   */
  @Override
  public final String getTableName() {
    return "`TaskDetailInfo`";
  }

  /**
   * Receives the row id SQLite produced for a fresh insert; longValue() turns whatever Number
   * subtype arrives into the long kept in model.id, so exists() and getPrimaryConditionClause then
   * match the new row.
   */
  @Override
  public final void updateAutoIncrement(TaskDetailInfo model, Number id) {
    model.id= id.longValue() ;
  }

  /**
   * Returns model.id boxed as a Number; an id of 0 marks a model that has not been inserted yet,
   * which exists() relies on to skip its query.
   */
  @Override
  public final Number getAutoIncrementingId(TaskDetailInfo model) {
    return model.id;
  }

  /**
   * Must match the id column declared AUTOINCREMENT in getCreationQuery and the id key written in
   * bindToContentValues.
   */
  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  /**
   * Delegates to TaskDetailInfo_Table, the same class whose properties supply the cursor keys used
   * below.
   */
  @Override
  public final IProperty[] getAllColumnProperties() {
    return TaskDetailInfo_Table.getAllColumnProperties();
  }

  /**
   * Fills every column except id, leaving id out so SQLite's AUTOINCREMENT chooses it. Nullable
   * String fields get an explicit putNull rather than being skipped, so the key is always present
   * and the column is written as NULL; the remaining fields are put without a null check.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, TaskDetailInfo model) {
    values.put(TaskDetailInfo_Table.userId.getCursorKey(), model.userId);
    if (model.taskId != null) {
      values.put(TaskDetailInfo_Table.taskId.getCursorKey(), model.taskId);
    } else {values.putNull(TaskDetailInfo_Table.taskId.getCursorKey());}
    values.put(TaskDetailInfo_Table.projectId.getCursorKey(), model.projectId);
    if (model.title != null) {
      values.put(TaskDetailInfo_Table.title.getCursorKey(), model.title);
    } else {values.putNull(TaskDetailInfo_Table.title.getCursorKey());}
    if (model.description != null) {
      values.put(TaskDetailInfo_Table.description.getCursorKey(), model.description);
    } else {values.putNull(TaskDetailInfo_Table.description.getCursorKey());}
    values.put(TaskDetailInfo_Table.taskType.getCursorKey(), model.taskType);
    values.put(TaskDetailInfo_Table.requireType.getCursorKey(), model.requireType);
    values.put(TaskDetailInfo_Table.timeLimitType.getCursorKey(), model.timeLimitType);
    if (model.timeLimitBegin != null) {
      values.put(TaskDetailInfo_Table.timeLimitBegin.getCursorKey(), model.timeLimitBegin);
    } else {values.putNull(TaskDetailInfo_Table.timeLimitBegin.getCursorKey());}
    if (model.timeLimitEnd != null) {
      values.put(TaskDetailInfo_Table.timeLimitEnd.getCursorKey(), model.timeLimitEnd);
    } else {values.putNull(TaskDetailInfo_Table.timeLimitEnd.getCursorKey());}
    values.put(TaskDetailInfo_Table.studyFreq.getCursorKey(), model.studyFreq);
    values.put(TaskDetailInfo_Table.everytimeStudyMins.getCursorKey(), model.everytimeStudyMins);
    values.put(TaskDetailInfo_Table.studyOrderType.getCursorKey(), model.studyOrderType);
    values.put(TaskDetailInfo_Table.studentCount.getCursorKey(), model.studentCount);
    values.put(TaskDetailInfo_Table.finishCount.getCursorKey(), model.finishCount);
    values.put(TaskDetailInfo_Table.studyCount.getCursorKey(), model.studyCount);
    values.put(TaskDetailInfo_Table.courseCount.getCursorKey(), model.courseCount);
    values.put(TaskDetailInfo_Table.examCount.getCursorKey(), model.examCount);
    values.put(TaskDetailInfo_Table.totalTaskHours.getCursorKey(), model.totalTaskHours);
    values.put(TaskDetailInfo_Table.taskStatus.getCursorKey(), model.taskStatus);
    values.put(TaskDetailInfo_Table.viewStatus.getCursorKey(), model.viewStatus);
    if (model.createTime != null) {
      values.put(TaskDetailInfo_Table.createTime.getCursorKey(), model.createTime);
    } else {values.putNull(TaskDetailInfo_Table.createTime.getCursorKey());}
    values.put(TaskDetailInfo_Table.createUserId.getCursorKey(), model.createUserId);
    if (model.updateTime != null) {
      values.put(TaskDetailInfo_Table.updateTime.getCursorKey(), model.updateTime);
    } else {values.putNull(TaskDetailInfo_Table.updateTime.getCursorKey());}
    values.put(TaskDetailInfo_Table.updateUserId.getCursorKey(), model.updateUserId);
    if (model.taskWorkgroup != null) {
      values.put(TaskDetailInfo_Table.taskWorkgroup.getCursorKey(), model.taskWorkgroup);
    } else {values.putNull(TaskDetailInfo_Table.taskWorkgroup.getCursorKey());}
    values.put(TaskDetailInfo_Table.taskJoblevel.getCursorKey(), model.taskJoblevel);
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, TaskDetailInfo model) {
    // Puts id first and then appends the insert values, so the result carries all 28 columns, id
    // included, unlike bindToInsertValues which omits it.
    contentValues.put(TaskDetailInfo_Table.id.getCursorKey(), model.id);
    bindToInsertValues(contentValues, model);
  }

  /**
   * Binds the 27 data columns at positions start+1 through start+27, in the column order of
   * getInsertStatementQuery. SQLite parameters are 1-based, so with start 0 userId lands at 1 and
   * taskJoblevel at 27; bindToStatement passes start 1 so every field moves one slot right to
   * leave position 1 for id. A null String is bound with bindNull so that column receives NULL.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, TaskDetailInfo model, int start) {
    statement.bindLong(start + 1, model.userId);
    if (model.taskId != null) {
      statement.bindString(start + 2, model.taskId);
    } else {statement.bindNull(start + 2); }
    statement.bindLong(start + 3, model.projectId);
    if (model.title != null) {
      statement.bindString(start + 4, model.title);
    } else {statement.bindNull(start + 4); }
    if (model.description != null) {
      statement.bindString(start + 5, model.description);
    } else {statement.bindNull(start + 5); }
    statement.bindLong(start + 6, model.taskType);
    statement.bindLong(start + 7, model.requireType);
    statement.bindLong(start + 8, model.timeLimitType);
    if (model.timeLimitBegin != null) {
      statement.bindString(start + 9, model.timeLimitBegin);
    } else {statement.bindNull(start + 9); }
    if (model.timeLimitEnd != null) {
      statement.bindString(start + 10, model.timeLimitEnd);
    } else {statement.bindNull(start + 10); }
    statement.bindLong(start + 11, model.studyFreq);
    statement.bindLong(start + 12, model.everytimeStudyMins);
    statement.bindLong(start + 13, model.studyOrderType);
    statement.bindLong(start + 14, model.studentCount);
    statement.bindLong(start + 15, model.finishCount);
    statement.bindLong(start + 16, model.studyCount);
    statement.bindLong(start + 17, model.courseCount);
    statement.bindLong(start + 18, model.examCount);
    // totalTaskHours is the only REAL column; it goes in through bindDouble and loadFromCursor
    // reads it back with getFloat.
    statement.bindDouble(start + 19, model.totalTaskHours);
    statement.bindLong(start + 20, model.taskStatus);
    statement.bindLong(start + 21, model.viewStatus);
    if (model.createTime != null) {
      statement.bindString(start + 22, model.createTime);
    } else {statement.bindNull(start + 22); }
    statement.bindLong(start + 23, model.createUserId);
    if (model.updateTime != null) {
      statement.bindString(start + 24, model.updateTime);
    } else {statement.bindNull(start + 24); }
    statement.bindLong(start + 25, model.updateUserId);
    if (model.taskWorkgroup != null) {
      statement.bindString(start + 26, model.taskWorkgroup);
    } else {statement.bindNull(start + 26); }
    statement.bindLong(start + 27, model.taskJoblevel);
  }

  /**
   * Binds id at position 1 and shifts the rest by one, matching getCompiledStatementQuery, whose
   * column list starts with id. Example: taskId goes to 1 + 2 = 3, the third placeholder, after id
   * and userId.
   */
  @Override
  public final void bindToStatement(DatabaseStatement statement, TaskDetailInfo model) {
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  /**
   * Lists 27 columns with 27 placeholders and no id; it pairs with bindToInsertStatement called
   * with start 0.
   */
  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `TaskDetailInfo`(`userId`,`taskId`,`projectId`,`title`,`description`,`taskType`,`requireType`,`timeLimitType`,`timeLimitBegin`,`timeLimitEnd`,`studyFreq`,`everytimeStudyMins`,`studyOrderType`,`studentCount`,`finishCount`,`studyCount`,`courseCount`,`examCount`,`totalTaskHours`,`taskStatus`,`viewStatus`,`createTime`,`createUserId`,`updateTime`,`updateUserId`,`taskWorkgroup`,`taskJoblevel`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * Same as the insert query with id added as the first column, giving 28 placeholders; it pairs
   * with bindToStatement.
   */
  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `TaskDetailInfo`(`id`,`userId`,`taskId`,`projectId`,`title`,`description`,`taskType`,`requireType`,`timeLimitType`,`timeLimitBegin`,`timeLimitEnd`,`studyFreq`,`everytimeStudyMins`,`studyOrderType`,`studentCount`,`finishCount`,`studyCount`,`courseCount`,`examCount`,`totalTaskHours`,`taskStatus`,`viewStatus`,`createTime`,`createUserId`,`updateTime`,`updateUserId`,`taskWorkgroup`,`taskJoblevel`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * IF NOT EXISTS makes repeated calls harmless, but it also leaves an already created table as it
   * is, so a column added to this string does not reach an existing database through this
   * statement alone.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `TaskDetailInfo`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`userId` INTEGER,`taskId` TEXT,`projectId` INTEGER,`title` TEXT,`description` TEXT,`taskType` INTEGER,`requireType` INTEGER,`timeLimitType` INTEGER,`timeLimitBegin` TEXT,`timeLimitEnd` TEXT,`studyFreq` INTEGER,`everytimeStudyMins` INTEGER,`studyOrderType` INTEGER,`studentCount` INTEGER,`finishCount` INTEGER,`studyCount` INTEGER,`courseCount` INTEGER,`examCount` INTEGER,`totalTaskHours` REAL,`taskStatus` INTEGER,`viewStatus` INTEGER,`createTime` TEXT,`createUserId` INTEGER,`updateTime` TEXT,`updateUserId` INTEGER,`taskWorkgroup` TEXT,`taskJoblevel` INTEGER);";
  }

  /**
   * Looks each column up by name instead of by position, so the cursor may come from any
   * projection. getColumnIndex gives -1 for a column the cursor lacks, and that case is treated
   * like SQL NULL: numeric fields become 0 and Strings null. Every field is assigned on every
   * call, so a reused model keeps nothing from its previous row; for example, a cursor holding
   * only id and title leaves all other fields at 0 or null.
   */
  @Override
  public final void loadFromCursor(Cursor cursor, TaskDetailInfo model) {
    int index_id = cursor.getColumnIndex("id");
    // The -1 test has to come before isNull, because -1 is not a valid column index and the &&
    // stops the call from being made with it.
    if (index_id != -1 && !cursor.isNull(index_id)) {
      model.id = cursor.getLong(index_id);
    } else {
      // A missing or NULL id falls back to 0, which also makes the model count as not inserted for
      // exists().
      model.id = 0;
    }
    int index_userId = cursor.getColumnIndex("userId");
    if (index_userId != -1 && !cursor.isNull(index_userId)) {
      model.userId = cursor.getLong(index_userId);
    } else {
      model.userId = 0;
    }
    int index_taskId = cursor.getColumnIndex("taskId");
    if (index_taskId != -1 && !cursor.isNull(index_taskId)) {
      model.taskId = cursor.getString(index_taskId);
    } else {
      model.taskId = null;
    }
    int index_projectId = cursor.getColumnIndex("projectId");
    if (index_projectId != -1 && !cursor.isNull(index_projectId)) {
      model.projectId = cursor.getInt(index_projectId);
    } else {
      model.projectId = 0;
    }
    int index_title = cursor.getColumnIndex("title");
    if (index_title != -1 && !cursor.isNull(index_title)) {
      model.title = cursor.getString(index_title);
    } else {
      model.title = null;
    }
    int index_description = cursor.getColumnIndex("description");
    if (index_description != -1 && !cursor.isNull(index_description)) {
      model.description = cursor.getString(index_description);
    } else {
      model.description = null;
    }
    int index_taskType = cursor.getColumnIndex("taskType");
    if (index_taskType != -1 && !cursor.isNull(index_taskType)) {
      model.taskType = cursor.getInt(index_taskType);
    } else {
      model.taskType = 0;
    }
    int index_requireType = cursor.getColumnIndex("requireType");
    if (index_requireType != -1 && !cursor.isNull(index_requireType)) {
      model.requireType = cursor.getInt(index_requireType);
    } else {
      model.requireType = 0;
    }
    int index_timeLimitType = cursor.getColumnIndex("timeLimitType");
    if (index_timeLimitType != -1 && !cursor.isNull(index_timeLimitType)) {
      model.timeLimitType = cursor.getInt(index_timeLimitType);
    } else {
      model.timeLimitType = 0;
    }
    int index_timeLimitBegin = cursor.getColumnIndex("timeLimitBegin");
    if (index_timeLimitBegin != -1 && !cursor.isNull(index_timeLimitBegin)) {
      model.timeLimitBegin = cursor.getString(index_timeLimitBegin);
    } else {
      model.timeLimitBegin = null;
    }
    int index_timeLimitEnd = cursor.getColumnIndex("timeLimitEnd");
    if (index_timeLimitEnd != -1 && !cursor.isNull(index_timeLimitEnd)) {
      model.timeLimitEnd = cursor.getString(index_timeLimitEnd);
    } else {
      model.timeLimitEnd = null;
    }
    int index_studyFreq = cursor.getColumnIndex("studyFreq");
    if (index_studyFreq != -1 && !cursor.isNull(index_studyFreq)) {
      model.studyFreq = cursor.getInt(index_studyFreq);
    } else {
      model.studyFreq = 0;
    }
    int index_everytimeStudyMins = cursor.getColumnIndex("everytimeStudyMins");
    if (index_everytimeStudyMins != -1 && !cursor.isNull(index_everytimeStudyMins)) {
      model.everytimeStudyMins = cursor.getInt(index_everytimeStudyMins);
    } else {
      model.everytimeStudyMins = 0;
    }
    int index_studyOrderType = cursor.getColumnIndex("studyOrderType");
    if (index_studyOrderType != -1 && !cursor.isNull(index_studyOrderType)) {
      model.studyOrderType = cursor.getInt(index_studyOrderType);
    } else {
      model.studyOrderType = 0;
    }
    int index_studentCount = cursor.getColumnIndex("studentCount");
    if (index_studentCount != -1 && !cursor.isNull(index_studentCount)) {
      model.studentCount = cursor.getInt(index_studentCount);
    } else {
      model.studentCount = 0;
    }
    int index_finishCount = cursor.getColumnIndex("finishCount");
    if (index_finishCount != -1 && !cursor.isNull(index_finishCount)) {
      model.finishCount = cursor.getInt(index_finishCount);
    } else {
      model.finishCount = 0;
    }
    int index_studyCount = cursor.getColumnIndex("studyCount");
    if (index_studyCount != -1 && !cursor.isNull(index_studyCount)) {
      model.studyCount = cursor.getInt(index_studyCount);
    } else {
      model.studyCount = 0;
    }
    int index_courseCount = cursor.getColumnIndex("courseCount");
    if (index_courseCount != -1 && !cursor.isNull(index_courseCount)) {
      model.courseCount = cursor.getInt(index_courseCount);
    } else {
      model.courseCount = 0;
    }
    int index_examCount = cursor.getColumnIndex("examCount");
    if (index_examCount != -1 && !cursor.isNull(index_examCount)) {
      model.examCount = cursor.getInt(index_examCount);
    } else {
      model.examCount = 0;
    }
    int index_totalTaskHours = cursor.getColumnIndex("totalTaskHours");
    if (index_totalTaskHours != -1 && !cursor.isNull(index_totalTaskHours)) {
      // A missing or NULL value becomes 0.0F, matching the float read on the branch above.
      model.totalTaskHours = cursor.getFloat(index_totalTaskHours);
    } else {
      model.totalTaskHours = 0.0F;
    }
    int index_taskStatus = cursor.getColumnIndex("taskStatus");
    if (index_taskStatus != -1 && !cursor.isNull(index_taskStatus)) {
      model.taskStatus = cursor.getInt(index_taskStatus);
    } else {
      model.taskStatus = 0;
    }
    int index_viewStatus = cursor.getColumnIndex("viewStatus");
    if (index_viewStatus != -1 && !cursor.isNull(index_viewStatus)) {
      model.viewStatus = cursor.getInt(index_viewStatus);
    } else {
      model.viewStatus = 0;
    }
    int index_createTime = cursor.getColumnIndex("createTime");
    if (index_createTime != -1 && !cursor.isNull(index_createTime)) {
      model.createTime = cursor.getString(index_createTime);
    } else {
      model.createTime = null;
    }
    int index_createUserId = cursor.getColumnIndex("createUserId");
    if (index_createUserId != -1 && !cursor.isNull(index_createUserId)) {
      model.createUserId = cursor.getInt(index_createUserId);
    } else {
      model.createUserId = 0;
    }
    int index_updateTime = cursor.getColumnIndex("updateTime");
    if (index_updateTime != -1 && !cursor.isNull(index_updateTime)) {
      model.updateTime = cursor.getString(index_updateTime);
    } else {
      model.updateTime = null;
    }
    int index_updateUserId = cursor.getColumnIndex("updateUserId");
    if (index_updateUserId != -1 && !cursor.isNull(index_updateUserId)) {
      model.updateUserId = cursor.getInt(index_updateUserId);
    } else {
      model.updateUserId = 0;
    }
    int index_taskWorkgroup = cursor.getColumnIndex("taskWorkgroup");
    if (index_taskWorkgroup != -1 && !cursor.isNull(index_taskWorkgroup)) {
      model.taskWorkgroup = cursor.getString(index_taskWorkgroup);
    } else {
      model.taskWorkgroup = null;
    }
    int index_taskJoblevel = cursor.getColumnIndex("taskJoblevel");
    if (index_taskJoblevel != -1 && !cursor.isNull(index_taskJoblevel)) {
      model.taskJoblevel = cursor.getInt(index_taskJoblevel);
    } else {
      model.taskJoblevel = 0;
    }
  }

  /**
   * Skips the database entirely when id is not positive, since AUTOINCREMENT ids start at 1 and
   * such a model has no row; otherwise it runs SELECT COUNT(*) with the id condition and returns
   * true for a count above zero. Example: a fresh model with id 0 returns false without any query,
   * while one with id 5 returns true only if row 5 is still in the table.
   */
  @Override
  public final boolean exists(TaskDetailInfo model, DatabaseWrapper wrapper) {
    return model.id > 0 && new Select(Method.count())
    .from(TaskDetailInfo.class).where(new SQLCondition[]{getPrimaryConditionClause(model)}).count(wrapper) > 0;
  }

  /**
   * Identifies a row by id alone; exists() uses this as its only WHERE condition.
   */
  @Override
  public final ConditionGroup getPrimaryConditionClause(TaskDetailInfo model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(TaskDetailInfo_Table.id.is(model.id));
    return clause;
  }

  /**
   * Supplies a new model that loadFromCursor can then fill from a row.
   */
  @Override
  public final TaskDetailInfo newInstance() {
    return new TaskDetailInfo();
  }

  /**
   * Looks up a column property by name through TaskDetailInfo_Table; the result for a name that is
   * not a column depends on that class.
   */
  @Override
  public final BaseProperty getProperty(String name) {
    return TaskDetailInfo_Table.getProperty(name);
  }
}
