/*
 * Maps UploadTask objects to the UploadTask SQLite table for DBFlow: the table and column names,
 * the insert and create SQL, value binding for writes and field loading for reads. Both binding
 * paths write the seven columns in one fixed order (mTaskId, data, mLocalFile, session, mProgress,
 * dentryId, mState). That order must match the insert placeholders and
 * UploadTask_Table.getAllColumnProperties. ExtendUploadData is stored as text through
 * ExtendUploadConverter, and every other field maps straight to its column. Rows are identified by
 * mTaskId alone, in exists and in getPrimaryConditionClause.
 */
package com.nd.hy.android.cs.wrap.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.nd.hy.android.cs.wrap.model.convert.ExtendUploadConverter;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * This is generated code. Please do not modify
 */
public final class UploadTask_Adapter extends ModelAdapter<UploadTask> {

  /**
   * One converter instance turns ExtendUploadData into the TEXT of the data column and turns that
   * text back on load.
   */
  private final ExtendUploadConverter extendUploadConverter = new ExtendUploadConverter();

  public UploadTask_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<UploadTask> getModelClass() {
    return UploadTask.class;
  }

  @Override
  public final String getTableName() {
    return "`UploadTask`";
  }

  @Override
  public final com.raizlabs.android.dbflow.sql.language.property.IProperty[] getAllColumnProperties() {
    return UploadTask_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, UploadTask model) {
    // A null field is written as SQL NULL rather than skipped, so an update through
    // bindToContentValues also clears that column.
    if (model.mTaskId != null) {
      values.put(UploadTask_Table.mTaskId.getCursorKey(), model.mTaskId);

    } else {
      values.putNull(UploadTask_Table.mTaskId.getCursorKey());
    }

    String refmExtendUploadData = null;

    // The converter is only called on a non-null object; if it returns null, the column is written
    // as NULL too.
    if (model.mExtendUploadData != null) {
      refmExtendUploadData = extendUploadConverter.getDBValue(model.mExtendUploadData);
    }

    if (refmExtendUploadData != null) {
      values.put(UploadTask_Table.data.getCursorKey(), refmExtendUploadData);
    } else {
      values.putNull(UploadTask_Table.data.getCursorKey());
    }

    if (model.mLocalFile != null) {
      values.put(UploadTask_Table.mLocalFile.getCursorKey(), model.mLocalFile);

    } else {
      values.putNull(UploadTask_Table.mLocalFile.getCursorKey());
    }

    if (model.mSession != null) {
      values.put(UploadTask_Table.session.getCursorKey(), model.mSession);

    } else {
      values.putNull(UploadTask_Table.session.getCursorKey());
    }

    // The primitive fields mProgress and mState cannot be null, so they are put without a check.
    values.put(UploadTask_Table.mProgress.getCursorKey(), model.mProgress);

    if (model.mDentryId != null) {
      values.put(UploadTask_Table.dentryId.getCursorKey(), model.mDentryId);

    } else {
      values.putNull(UploadTask_Table.dentryId.getCursorKey());
    }

    values.put(UploadTask_Table.mState.getCursorKey(), model.mState);

  }

  @Override
  public final void bindToContentValues(ContentValues values, UploadTask model) {
    // Updates use the same seven columns as inserts, including the key mTaskId.
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, UploadTask model,
      int start) {
    // Placeholders are 1-based and shifted by start. With start 0, mTaskId binds to index 1 and
    // mState to 7; with start 3 they bind to 4 and 10.
    if (model.mTaskId != null) {
      statement.bindString(start + 1, model.mTaskId);

    } else {
      statement.bindNull(start + 1);
    }

    String refmExtendUploadData = null;

    if (model.mExtendUploadData != null) {
      refmExtendUploadData = extendUploadConverter.getDBValue(model.mExtendUploadData);
    }

    if (refmExtendUploadData != null) {
      statement.bindString(start + 2, refmExtendUploadData);
    } else {
      statement.bindNull(start + 2);
    }

    if (model.mLocalFile != null) {
      statement.bindString(start + 3, model.mLocalFile);

    } else {
      statement.bindNull(start + 3);
    }

    if (model.mSession != null) {
      statement.bindString(start + 4, model.mSession);

    } else {
      statement.bindNull(start + 4);
    }

    statement.bindLong(start + 5, model.mProgress);

    if (model.mDentryId != null) {
      statement.bindString(start + 6, model.mDentryId);

    } else {
      statement.bindNull(start + 6);
    }

    statement.bindLong(start + 7, model.mState);

  }

