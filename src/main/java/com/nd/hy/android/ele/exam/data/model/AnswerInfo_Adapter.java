/*
 * Maps AnswerInfo objects to and from rows of the SQLite table `AnswerInfo` for DBFlow's
 * ModelAdapter machinery. Writes go through bindToInsertValues or bindToInsertStatement, which
 * bind the ten non-key columns in a fixed order matching getInsertStatementQuery. The
 * ContentValues and statement variants that include the key put primaryId first and shift the rest
 * by one, matching getCompiledStatementQuery. Reads go through loadFromCursor, which finds each
 * column by name and falls back to null, 0 or false when a column is absent or NULL. The two list
 * fields pass through converter instances held by the adapter and are stored as TEXT, while column
 * metadata and name lookups come from AnswerInfo_Table.
 */
package com.nd.hy.android.ele.exam.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.nd.hy.android.ele.exam.data.model.converter.AttachmentListConverter;
import com.nd.hy.android.ele.exam.data.model.converter.StringListConverter;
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

public final class AnswerInfo_Adapter extends ModelAdapter<AnswerInfo> {
  /**
   * Turns the attachment list into a single TEXT value for the attachmentList column and back
   * again; one instance serves every bind and load call on this adapter.
   */
  private final AttachmentListConverter typeConverterAttachmentListConverter = new AttachmentListConverter();

  /**
   * Turns the subAnswers string list into a TEXT value and back; like the attachment converter, it
   * is reached only when the value is non-null.
   */
  private final StringListConverter typeConverterStringListConverter = new StringListConverter();

