/*
 * Maps DbDataBean objects to rows of the DbDataBean table for DBFlow: it gives the table name,
 * creation SQL and insert SQL, binds model fields to statements or ContentValues, fills models
 * back from cursors, and checks existence by primary key. Column access goes through the property
 * constants in DbDataBean_Table, and every binding uses the same column order as the SQL strings.
 * The id column is auto-increment, so plain inserts leave it out and the id the database assigns
 * is written back through updateAutoIncrement.
 */
package com.nd.hy.androd.cache.log.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * This is generated code. Please do not modify
 */
public final class DbDataBean_Adapter extends ModelAdapter<DbDataBean> {

  public DbDataBean_Adapter(DatabaseHolder holder, DatabaseDefinition associatedDatabase) {
    super(associatedDatabase);
  }

  @Override
  public final Class<DbDataBean> getModelClass() {
    return DbDataBean.class;
  }

  @Override
  public final String getTableName() {
    return "`DbDataBean`";
  }

  /**
   * Called with the row id the database assigned after an insert; the Number is narrowed with
   * intValue because the model's id is an int.
   */
  @Override
  public final void updateAutoIncrement(DbDataBean model, Number id) {
    model.setId(id.intValue());
  }

  @Override
  public final Number getAutoIncrementingId(DbDataBean model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return DbDataBean_Table.getAllColumnProperties();
  }

  /**
   * Fills every column but id, putting an explicit null for a null string field so the column is
   * set to NULL rather than left out.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, DbDataBean model) {
    if (model.getUid() != null) {
      values.put(DbDataBean_Table.uid.getCursorKey(), model.getUid());
    } else {
      values.putNull(DbDataBean_Table.uid.getCursorKey());
    }
    values.put(DbDataBean_Table.logType.getCursorKey(), model.getLogType());
    if (model.getLogContent() != null) {
      values.put(DbDataBean_Table.logContent.getCursorKey(), model.getLogContent());
    } else {
      values.putNull(DbDataBean_Table.logContent.getCursorKey());
    }
    if (model.getDeviceStateMessage() != null) {
      values.put(DbDataBean_Table.deviceStateMessage.getCursorKey(), model.getDeviceStateMessage());
    } else {
      values.putNull(DbDataBean_Table.deviceStateMessage.getCursorKey());
    }
    values.put(DbDataBean_Table.logTime.getCursorKey(), model.getLogTime());
  }

  /**
   * Adds the id first and then the other five columns, for writes that must name the row
   * explicitly.
   */
  @Override
  public final void bindToContentValues(ContentValues values, DbDataBean model) {
    values.put(DbDataBean_Table.id.getCursorKey(), model.getId());
    bindToInsertValues(values, model);
  }

  /**
   * Binds the five non-id columns at positions start+1 to start+5. With start 0 they fill the five
   * placeholders of getInsertStatementQuery, and with start 1 they fill positions 2 to 6 of
   * getCompiledStatementQuery after the id.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, DbDataBean model, int start) {
    if (model.getUid() != null) {
      statement.bindString(start + 1, model.getUid());
    } else {
      statement.bindNull(start + 1);
    }
    statement.bindLong(start + 2, model.getLogType());
    if (model.getLogContent() != null) {
      statement.bindString(start + 3, model.getLogContent());
    } else {
      statement.bindNull(start + 3);
    }
    if (model.getDeviceStateMessage() != null) {
      statement.bindString(start + 4, model.getDeviceStateMessage());
    } else {
      statement.bindNull(start + 4);
    }
    statement.bindLong(start + 5, model.getLogTime());
  }

  /**
   * Binds id to position 1 and then calls bindToInsertStatement with start 1, so uid lands at 2
   * and logTime at 6, matching the six-column compiled query.
   */
  @Override
  public final void bindToStatement(DatabaseStatement statement, DbDataBean model) {
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `DbDataBean`(`uid`,`logType`,`logContent`,`deviceStateMessage`,`logTime`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `DbDataBean`(`id`,`uid`,`logType`,`logContent`,`deviceStateMessage`,`logTime`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `DbDataBean`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`uid` TEXT,`logType` INTEGER,`logContent` TEXT,`deviceStateMessage` TEXT,`logTime` INTEGER);";
  }

  /**
   * For each column, a column absent from the cursor (index -1) or a SQL NULL sets the field to
   * its default, 0 for numbers and null for strings, so a cursor from a partial select still
   * yields a model.
   */
  @Override
  public final void loadFromCursor(Cursor cursor, DbDataBean model) {
    int index_id = cursor.getColumnIndex("id");
    if (index_id != -1 && !cursor.isNull(index_id)) {
      model.setId(cursor.getInt(index_id));
    } else {
      model.setId(0);
    }
    int index_uid = cursor.getColumnIndex("uid");
    if (index_uid != -1 && !cursor.isNull(index_uid)) {
      model.setUid(cursor.getString(index_uid));
    } else {
      model.setUid(null);
    }
    int index_logType = cursor.getColumnIndex("logType");
    if (index_logType != -1 && !cursor.isNull(index_logType)) {
      model.setLogType(cursor.getInt(index_logType));
    } else {
      model.setLogType(0);
    }
    int index_logContent = cursor.getColumnIndex("logContent");
    if (index_logContent != -1 && !cursor.isNull(index_logContent)) {
      model.setLogContent(cursor.getString(index_logContent));
    } else {
      model.setLogContent(null);
    }
    int index_deviceStateMessage = cursor.getColumnIndex("deviceStateMessage");
    if (index_deviceStateMessage != -1 && !cursor.isNull(index_deviceStateMessage)) {
      model.setDeviceStateMessage(cursor.getString(index_deviceStateMessage));
    } else {
      model.setDeviceStateMessage(null);
    }
    int index_logTime = cursor.getColumnIndex("logTime");
    if (index_logTime != -1 && !cursor.isNull(index_logTime)) {
      model.setLogTime(cursor.getLong(index_logTime));
    } else {
      model.setLogTime(0);
    }
  }

  @Override
  public final boolean exists(DbDataBean model, DatabaseWrapper wrapper) {
    // An id of 0 or less means the model has not been saved, so the count query is skipped and
    // false is returned; otherwise one row with that id makes it true.
    return model.getId() > 0 && new Select(Method.count()).from(DbDataBean.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(DbDataBean model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(DbDataBean_Table.id.is(model.getId()));
    return clause;
  }

  @Override
  public final DbDataBean newInstance() {
    return new DbDataBean();
  }

  @Override
  public final BaseProperty getProperty(String columnName) {
    return DbDataBean_Table.getProperty(columnName);
  }
}
