/*
 * Maps TaskRank objects to and from rows of the TaskRank SQLite table for DBFlow. Writing takes
 * two paths: ContentValues through bindToInsertValues and bindToContentValues, and prepared
 * statements through bindToInsertStatement and bindToStatement. The placeholder positions of the
 * statements must follow the column lists in getInsertStatementQuery and
 * getCompiledStatementQuery. Reading goes through loadFromCursor, which fills every field and uses
 * a fallback when a column is absent or NULL. The id column is the autoincrement key: the insert
 * paths leave it out, updateAutoIncrement stores the generated value, and exists and
 * getPrimaryConditionClause identify a row by it.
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

public final class TaskRank_Adapter extends ModelAdapter<TaskRank> {

  /**
   * The holder argument is not used; only the database definition is passed to ModelAdapter.
   */
  public TaskRank_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TaskRank> getModelClass() {
    return TaskRank.class;
  }

  @Override
  public final String getTableName() {
    return "`TaskRank`";
  }

  @Override
  public final void updateAutoIncrement(TaskRank model, Number id) {
    // Stores the key SQLite generated for the inserted row, so later calls to exists and
    // getPrimaryConditionClause can find that row.
    model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(TaskRank model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final com.raizlabs.android.dbflow.sql.language.property.IProperty[] getAllColumnProperties() {
    return TaskRank_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, TaskRank model) {

    values.put(TaskRank_Table.projectId.getCursorKey(), model.projectId);
    values.put(TaskRank_Table.loginUserId.getCursorKey(), model.loginUserId);
    values.put(TaskRank_Table.dateType.getCursorKey(), model.dateType);
    values.put(TaskRank_Table.rankType.getCursorKey(), model.rankType);
    if (model.taskId != null) {
      values.put(TaskRank_Table.taskId.getCursorKey(), model.taskId);
    } else {
      values.putNull(TaskRank_Table.taskId.getCursorKey());
    }
    // Booleans are stored as INTEGER 1 or 0, and loadFromCursor reads them back as true only for
    // exactly 1.
    values.put(TaskRank_Table.isSelf.getCursorKey(), model.isSelf ? 1 : 0);
    if (model.updateTime != null) {
      values.put(TaskRank_Table.updateTime.getCursorKey(), model.updateTime);
    } else {
      values.putNull(TaskRank_Table.updateTime.getCursorKey());
    }
    values.put(TaskRank_Table.userId.getCursorKey(), model.userId);
    if (model.userName != null) {
      values.put(TaskRank_Table.userName.getCursorKey(), model.userName);
    } else {
      values.putNull(TaskRank_Table.userName.getCursorKey());
    }
    if (model.userLogoUrl != null) {
      values.put(TaskRank_Table.userLogoUrl.getCursorKey(), model.userLogoUrl);
    } else {
      values.putNull(TaskRank_Table.userLogoUrl.getCursorKey());
    }
    if (model.studyRate != null) {
      values.put(TaskRank_Table.studyRate.getCursorKey(), model.studyRate);
    } else {
      values.putNull(TaskRank_Table.studyRate.getCursorKey());
    }
    values.put(TaskRank_Table.studyMinutes.getCursorKey(), model.studyMinutes);
    values.put(TaskRank_Table.rankNum.getCursorKey(), model.rankNum);
  }

  @Override
  public final void bindToContentValues(ContentValues values, TaskRank model) {
    // Writes the insert values plus id, for cases where the existing row's key must be part of the
    // values.
    values.put(TaskRank_Table.id.getCursorKey(), model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, TaskRank model, int start) {
    // Positions are 1-based and shifted by start. With start 0, projectId goes to placeholder 1
    // and rankNum to placeholder 13, matching the 13 columns of getInsertStatementQuery.
    statement.bindLong(1 + start, model.projectId);
    statement.bindLong(2 + start, model.loginUserId);
    statement.bindLong(3 + start, model.dateType);
    statement.bindLong(4 + start, model.rankType);
    if (model.taskId != null) {
      statement.bindString(5 + start, model.taskId);
    } else {
      statement.bindNull(5 + start);
    }
    statement.bindLong(6 + start, model.isSelf ? 1L : 0L);
    if (model.updateTime != null) {
      statement.bindString(7 + start, model.updateTime);
    } else {
      statement.bindNull(7 + start);
    }
    statement.bindLong(8 + start, model.userId);
    if (model.userName != null) {
      statement.bindString(9 + start, model.userName);
    } else {
      statement.bindNull(9 + start);
    }
    if (model.userLogoUrl != null) {
      statement.bindString(10 + start, model.userLogoUrl);
    } else {
      statement.bindNull(10 + start);
    }
    if (model.studyRate != null) {
      // The Float is unboxed and widened to double for binding into the REAL column.
      statement.bindDouble(11 + start, model.studyRate.floatValue());
    } else {
      statement.bindNull(11 + start);
    }
    statement.bindDouble(12 + start, model.studyMinutes);
    statement.bindLong(13 + start, model.rankNum);
  }

  @Override
  public final void bindToStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, TaskRank model) {
    // id takes placeholder 1, and start 1 shifts the other fields to positions 2 through 14. For
    // example, projectId goes to 2 and rankNum to 14, matching the 14-column order of
    // getCompiledStatementQuery.
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `TaskRank`(`projectId`,`loginUserId`,`dateType`,`rankType`,`taskId`,`isSelf`,`updateTime`,`userId`,`userName`,`userLogoUrl`,`studyRate`,`studyMinutes`,`rankNum`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `TaskRank`(`id`,`projectId`,`loginUserId`,`dateType`,`rankType`,`taskId`,`isSelf`,`updateTime`,`userId`,`userName`,`userLogoUrl`,`studyRate`,`studyMinutes`,`rankNum`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // studyRate and studyMinutes are REAL columns, ints, longs and the boolean are INTEGER, and
    // strings are TEXT. IF NOT EXISTS makes a repeated call do nothing, and it does not alter the
    // columns of a table that already exists.
    return "CREATE TABLE IF NOT EXISTS `TaskRank`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`projectId` INTEGER,`loginUserId` INTEGER,`dateType` INTEGER,`rankType` INTEGER,`taskId` TEXT,`isSelf` INTEGER,`updateTime` TEXT,`userId` INTEGER,`userName` TEXT,`userLogoUrl` TEXT,`studyRate` REAL,`studyMinutes` REAL,`rankNum` INTEGER);";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, TaskRank model) {
    // getColumnIndex returns -1 when the cursor lacks a column, so a cursor with only some columns
    // is accepted. Each field falls back to 0, false or null when its column is missing or NULL.
    int index_id = cursor.getColumnIndex("id");
    if(index_id != -1 && !cursor.isNull(index_id)) {
      model.id = cursor.getLong(index_id);
    } else {
      model.id = 0L;
    }
    int index_projectId = cursor.getColumnIndex("projectId");
    if(index_projectId != -1 && !cursor.isNull(index_projectId)) {
      model.projectId = cursor.getInt(index_projectId);
    } else {
      model.projectId = 0;
    }
    int index_loginUserId = cursor.getColumnIndex("loginUserId");
    if(index_loginUserId != -1 && !cursor.isNull(index_loginUserId)) {
      model.loginUserId = cursor.getLong(index_loginUserId);
    } else {
      model.loginUserId = 0L;
    }
    int index_dateType = cursor.getColumnIndex("dateType");
    if(index_dateType != -1 && !cursor.isNull(index_dateType)) {
      model.dateType = cursor.getInt(index_dateType);
    } else {
      // A missing or NULL dateType becomes 0, not the -1 that a new TaskRank starts with. rankType
      // below does the same, and taskId falls back to null rather than "-1".
      model.dateType = 0;
    }
    int index_rankType = cursor.getColumnIndex("rankType");
    if(index_rankType != -1 && !cursor.isNull(index_rankType)) {
      model.rankType = cursor.getInt(index_rankType);
    } else {
      model.rankType = 0;
    }
    int index_taskId = cursor.getColumnIndex("taskId");
    if(index_taskId != -1 && !cursor.isNull(index_taskId)) {
      model.taskId = cursor.getString(index_taskId);
    } else {
      model.taskId = null;
    }
    int index_isSelf = cursor.getColumnIndex("isSelf");
    if(index_isSelf != -1 && !cursor.isNull(index_isSelf)) {
      model.isSelf = cursor.getInt(index_isSelf) == 1;
    } else {
      model.isSelf = false;
    }
    int index_updateTime = cursor.getColumnIndex("updateTime");
    if(index_updateTime != -1 && !cursor.isNull(index_updateTime)) {
      model.updateTime = cursor.getString(index_updateTime);
    } else {
      model.updateTime = null;
    }
    int index_userId = cursor.getColumnIndex("userId");
    if(index_userId != -1 && !cursor.isNull(index_userId)) {
      model.userId = cursor.getLong(index_userId);
    } else {
      model.userId = 0L;
    }
    int index_userName = cursor.getColumnIndex("userName");
    if(index_userName != -1 && !cursor.isNull(index_userName)) {
      model.userName = cursor.getString(index_userName);
    } else {
      model.userName = null;
    }
    int index_userLogoUrl = cursor.getColumnIndex("userLogoUrl");
    if(index_userLogoUrl != -1 && !cursor.isNull(index_userLogoUrl)) {
      model.userLogoUrl = cursor.getString(index_userLogoUrl);
    } else {
      model.userLogoUrl = null;
    }
    int index_studyRate = cursor.getColumnIndex("studyRate");
    if(index_studyRate != -1 && !cursor.isNull(index_studyRate)) {
      model.studyRate = cursor.getFloat(index_studyRate);
    } else {
      // studyRate is the only numeric field that falls back to null, in line with its boxed Float
      // type.
      model.studyRate = null;
    }
    int index_studyMinutes = cursor.getColumnIndex("studyMinutes");
    if(index_studyMinutes != -1 && !cursor.isNull(index_studyMinutes)) {
      model.studyMinutes = cursor.getFloat(index_studyMinutes);
    } else {
      model.studyMinutes = 0.0F;
    }
    int index_rankNum = cursor.getColumnIndex("rankNum");
    if(index_rankNum != -1 && !cursor.isNull(index_rankNum)) {
      model.rankNum = cursor.getInt(index_rankNum);
    } else {
      model.rankNum = 0;
    }
  }

  @Override
  public final boolean exists(TaskRank model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper databaseWrapper) {
    // The id check short-circuits: an object with id 0 or below is reported as absent without
    // running a query. Otherwise a COUNT of rows with the same id decides the result.
    return model.id > 0 && new Select(Method.count())
    .from(TaskRank.class)
    .where(new SQLCondition[]{getPrimaryConditionClause(model)}).count(databaseWrapper) > 0;
  }

  @Override
  public final com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(TaskRank model) {
    com.raizlabs.android.dbflow.sql.language.ConditionGroup clause = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
    // A row is matched by id alone; userId, taskId and the other fields play no part.
    clause.and(TaskRank_Table.id.is(model.id));
    return clause;
  }

  @Override
  public final TaskRank newInstance() {
    return new TaskRank();
  }

  @Override
  public final BaseProperty getProperty(String columnName) {
    return TaskRank_Table.getProperty(columnName);
  }
}
