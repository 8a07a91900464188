/*
 * Gives DBFlow a ModelContainer view of the DbDataBean table, in which a row is held as values
 * keyed by column name instead of as a DbDataBean object. The constructor registers each column's
 * Java type. The bind and load methods move values between the container, SQL statements,
 * ContentValues and cursors in the same column order as DbDataBean_Adapter, and toModel builds a
 * DbDataBean from the container. The keys used in the get and put calls must match the names
 * registered in columnMap.
 */
package com.nd.hy.androd.cache.log.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * This is generated code. Please do not modify
 */
public final class DbDataBean_Container extends ModelContainerAdapter<DbDataBean> {

  public DbDataBean_Container(DatabaseHolder holder, DatabaseDefinition associatedDatabase) {
    super(associatedDatabase);
    // Registers the Java type of each of the six columns under its column name.
    this.columnMap.put("id", int.class);
    this.columnMap.put("uid", String.class);
    this.columnMap.put("logType", int.class);
    this.columnMap.put("logContent", String.class);
    this.columnMap.put("deviceStateMessage", String.class);
    this.columnMap.put("logTime", long.class);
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
   * Reads each value from the container by column name. A null string becomes an explicit NULL,
   * while logType and logTime are read with getIntValue and getLongValue.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, ModelContainer<DbDataBean, ?> now) {
    String tempuid = now.getStringValue("uid");
    if (tempuid != null) {
      values.put(DbDataBean_Table.uid.getCursorKey(), tempuid);
    } else {
      values.putNull(DbDataBean_Table.uid.getCursorKey());
    }
    values.put(DbDataBean_Table.logType.getCursorKey(), now.getIntValue("logType"));
    String templogContent = now.getStringValue("logContent");
    if (templogContent != null) {
      values.put(DbDataBean_Table.logContent.getCursorKey(), templogContent);
    } else {
      values.putNull(DbDataBean_Table.logContent.getCursorKey());
    }
    String tempdeviceStateMessage = now.getStringValue("deviceStateMessage");
    if (tempdeviceStateMessage != null) {
      values.put(DbDataBean_Table.deviceStateMessage.getCursorKey(), tempdeviceStateMessage);
    } else {
      values.putNull(DbDataBean_Table.deviceStateMessage.getCursorKey());
    }
    values.put(DbDataBean_Table.logTime.getCursorKey(), now.getLongValue("logTime"));
  }

  /**
   * Puts the id ahead of the five non-id columns, for writes that name the row explicitly.
   */
  @Override
  public final void bindToContentValues(ContentValues values, ModelContainer<DbDataBean, ?> now) {
    values.put(DbDataBean_Table.id.getCursorKey(), now.getIntValue("id"));
    bindToInsertValues(values, now);
  }

  /**
   * Uses the same positions as the adapter, from start+1 for uid to start+5 for logTime. Start 0
   * fits the five-placeholder insert, and start 1 leaves position 1 for the id.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ModelContainer<DbDataBean, ?> now, int start) {
    String tempuid = now.getStringValue("uid");
    if (tempuid != null) {
      statement.bindString(start + 1, tempuid);
    } else {
      statement.bindNull(start + 1);
    }
    statement.bindLong(start + 2, now.getIntValue("logType"));
    String templogContent = now.getStringValue("logContent");
    if (templogContent != null) {
      statement.bindString(start + 3, templogContent);
    } else {
      statement.bindNull(start + 3);
    }
    String tempdeviceStateMessage = now.getStringValue("deviceStateMessage");
    if (tempdeviceStateMessage != null) {
      statement.bindString(start + 4, tempdeviceStateMessage);
    } else {
      statement.bindNull(start + 4);
    }
    statement.bindLong(start + 5, now.getLongValue("logTime"));
  }

  /**
   * Binds id at 1, then the remaining columns at 2 to 6 through bindToInsertStatement with start
   * 1.
   */
  @Override
  public final void bindToStatement(DatabaseStatement statement, ModelContainer<DbDataBean, ?> now) {
    statement.bindLong(1, now.getIntValue("id"));
    bindToInsertStatement(statement, now, 1);
  }

  /**
   * An id of 0 or less skips the query and returns false; otherwise it is true only if a row with
   * that id is counted.
   */
  @Override
  public final boolean exists(ModelContainer<DbDataBean, ?> now, DatabaseWrapper wrapper) {
    return  now.getIntValue("id") > 0 && new Select(Method.count()).from(DbDataBean.class).where(getPrimaryConditionClause(now)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(ModelContainer<DbDataBean, ?> now) {
    ConditionGroup clause = ConditionGroup.clause();
        clause.and(DbDataBean_Table.id.is(now.getIntValue("id")));
    return clause;
  }

  /**
   * Copies all six values by column name into a new DbDataBean, using the typed getters so numbers
   * come back as int or long.
   */
  @Override
  public final DbDataBean toModel(ModelContainer<DbDataBean, ?> now) {
    DbDataBean model = new DbDataBean();
    model.setId(now.getIntValue("id"));
    model.setUid(now.getStringValue("uid"));
    model.setLogType(now.getIntValue("logType"));
    model.setLogContent(now.getStringValue("logContent"));
    model.setDeviceStateMessage(now.getStringValue("deviceStateMessage"));
    model.setLogTime(now.getLongValue("logTime"));
    return model;
  }

  /**
   * A column missing from the cursor (index -1) or holding SQL NULL gets putDefault for its key
   * instead of a cursor value, so every one of the six keys is written either way.
   */
  @Override
  public final void loadFromCursor(Cursor cursor, ModelContainer<DbDataBean, ?> now) {
    int index_id = cursor.getColumnIndex("id");
    if (index_id != -1 && !cursor.isNull(index_id)) {
      now.put("id",  cursor.getInt(index_id));
    } else {
          now.putDefault("id");
    }
    int index_uid = cursor.getColumnIndex("uid");
    if (index_uid != -1 && !cursor.isNull(index_uid)) {
      now.put("uid",  cursor.getString(index_uid));
    } else {
          now.putDefault("uid");
    }
    int index_logType = cursor.getColumnIndex("logType");
    if (index_logType != -1 && !cursor.isNull(index_logType)) {
      now.put("logType",  cursor.getInt(index_logType));
    } else {
          now.putDefault("logType");
    }
    int index_logContent = cursor.getColumnIndex("logContent");
    if (index_logContent != -1 && !cursor.isNull(index_logContent)) {
      now.put("logContent",  cursor.getString(index_logContent));
    } else {
          now.putDefault("logContent");
    }
    int index_deviceStateMessage = cursor.getColumnIndex("deviceStateMessage");
    if (index_deviceStateMessage != -1 && !cursor.isNull(index_deviceStateMessage)) {
      now.put("deviceStateMessage",  cursor.getString(index_deviceStateMessage));
    } else {
          now.putDefault("deviceStateMessage");
    }
    int index_logTime = cursor.getColumnIndex("logTime");
    if (index_logTime != -1 && !cursor.isNull(index_logTime)) {
      now.put("logTime",  cursor.getLong(index_logTime));
    } else {
          now.putDefault("logTime");
    }
  }

  /**
   * Puts only the id, the table's single primary key column, into the foreign key container.
   */
  @Override
  public final ForeignKeyContainer<DbDataBean> toForeignKeyContainer(DbDataBean model) {
    ForeignKeyContainer foreignKeyContainer = new ForeignKeyContainer(DbDataBean.class);
    foreignKeyContainer.put(DbDataBean_Table.id, model.getId());
    return foreignKeyContainer;
  }
}