  @Override
  public final void bindToStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, UploadTask model) {
    // Offset 0 fits the seven placeholders of the insert query exactly.
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `UploadTask`(`mTaskId`,`data`,`mLocalFile`,`session`,`mProgress`,`dentryId`,`mState`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `UploadTask`(`mTaskId`,`data`,`mLocalFile`,`session`,`mProgress`,`dentryId`,`mState`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an existing table as it is, so a column change made here does not by
    // itself reach a database that already exists.
    return "CREATE TABLE IF NOT EXISTS `UploadTask`(`mTaskId` TEXT,`data` TEXT,`mLocalFile` TEXT,`session` TEXT,`mProgress` INTEGER,`dentryId` TEXT,`mState` INTEGER, PRIMARY KEY(`mTaskId`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, UploadTask model) {
    // Columns are found by name, so a cursor with only some of the columns still loads. A missing
    // column (index -1) or a NULL value resets the field to null, or to 0 for the primitive
    // fields.
    int index_mTaskId = cursor.getColumnIndex("mTaskId");
    if (index_mTaskId != -1 && !cursor.isNull(index_mTaskId)) {
      model.mTaskId = cursor.getString(index_mTaskId);
    } else {
      model.mTaskId = null;
    }
    int index_data = cursor.getColumnIndex("data");
    if (index_data != -1 && !cursor.isNull(index_data)) {
      // Stored text is turned back into ExtendUploadData by the same converter used when writing.
      model.mExtendUploadData = extendUploadConverter.getModelValue(cursor.getString(index_data));
    } else {
      model.mExtendUploadData = null;
    }
    int index_mLocalFile = cursor.getColumnIndex("mLocalFile");
    if (index_mLocalFile != -1 && !cursor.isNull(index_mLocalFile)) {
      model.mLocalFile = cursor.getString(index_mLocalFile);
    } else {
      model.mLocalFile = null;
    }
    int index_session = cursor.getColumnIndex("session");
    if (index_session != -1 && !cursor.isNull(index_session)) {
      model.mSession = cursor.getString(index_session);
    } else {
      model.mSession = null;
    }
    int index_mProgress = cursor.getColumnIndex("mProgress");
    if (index_mProgress != -1 && !cursor.isNull(index_mProgress)) {
      model.mProgress = cursor.getLong(index_mProgress);
    } else {
      model.mProgress = 0;
    }
    int index_dentryId = cursor.getColumnIndex("dentryId");
    if (index_dentryId != -1 && !cursor.isNull(index_dentryId)) {
      model.mDentryId = cursor.getString(index_dentryId);
    } else {
      model.mDentryId = null;
    }
    int index_mState = cursor.getColumnIndex("mState");
    if (index_mState != -1 && !cursor.isNull(index_mState)) {
      model.mState = cursor.getInt(index_mState);
    } else {
      // 0 here equals STATE_NONE.
      model.mState = 0;
    }
  }

  @Override
  public final boolean exists(UploadTask model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
    // Counts the rows that match the primary-key clause and returns true when at least one exists.
    return new Select(Method.count()).from(UploadTask.class).where(new SQLCondition[]{getPrimaryConditionClause(model)}).count(wrapper)>0;
  }

  @Override
  public final com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(UploadTask model) {
    com.raizlabs.android.dbflow.sql.language.ConditionGroup clause = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
    // The row is matched only on mTaskId, the table's primary key.
    clause.and(((Property)UploadTask_Table.mTaskId).eq((Object) model.mTaskId));
    return clause;
  }

  @Override
  public final UploadTask newInstance() {
    // Gives an empty model that loadFromCursor then fills field by field.
    return new UploadTask();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    // The lookup is done in UploadTask_Table, which throws for an unknown column.
    return UploadTask_Table.getProperty(name);
  }
}