  public AnswerInfo_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    }

  @Override
  public final Class<AnswerInfo> getModelClass() {
    return AnswerInfo.class;
    }

  @Override
  public final String getTableName() {
    return "`AnswerInfo`";
    }

  @Override
  public final void updateAutoIncrement(AnswerInfo model, Number id) {
    model.setPrimaryId(id.longValue());
    }

  @Override
  public final Number getAutoIncrementingId(AnswerInfo model) {
    return model.getPrimaryId();
    }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "primaryId";
    }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return AnswerInfo_Table.getAllColumnProperties();
    }

  @Override
  public final void bindToInsertValues(ContentValues values, AnswerInfo model) {
    if (model.getQuestionId() != null) {
      values.put(AnswerInfo_Table.questionId.getCursorKey(), model.getQuestionId());
    } else {
      values.putNull(AnswerInfo_Table.questionId.getCursorKey());
    }

    // questionVersion and costSecond are primitive ints, so they are always written, with 0 as the
    // lowest default.
    values.put(AnswerInfo_Table.questionVersion.getCursorKey(), model.getQuestionVersion());

    values.put(AnswerInfo_Table.costSecond.getCursorKey(), model.getCostSecond());

    // The converter runs only for a non-null list, and a null result from the converter is stored
    // as NULL just like a null list.
    String refsubAnswers = null;
    if(model.getSubAnswers() != null) {
       refsubAnswers = typeConverterStringListConverter.getDBValue(model.getSubAnswers());
    }
    if (refsubAnswers != null) {
      values.put(AnswerInfo_Table.subAnswers.getCursorKey(), refsubAnswers);
    } else {
      values.putNull(AnswerInfo_Table.subAnswers.getCursorKey());
    }

    if (model.getAnswer() != null) {
      values.put(AnswerInfo_Table.answer.getCursorKey(), model.getAnswer());
    } else {
      values.putNull(AnswerInfo_Table.answer.getCursorKey());
    }

    if (model.getExamId() != null) {
      values.put(AnswerInfo_Table.examId.getCursorKey(), model.getExamId());
    } else {
      values.putNull(AnswerInfo_Table.examId.getCursorKey());
    }

    if (model.getSessionId() != null) {
      values.put(AnswerInfo_Table.sessionId.getCursorKey(), model.getSessionId());
    } else {
      values.putNull(AnswerInfo_Table.sessionId.getCursorKey());
    }

    if (model.getUserId() != null) {
      values.put(AnswerInfo_Table.userId.getCursorKey(), model.getUserId());
    } else {
      values.putNull(AnswerInfo_Table.userId.getCursorKey());
    }

    String refattachmentList = null;
    if(model.getAttachmentList() != null) {
       refattachmentList = typeConverterAttachmentListConverter.getDBValue(model.getAttachmentList());
    }
    if (refattachmentList != null) {
      values.put(AnswerInfo_Table.attachmentList.getCursorKey(), refattachmentList);
    } else {
      values.putNull(AnswerInfo_Table.attachmentList.getCursorKey());
    }

    // The INTEGER column holds a boolean as 1 or 0. loadFromCursor treats only 1 as true.
    values.put(AnswerInfo_Table.submitted.getCursorKey(), model.getSubmitted() ? 1 : 0);
    }

  @Override
  public final void bindToContentValues(ContentValues values, AnswerInfo model) {
    values.put(AnswerInfo_Table.primaryId.getCursorKey(), model.getPrimaryId());

    bindToInsertValues(values, model);
    }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, AnswerInfo model, int start) {
    if (model.getQuestionId() != null) {
      statement.bindString(start + 1, model.getQuestionId());
    } else {
      statement.bindNull(start + 1);
    }

    statement.bindLong(start + 2, model.getQuestionVersion());

    statement.bindLong(start + 3, model.getCostSecond());

    String refsubAnswers = null;
    if(model.getSubAnswers() != null) {
       refsubAnswers = typeConverterStringListConverter.getDBValue(model.getSubAnswers());
    }
    if (refsubAnswers != null) {
      statement.bindString(start + 4, refsubAnswers);
    } else {
      statement.bindNull(start + 4);
    }

    if (model.getAnswer() != null) {
      statement.bindString(start + 5, model.getAnswer());
    } else {
      statement.bindNull(start + 5);
    }

    if (model.getExamId() != null) {
      statement.bindString(start + 6, model.getExamId());
    } else {
      statement.bindNull(start + 6);
    }

    if (model.getSessionId() != null) {
      statement.bindString(start + 7, model.getSessionId());
    } else {
      statement.bindNull(start + 7);
    }

    if (model.getUserId() != null) {
      statement.bindString(start + 8, model.getUserId());
    } else {
      statement.bindNull(start + 8);
    }

    String refattachmentList = null;
    if(model.getAttachmentList() != null) {
       refattachmentList = typeConverterAttachmentListConverter.getDBValue(model.getAttachmentList());
    }
    if (refattachmentList != null) {
      statement.bindString(start + 9, refattachmentList);
    } else {
      statement.bindNull(start + 9);
    }

    // This is the last placeholder, at start+10. With start 1 from bindToStatement it lands on
    // placeholder 11 of getCompiledStatementQuery.
    statement.bindLong(start + 10, model.getSubmitted() ? 1L : 0L);
    }

  @Override
  public final void bindToStatement(DatabaseStatement statement, AnswerInfo model) {
    // Binds the key to placeholder 1, then uses start 1 so the remaining ten values fill 2 through
    // 11. For example, questionId lands at 2 and submitted at 11.
    statement.bindLong(1, model.getPrimaryId());

    bindToInsertStatement(statement, model, 1);
    }

  @Override
  public final String getInsertStatementQuery() {
    // Ten placeholders, without primaryId, filled by bindToInsertStatement with start 0.
    return "INSERT INTO `AnswerInfo`(`questionId`,`questionVersion`,`costSecond`,`subAnswers`,`answer`,`examId`,`sessionId`,`userId`,`attachmentList`,`submitted`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

  @Override
  public final String getCompiledStatementQuery() {
    // Eleven placeholders with primaryId first, filled by bindToStatement.
    return "INSERT INTO `AnswerInfo`(`primaryId`,`questionId`,`questionVersion`,`costSecond`,`subAnswers`,`answer`,`examId`,`sessionId`,`userId`,`attachmentList`,`submitted`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }

  @Override
  public final String getCreationQuery() {
    // primaryId sits in the middle of this column list. That does not affect binding, because both
    // insert queries name their columns and loadFromCursor reads them by name.
    return "CREATE TABLE IF NOT EXISTS `AnswerInfo`(`questionId` TEXT,`questionVersion` INTEGER,`costSecond` INTEGER,`subAnswers` TEXT,`answer` TEXT,`primaryId` INTEGER PRIMARY KEY AUTOINCREMENT,`examId` TEXT,`sessionId` TEXT,`userId` TEXT,`attachmentList` TEXT,`submitted` INTEGER);";
    }

  @Override
  public final void loadFromCursor(Cursor cursor, AnswerInfo model) {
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

    int indexcostSecond = cursor.getColumnIndex("costSecond");
    if (indexcostSecond != -1 && !cursor.isNull(indexcostSecond)) {
      model.setCostSecond(cursor.getInt(indexcostSecond));
    } else {
      model.setCostSecond(0);
    }

    int indexsubAnswers = cursor.getColumnIndex("subAnswers");
    if (indexsubAnswers != -1 && !cursor.isNull(indexsubAnswers)) {
      // Decodes the stored TEXT back into a list only when the column holds a value. Otherwise
      // subAnswers becomes null, not an empty list.
      model.setSubAnswers(typeConverterStringListConverter.getModelValue(cursor.getString(indexsubAnswers)));
    } else {
      model.setSubAnswers(null);
    }

    int indexanswer = cursor.getColumnIndex("answer");
    if (indexanswer != -1 && !cursor.isNull(indexanswer)) {
      model.setAnswer(cursor.getString(indexanswer));
    } else {
      model.setAnswer(null);
    }

    int indexprimaryId = cursor.getColumnIndex("primaryId");
    if (indexprimaryId != -1 && !cursor.isNull(indexprimaryId)) {
      model.setPrimaryId(cursor.getLong(indexprimaryId));
    } else {
      model.setPrimaryId(0);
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

    int indexattachmentList = cursor.getColumnIndex("attachmentList");
    if (indexattachmentList != -1 && !cursor.isNull(indexattachmentList)) {
      model.setAttachmentList(typeConverterAttachmentListConverter.getModelValue(cursor.getString(indexattachmentList)));
    } else {
      model.setAttachmentList(null);
    }

    int indexsubmitted = cursor.getColumnIndex("submitted");
    if (indexsubmitted != -1 && !cursor.isNull(indexsubmitted)) {
      // Only the stored value 1 reads as true. Any other integer, for example 2 or -1, loads as
      // false.
      model.setSubmitted(cursor.getInt(indexsubmitted) == 1);
    } else {
      model.setSubmitted(false);
    }
    }

  @Override
  public final boolean exists(AnswerInfo model, DatabaseWrapper wrapper) {
    // A model whose primaryId is 0 or negative counts as absent without touching the database.
    // Otherwise the method counts rows with that key and reports whether there is at least one.
    return model.getPrimaryId() > 0 && new Select(Method.count()).from(AnswerInfo.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
    }

  @Override
  public final ConditionGroup getPrimaryConditionClause(AnswerInfo model) {
    // The clause is a single equality on primaryId. Other columns such as questionId or examId
    // play no part in identifying a row.
    ConditionGroup clause = ConditionGroup.clause();
          clause.and(AnswerInfo_Table.primaryId.is(model.getPrimaryId()));
    return clause;
    }

  @Override
  public final AnswerInfo newInstance() {
    return new AnswerInfo();
    }

  @Override
  public final BaseProperty getProperty(String name) {
    // The name is resolved by AnswerInfo_Table, which throws IllegalArgumentException for a name
    // that is not one of the eleven columns.
    return AnswerInfo_Table.getProperty(name);
    }
}
