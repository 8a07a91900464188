/*
 * Maps AnswerMarkInfo objects to and from rows of the SQLite table `AnswerMarkInfo`. Writes bind
 * the seven non-key columns in a fixed order matching getInsertStatementQuery, or primaryId first
 * and the same seven shifted by one for getCompiledStatementQuery. Reads in loadFromCursor find
 * each column by name and fall back to null, 0 or false for an absent or NULL column. No type
 * converters are involved, because every field is a string, an int, the long key or a boolean
 * stored as 1 or 0. exists and getPrimaryConditionClause key only on primaryId, which
 * updateAutoIncrement sets after an insert.
 */
package com.nd.hy.android.ele.exam.data.model;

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

public final class AnswerMarkInfo_Adapter extends ModelAdapter<AnswerMarkInfo> {
  public AnswerMarkInfo_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    }

  @Override
  public final Class<AnswerMarkInfo> getModelClass() {
    return AnswerMarkInfo.class;
    }

  @Override
  public final String getTableName() {
    return "`AnswerMarkInfo`";
    }

  @Override
  public final void updateAutoIncrement(AnswerMarkInfo model, Number id) {
    model.setPrimaryId(id.longValue());
    }

  @Override
  public final Number getAutoIncrementingId(AnswerMarkInfo model) {
    return model.getPrimaryId();
    }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "primaryId";
    }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return AnswerMarkInfo_Table.getAllColumnProperties();
    }

  @Override
  public final void bindToInsertValues(ContentValues values, AnswerMarkInfo model) {
    if (model.getQuestionId() != null) {
      values.put(AnswerMarkInfo_Table.questionId.getCursorKey(), model.getQuestionId());
    } else {
      values.putNull(AnswerMarkInfo_Table.questionId.getCursorKey());
    }

    // questionVersion and questionIndex are primitive ints and are always written.
    values.put(AnswerMarkInfo_Table.questionVersion.getCursorKey(), model.getQuestionVersion());

    values.put(AnswerMarkInfo_Table.questionIndex.getCursorKey(), model.getQuestionIndex());

    if (model.getExamId() != null) {
      values.put(AnswerMarkInfo_Table.examId.getCursorKey(), model.getExamId());
    } else {
      values.putNull(AnswerMarkInfo_Table.examId.getCursorKey());
    }

    if (model.getSessionId() != null) {
      values.put(AnswerMarkInfo_Table.sessionId.getCursorKey(), model.getSessionId());
    } else {
      values.putNull(AnswerMarkInfo_Table.sessionId.getCursorKey());
    }

    if (model.getUserId() != null) {
      values.put(AnswerMarkInfo_Table.userId.getCursorKey(), model.getUserId());
    } else {
      values.putNull(AnswerMarkInfo_Table.userId.getCursorKey());
    }

    // The boolean becomes 1 or 0 for the INTEGER column.
    values.put(AnswerMarkInfo_Table.mark.getCursorKey(), model.getMark() ? 1 : 0);
    }

  @Override
  public final void bindToContentValues(ContentValues values, AnswerMarkInfo model) {
    values.put(AnswerMarkInfo_Table.primaryId.getCursorKey(), model.getPrimaryId());

    bindToInsertValues(values, model);
    }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, AnswerMarkInfo model, int start) {
    if (model.getQuestionId() != null) {
      statement.bindString(start + 1, model.getQuestionId());
    } else {
      statement.bindNull(start + 1);
    }

    statement.bindLong(start + 2, model.getQuestionVersion());

    statement.bindLong(start + 3, model.getQuestionIndex());

    if (model.getExamId() != null) {
      statement.bindString(start + 4, model.getExamId());
    } else {
      statement.bindNull(start + 4);
    }

    if (model.getSessionId() != null) {
      statement.bindString(start + 5, model.getSessionId());
    } else {
      statement.bindNull(start + 5);
    }

    if (model.getUserId() != null) {
      statement.bindString(start + 6, model.getUserId());
    } else {
      statement.bindNull(start + 6);
    }

    statement.bindLong(start + 7, model.getMark() ? 1L : 0L);
    }

  @Override
  public final void bindToStatement(DatabaseStatement statement, AnswerMarkInfo model) {
    // Binds the key to placeholder 1 and then uses start 1, so questionId lands at 2 and mark at
    // 8. These are the eight placeholders of getCompiledStatementQuery.
    statement.bindLong(1, model.getPrimaryId());

    bindToInsertStatement(statement, model, 1);
    }

  @Override
  public final String getInsertStatementQuery() {
    // Seven placeholders, without primaryId.
    return "INSERT INTO `AnswerMarkInfo`(`questionId`,`questionVersion`,`questionIndex`,`examId`,`sessionId`,`userId`,`mark`) VALUES (?,?,?,?,?,?,?)";
    }

  @Override
  public final String getCompiledStatementQuery() {
    // Eight placeholders with primaryId first.
    return "INSERT INTO `AnswerMarkInfo`(`primaryId`,`questionId`,`questionVersion`,`questionIndex`,`examId`,`sessionId`,`userId`,`mark`) VALUES (?,?,?,?,?,?,?,?)";
    }

  @Override
  public final String getCreationQuery() {
    // primaryId is declared first here, but binding and loading do not depend on this order
    // because both work by column name or by the insert queries' named columns.
    return "CREATE TABLE IF NOT EXISTS `AnswerMarkInfo`(`primaryId` INTEGER PRIMARY KEY AUTOINCREMENT,`questionId` TEXT,`questionVersion` INTEGER,`questionIndex` INTEGER,`examId` TEXT,`sessionId` TEXT,`userId` TEXT,`mark` INTEGER);";
    }

  @Override
  public final void loadFromCursor(Cursor cursor, AnswerMarkInfo model) {
    int indexprimaryId = cursor.getColumnIndex("primaryId");
    if (indexprimaryId != -1 && !cursor.isNull(indexprimaryId)) {
      model.setPrimaryId(cursor.getLong(indexprimaryId));
    } else {
      model.setPrimaryId(0);
    }

    int indexquestionId = cursor.getColumnIndex("questionId");
    if (indexquestionId != -1 && !cursor.isNull(indexquestionId)) {
      model.setQuestionId(cursor.getString(indexquestionId));
    } else {
      model.setQuestionId(null);
    }

    int indexquestionVersion = cursor.getColumnIndex("questionVersion");
    if (indexquestionVersion != -1 && !cursor.isNull(indexquestionVersion)) {
      model.setQuestionVersion(cursor.getInt(indexquestionVersion));
    } else {
      model.setQuestionVersion(0);
    }

    int indexquestionIndex = cursor.getColumnIndex("questionIndex");
    if (indexquestionIndex != -1 && !cursor.isNull(indexquestionIndex)) {
      model.setQuestionIndex(cursor.getInt(indexquestionIndex));
    } else {
      model.setQuestionIndex(0);
    }

    int indexexamId = cursor.getColumnIndex("examId");
    if (indexexamId != -1 && !cursor.isNull(indexexamId)) {
      model.setExamId(cursor.getString(indexexamId));
    } else {
      model.setExamId(null);
    }

    int indexsessionId = cursor.getColumnIndex("sessionId");
    if (indexsessionId != -1 && !cursor.isNull(indexsessionId)) {
      model.setSessionId(cursor.getString(indexsessionId));
    } else {
      model.setSessionId(null);
    }

    int indexuserId = cursor.getColumnIndex("userId");
    if (indexuserId != -1 && !cursor.isNull(indexuserId)) {
      model.setUserId(cursor.getString(indexuserId));
    } else {
      model.setUserId(null);
    }

    int indexmark = cursor.getColumnIndex("mark");
    if (indexmark != -1 && !cursor.isNull(indexmark)) {
      // Only the stored value 1 gives true. Any other integer loads as false.
      model.setMark(cursor.getInt(indexmark) == 1);
    } else {
      model.setMark(false);
    }
    }

  @Override
  public final boolean exists(AnswerMarkInfo model, DatabaseWrapper wrapper) {
    // A key of 0 or less returns false without a query. Otherwise the method counts rows with the
    // same primaryId.
    return model.getPrimaryId() > 0 && new Select(Method.count()).from(AnswerMarkInfo.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
    }

  @Override
  public final ConditionGroup getPrimaryConditionClause(AnswerMarkInfo model) {
    ConditionGroup clause = ConditionGroup.clause();
          // The row is identified by primaryId alone. The question, exam and user columns are not
          // part of the key.
          clause.and(AnswerMarkInfo_Table.primaryId.is(model.getPrimaryId()));
    return clause;
    }

  @Override
  public final AnswerMarkInfo newInstance() {
    return new AnswerMarkInfo();
    }

  @Override
  public final BaseProperty getProperty(String name) {
    // The name is looked up in AnswerMarkInfo_Table.
    return AnswerMarkInfo_Table.getProperty(name);
    }
}
