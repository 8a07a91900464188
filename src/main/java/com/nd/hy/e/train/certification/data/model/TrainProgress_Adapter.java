/*
 * Maps TrainProgress objects to and from the SQLite table `TrainProgress` for DBFlow. Writes take
 * one of two routes: ContentValues keyed by column name, or positional binding of the 19
 * placeholders in the insert query. Reads copy a cursor row onto an instance, and existence checks
 * find a row by trainId alone. The column order in the insert and creation queries must stay
 * aligned with the bind indexes, so adding a field to TrainProgress needs a matching change in
 * each of them and in TrainProgress_Table.
 */
package com.nd.hy.e.train.certification.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class TrainProgress_Adapter extends ModelAdapter<TrainProgress> {
 /**
  * Only the database definition reaches ModelAdapter; the holder argument is not stored.
  */
 public TrainProgress_Adapter(DatabaseHolder databaseHolder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TrainProgress> getModelClass() {
    return TrainProgress.class;
  }

  @Override
  public final String getTableName() {
    // Returned already wrapped in backticks, the same quoting the SQL strings below use.
    return "`TrainProgress`";
  }

  /**
   * Gets all the columns associated in this table with this model.
   *
   * @return An array of references to the column properties
   */
  @Override
  public final com.raizlabs.android.dbflow.sql.language.property.IProperty[] getAllColumnProperties() {
    // Column list comes from TrainProgress_Table, which also supplies the cursor keys used in the
    // bind methods.
    return TrainProgress_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, TrainProgress model) {
    // String fields get an explicit putNull when null so the key is still present and the column
    // is written as NULL.
    if (model.getTrainId() != null) {
      values.put(TrainProgress_Table.trainId.getCursorKey(), model.getTrainId());
    } else {
      values.putNull(TrainProgress_Table.trainId.getCursorKey());
    }

    // Primitive fields cannot be null, so they are put directly; unset ones go in as 0 or 0.0.
    values.put(TrainProgress_Table.registStatus.getCursorKey(), model.getRegistStatus());
    values.put(TrainProgress_Table.requireHour.getCursorKey(), model.getRequireHour());
    values.put(TrainProgress_Table.optionHour.getCursorKey(), model.getOptionHour());
    values.put(TrainProgress_Table.courseHour.getCursorKey(), model.getCourseHour());
    values.put(TrainProgress_Table.demandRequireHour.getCursorKey(), model.getDemandRequireHour());
    values.put(TrainProgress_Table.demandOptionHour.getCursorKey(), model.getDemandOptionHour());
    values.put(TrainProgress_Table.demandCourseHour.getCursorKey(), model.getDemandCourseHour());
    values.put(TrainProgress_Table.finishRequireHour.getCursorKey(), model.getFinishRequireHour());
    values.put(TrainProgress_Table.finishOptionHour.getCursorKey(), model.getFinishOptionHour());
    values.put(TrainProgress_Table.finishDemandCourseHour.getCursorKey(), model.getFinishDemandCourseHour());
    if (model.getLastStudyCourseId() != null) {
      values.put(TrainProgress_Table.lastStudyCourseId.getCursorKey(), model.getLastStudyCourseId());
    } else {
      values.putNull(TrainProgress_Table.lastStudyCourseId.getCursorKey());
    }

    if (model.getLastStudyCourseName() != null) {
      values.put(TrainProgress_Table.lastStudyCourseName.getCursorKey(), model.getLastStudyCourseName());
    } else {
      values.putNull(TrainProgress_Table.lastStudyCourseName.getCursorKey());
    }

    if (model.getTargetId() != null) {
      values.put(TrainProgress_Table.targetId.getCursorKey(), model.getTargetId());
    } else {
      values.putNull(TrainProgress_Table.targetId.getCursorKey());
    }

    values.put(TrainProgress_Table.targetType.getCursorKey(), model.getTargetType());
    values.put(TrainProgress_Table.studyTime.getCursorKey(), model.getStudyTime());
    if (model.getLastStudyDate() != null) {
      values.put(TrainProgress_Table.lastStudyDate.getCursorKey(), model.getLastStudyDate());
    } else {
      values.putNull(TrainProgress_Table.lastStudyDate.getCursorKey());
    }

    if (model.getBeginStudyDate() != null) {
      values.put(TrainProgress_Table.beginStudyDate.getCursorKey(), model.getBeginStudyDate());
    } else {
      values.putNull(TrainProgress_Table.beginStudyDate.getCursorKey());
    }

    values.put(TrainProgress_Table.userTrainStudyStatus.getCursorKey(), model.getUserTrainStudyStatus());
  }

  @Override
  public final void bindToContentValues(ContentValues values, TrainProgress model) {
    // Updates reuse the insert mapping, so trainId is written too and every column is overwritten,
    // including those the caller did not change.
    bindToInsertValues(values, model);

  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, TrainProgress model, int start) {
    // SQLite parameters are 1-based, hence start + 1; with start 0 trainId binds to placeholder 1
    // and userTrainStudyStatus to 19, matching the column order of getInsertStatementQuery.
    if (model.getTrainId() != null) {
      statement.bindString(start + 1, model.getTrainId());
    } else {
      statement.bindNull(start + 1);
    }

    // Int fields are bound with bindLong, widening the value without loss.
    statement.bindLong(start + 2, model.getRegistStatus());
    // Placeholders 3 to 11 hold the nine hour doubles in the same order as the insert query's
    // columns.
    statement.bindDouble(start + 3, model.getRequireHour());
    statement.bindDouble(start + 4, model.getOptionHour());
    statement.bindDouble(start + 5, model.getCourseHour());
    statement.bindDouble(start + 6, model.getDemandRequireHour());
    statement.bindDouble(start + 7, model.getDemandOptionHour());
    statement.bindDouble(start + 8, model.getDemandCourseHour());
    statement.bindDouble(start + 9, model.getFinishRequireHour());
    statement.bindDouble(start + 10, model.getFinishOptionHour());
    statement.bindDouble(start + 11, model.getFinishDemandCourseHour());
    // Placeholders 12 to 14 are the nullable strings; a null binds SQL NULL instead of being
    // skipped, which would shift nothing but leave an old value bound.
    if (model.getLastStudyCourseId() != null) {
      statement.bindString(start + 12, model.getLastStudyCourseId());
    } else {
      statement.bindNull(start + 12);
    }

    if (model.getLastStudyCourseName() != null) {
      statement.bindString(start + 13, model.getLastStudyCourseName());
    } else {
      statement.bindNull(start + 13);
    }

    if (model.getTargetId() != null) {
      statement.bindString(start + 14, model.getTargetId());
    } else {
      statement.bindNull(start + 14);
    }

    // Placeholders 15 and 16 take targetType and studyTime, both ints widened to long.
    statement.bindLong(start + 15, model.getTargetType());
    statement.bindLong(start + 16, model.getStudyTime());
    if (model.getLastStudyDate() != null) {
      statement.bindString(start + 17, model.getLastStudyDate());
    } else {
      statement.bindNull(start + 17);
    }

    if (model.getBeginStudyDate() != null) {
      statement.bindString(start + 18, model.getBeginStudyDate());
    } else {
      statement.bindNull(start + 18);
    }

    // Nineteenth and last placeholder; a new column must get index start + 20 and a matching `?`
    // in both insert queries.
    statement.bindLong(start + 19, model.getUserTrainStudyStatus());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, TrainProgress model) {
    // Offset 0 makes the indexes run 1 to 19 against the statement's own placeholders.
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    // Column order here fixes the meaning of each bind index in bindToInsertStatement; reordering
    // one without the other stores values in the wrong columns.
    return "INSERT INTO `TrainProgress`(`trainId`,`registStatus`,`requireHour`,`optionHour`,`courseHour`,`demandRequireHour`,`demandOptionHour`,`demandCourseHour`,`finishRequireHour`,`finishOptionHour`,`finishDemandCourseHour`,`lastStudyCourseId`,`lastStudyCourseName`,`targetId`,`targetType`,`studyTime`,`lastStudyDate`,`beginStudyDate`,`userTrainStudyStatus`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Same text as getInsertStatementQuery, so the compiled statement is bound by the same index
    // scheme.
    return "INSERT INTO `TrainProgress`(`trainId`,`registStatus`,`requireHour`,`optionHour`,`courseHour`,`demandRequireHour`,`demandOptionHour`,`demandCourseHour`,`finishRequireHour`,`finishOptionHour`,`finishDemandCourseHour`,`lastStudyCourseId`,`lastStudyCourseName`,`targetId`,`targetType`,`studyTime`,`lastStudyDate`,`beginStudyDate`,`userTrainStudyStatus`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes this a no-op when the table is already there, so editing this text does
    // not add columns to an existing table.
    return "CREATE TABLE IF NOT EXISTS `TrainProgress`(`trainId` TEXT,`registStatus` INTEGER,`requireHour` REAL,`optionHour` REAL,`courseHour` REAL,`demandRequireHour` REAL,`demandOptionHour` REAL,`demandCourseHour` REAL,`finishRequireHour` REAL,`finishOptionHour` REAL,`finishDemandCourseHour` REAL,`lastStudyCourseId` TEXT,`lastStudyCourseName` TEXT,`targetId` TEXT,`targetType` INTEGER,`studyTime` INTEGER,`lastStudyDate` TEXT,`beginStudyDate` TEXT,`userTrainStudyStatus` INTEGER, PRIMARY KEY(`trainId`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, TrainProgress model) {
    // getColumnIndex gives -1 when the cursor lacks the column; then, as for a NULL value, the
    // string field is set to null.
    int index_trainId = cursor.getColumnIndex("trainId");
    // Every field is assigned on both branches, so loading from a cursor with fewer columns resets
    // the missing ones instead of keeping earlier values.
    if (index_trainId != -1 && !cursor.isNull(index_trainId)) {
      model.setTrainId(cursor.getString(index_trainId));
    } else {
      model.setTrainId(null);
    }

    // Missing or NULL numeric columns load as 0; for registStatus that reads back as
    // TrainProgress.WAITING.
    int index_registStatus = cursor.getColumnIndex("registStatus");
    if (index_registStatus != -1 && !cursor.isNull(index_registStatus)) {
      model.setRegistStatus(cursor.getInt(index_registStatus));
    } else {
      model.setRegistStatus(0);
    }

    // A NULL REAL column gives 0 rather than keeping the field's previous value.
    int index_requireHour = cursor.getColumnIndex("requireHour");
    if (index_requireHour != -1 && !cursor.isNull(index_requireHour)) {
      model.setRequireHour(cursor.getDouble(index_requireHour));
    } else {
      model.setRequireHour(0);
    }

    int index_optionHour = cursor.getColumnIndex("optionHour");
    if (index_optionHour != -1 && !cursor.isNull(index_optionHour)) {
      model.setOptionHour(cursor.getDouble(index_optionHour));
    } else {
      model.setOptionHour(0);
    }

    int index_courseHour = cursor.getColumnIndex("courseHour");
    if (index_courseHour != -1 && !cursor.isNull(index_courseHour)) {
      model.setCourseHour(cursor.getDouble(index_courseHour));
    } else {
      model.setCourseHour(0);
    }

    int index_demandRequireHour = cursor.getColumnIndex("demandRequireHour");
    if (index_demandRequireHour != -1 && !cursor.isNull(index_demandRequireHour)) {
      model.setDemandRequireHour(cursor.getDouble(index_demandRequireHour));
    } else {
      model.setDemandRequireHour(0);
    }

    int index_demandOptionHour = cursor.getColumnIndex("demandOptionHour");
    if (index_demandOptionHour != -1 && !cursor.isNull(index_demandOptionHour)) {
      model.setDemandOptionHour(cursor.getDouble(index_demandOptionHour));
    } else {
      model.setDemandOptionHour(0);
    }

    int index_demandCourseHour = cursor.getColumnIndex("demandCourseHour");
    if (index_demandCourseHour != -1 && !cursor.isNull(index_demandCourseHour)) {
      model.setDemandCourseHour(cursor.getDouble(index_demandCourseHour));
    } else {
      model.setDemandCourseHour(0);
    }

    int index_finishRequireHour = cursor.getColumnIndex("finishRequireHour");
    if (index_finishRequireHour != -1 && !cursor.isNull(index_finishRequireHour)) {
      model.setFinishRequireHour(cursor.getDouble(index_finishRequireHour));
    } else {
      model.setFinishRequireHour(0);
    }

    int index_finishOptionHour = cursor.getColumnIndex("finishOptionHour");
    if (index_finishOptionHour != -1 && !cursor.isNull(index_finishOptionHour)) {
      model.setFinishOptionHour(cursor.getDouble(index_finishOptionHour));
    } else {
      model.setFinishOptionHour(0);
    }

    int index_finishDemandCourseHour = cursor.getColumnIndex("finishDemandCourseHour");
    if (index_finishDemandCourseHour != -1 && !cursor.isNull(index_finishDemandCourseHour)) {
      model.setFinishDemandCourseHour(cursor.getDouble(index_finishDemandCourseHour));
    } else {
      model.setFinishDemandCourseHour(0);
    }

    // Nullable string columns come back as null, matching the putNull and bindNull used when
    // writing.
    int index_lastStudyCourseId = cursor.getColumnIndex("lastStudyCourseId");
    if (index_lastStudyCourseId != -1 && !cursor.isNull(index_lastStudyCourseId)) {
      model.setLastStudyCourseId(cursor.getString(index_lastStudyCourseId));
    } else {
      model.setLastStudyCourseId(null);
    }

    int index_lastStudyCourseName = cursor.getColumnIndex("lastStudyCourseName");
    if (index_lastStudyCourseName != -1 && !cursor.isNull(index_lastStudyCourseName)) {
      model.setLastStudyCourseName(cursor.getString(index_lastStudyCourseName));
    } else {
      model.setLastStudyCourseName(null);
    }

    int index_targetId = cursor.getColumnIndex("targetId");
    if (index_targetId != -1 && !cursor.isNull(index_targetId)) {
      model.setTargetId(cursor.getString(index_targetId));
    } else {
      model.setTargetId(null);
    }

    // Ints are read with getInt, the reverse of the bindLong used on write.
    int index_targetType = cursor.getColumnIndex("targetType");
    if (index_targetType != -1 && !cursor.isNull(index_targetType)) {
      model.setTargetType(cursor.getInt(index_targetType));
    } else {
      model.setTargetType(0);
    }

    int index_studyTime = cursor.getColumnIndex("studyTime");
    if (index_studyTime != -1 && !cursor.isNull(index_studyTime)) {
      model.setStudyTime(cursor.getInt(index_studyTime));
    } else {
      model.setStudyTime(0);
    }

    int index_lastStudyDate = cursor.getColumnIndex("lastStudyDate");
    if (index_lastStudyDate != -1 && !cursor.isNull(index_lastStudyDate)) {
      model.setLastStudyDate(cursor.getString(index_lastStudyDate));
    } else {
      model.setLastStudyDate(null);
    }

    int index_beginStudyDate = cursor.getColumnIndex("beginStudyDate");
    if (index_beginStudyDate != -1 && !cursor.isNull(index_beginStudyDate)) {
      model.setBeginStudyDate(cursor.getString(index_beginStudyDate));
    } else {
      model.setBeginStudyDate(null);
    }

    // Last column of the row; getColumnIndex matches it by the Java field name.
    int index_userTrainStudyStatus = cursor.getColumnIndex("userTrainStudyStatus");
    if (index_userTrainStudyStatus != -1 && !cursor.isNull(index_userTrainStudyStatus)) {
      model.setUserTrainStudyStatus(cursor.getInt(index_userTrainStudyStatus));
    } else {
      model.setUserTrainStudyStatus(0);
    }
  }

  @Override
  public final boolean exists(TrainProgress model, DatabaseWrapper wrapper) {
    // Counts rows whose trainId equals the model's and reports true for any count above zero.
    return new Select(Method.count())
    .from(TrainProgress.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(TrainProgress model) {
    // Only trainId forms the condition, so two models with equal trainId count as the same row for
    // exists.
    com.raizlabs.android.dbflow.sql.language.ConditionGroup clause = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
    // Cast to the raw Property type so eq accepts the model's String value.
    clause.and(((Property) TrainProgress_Table.trainId).eq(model.getTrainId()));
    return clause;
  }

  @Override
  public final TrainProgress newInstance() {
    // Blank instance with Java defaults, null strings and zero numbers, that loadFromCursor can
    // then fill.
    return new TrainProgress();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    // Looks a column property up by name through TrainProgress_Table.
    return TrainProgress_Table.getProperty(name);
  }

}
