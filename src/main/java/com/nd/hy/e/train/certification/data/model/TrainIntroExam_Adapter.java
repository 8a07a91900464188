/*
 * Maps TrainIntroExam objects to and from SQLite rows of table TrainIntroExam for DBFlow. Writes
 * go through bindToInsertValues, as keyed ContentValues, or through bindToInsertStatement, as
 * positional placeholders of the INSERT query; reads go through loadFromCursor. All three must
 * agree on the same fifteen columns, in the order fixed by getInsertStatementQuery. One
 * ExamAccessRuleConverter instance turns the access rule into text on write and back on read, and
 * rows are identified only by examId through getPrimaryConditionClause, which exists also uses.
 */
package com.nd.hy.e.train.certification.data.model;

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

public final class TrainIntroExam_Adapter extends ModelAdapter<TrainIntroExam> {
  /**
   * Shared by the write and read paths; a rule is converted only when it is non-null.
   */
  private final ExamAccessRuleConverter typeConverterExamAccessRuleConverter = new ExamAccessRuleConverter();

  public TrainIntroExam_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TrainIntroExam> getModelClass() {
    return TrainIntroExam.class;
  }

  @Override
  public final String getTableName() {
    return "`TrainIntroExam`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return TrainIntroExam_Table.getAllColumnProperties();
  }

  /**
   * Each String field is put when non-null and putNull otherwise, so a null field writes NULL over
   * any previous value instead of being left out. Keys come from the matching TrainIntroExam_Table
   * property.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, TrainIntroExam model) {
    if (model.getTrainId()!= null) {
      values.put(TrainIntroExam_Table.train_id.getCursorKey(), model.getTrainId());
    } else {
      values.putNull(TrainIntroExam_Table.train_id.getCursorKey());
    }
    if (model.getExamId()!= null) {
      values.put(TrainIntroExam_Table.examId.getCursorKey(), model.getExamId());
    } else {
      values.putNull(TrainIntroExam_Table.examId.getCursorKey());
    }
    // The null check runs on the converted text, so a converter that returns null for a real rule
    // also yields a NULL column.
    String refexamAccessRule = null;
    if (model.getExamAccessRule() != null) {
      refexamAccessRule = typeConverterExamAccessRuleConverter.getDBValue(model.getExamAccessRule());
    }
    if (refexamAccessRule != null) {
      // The access rule goes under the trainId property's key, while the model's trainId field
      // went under train_id above.
      values.put(TrainIntroExam_Table.trainId.getCursorKey(), refexamAccessRule);
    } else {
      values.putNull(TrainIntroExam_Table.trainId.getCursorKey());
    }
    if (model.getTitle()!= null) {
      values.put(TrainIntroExam_Table.title.getCursorKey(), model.getTitle());
    } else {
      values.putNull(TrainIntroExam_Table.title.getCursorKey());
    }
    if (model.getBeginTime()!= null) {
      values.put(TrainIntroExam_Table.beginTime.getCursorKey(), model.getBeginTime());
    } else {
      values.putNull(TrainIntroExam_Table.beginTime.getCursorKey());
    }
    if (model.getEndTime()!= null) {
      values.put(TrainIntroExam_Table.endTime.getCursorKey(), model.getEndTime());
    } else {
      values.putNull(TrainIntroExam_Table.endTime.getCursorKey());
    }
    // Primitives cannot be null, so they are written unconditionally; a default 0 is stored as 0,
    // not NULL.
    values.put(TrainIntroExam_Table.duration.getCursorKey(), model.getDuration());
    values.put(TrainIntroExam_Table.examStatus.getCursorKey(), model.getExamStatus());
    values.put(TrainIntroExam_Table.totalScore.getCursorKey(), model.getTotalScore());
    values.put(TrainIntroExam_Table.passingScore.getCursorKey(), model.getPassingScore());
    values.put(TrainIntroExam_Table.examChance.getCursorKey(), model.getExamChance());
    values.put(TrainIntroExam_Table.examTimes.getCursorKey(), model.getExamTimes());
    values.put(TrainIntroExam_Table.bestScore.getCursorKey(), model.getBestScore());
    if (model.getBestPassStatus()!= null) {
      values.put(TrainIntroExam_Table.bestPassStatus.getCursorKey(), model.getBestPassStatus());
    } else {
      values.putNull(TrainIntroExam_Table.bestPassStatus.getCursorKey());
    }
    values.put(TrainIntroExam_Table.lastUserExamStatus.getCursorKey(), model.getLastUserExamStatus());
  }

  /**
   * Uses the same binding as insert, so every column, examId included, is written on both paths.
   */
  @Override
  public final void bindToContentValues(ContentValues values, TrainIntroExam model) {
    bindToInsertValues(values, model);
  }

  /**
   * Placeholder positions are start plus the column's place in getInsertStatementQuery. With start
   * = 0, trainId binds to 1, examId to 2, the converted access rule to 3 and lastUserExamStatus to
   * 15. Reordering a bind here without changing the query's column list shifts values into the
   * wrong columns.
   */
  @Override
  public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, TrainIntroExam model, int start) {
    if (model.getTrainId()!= null) {
      statement.bindString(start + 1, model.getTrainId());
    } else {
      statement.bindNull(start  + 1);
    }
    if (model.getExamId()!= null) {
      statement.bindString(start + 2, model.getExamId());
    } else {
      statement.bindNull(start  + 2);
    }
    String refexamAccessRule = null;
    if (model.getExamAccessRule() != null) {
      refexamAccessRule = typeConverterExamAccessRuleConverter.getDBValue(model.getExamAccessRule());
    }
    if (refexamAccessRule != null) {
      statement.bindString(start + 3, refexamAccessRule);
    } else {
      statement.bindNull(start  + 3);
    }
    if (model.getTitle()!= null) {
      statement.bindString(start + 4, model.getTitle());
    } else {
      statement.bindNull(start  + 4);
    }
    if (model.getBeginTime()!= null) {
      statement.bindString(start + 5, model.getBeginTime());
    } else {
      statement.bindNull(start  + 5);
    }
    if (model.getEndTime()!= null) {
      statement.bindString(start + 6, model.getEndTime());
    } else {
      statement.bindNull(start  + 6);
    }
    statement.bindLong(start + 7, model.getDuration());
    statement.bindLong(start + 8, model.getExamStatus());
    // The two scores are float fields bound as doubles to match their REAL columns.
    statement.bindDouble(start + 9, model.getTotalScore());
    statement.bindDouble(start + 10, model.getPassingScore());
    statement.bindLong(start + 11, model.getExamChance());
    statement.bindLong(start + 12, model.getExamTimes());
    statement.bindLong(start + 13, model.getBestScore());
    if (model.getBestPassStatus()!= null) {
      statement.bindString(start + 14, model.getBestPassStatus());
    } else {
      statement.bindNull(start  + 14);
    }
    statement.bindLong(start + 15, model.getLastUserExamStatus());
  }

  /**
   * Passes start = 0 so binding begins at the first placeholder.
   */
  @Override
  public final void bindToStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, TrainIntroExam model) {
    bindToInsertStatement(statement, model, 0);
  }

  /**
   * The column order here sets the placeholder positions used by bindToInsertStatement; the
   * compiled query below has the same text.
   */
  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `TrainIntroExam`(`train_id`,`examId`,`trainId`,`title`,`beginTime`,`endTime`,`duration`,`examStatus`,`totalScore`,`passingScore`,`examChance`,`examTimes`,`bestScore`,`bestPassStatus`,`lastUserExamStatus`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `TrainIntroExam`(`train_id`,`examId`,`trainId`,`title`,`beginTime`,`endTime`,`duration`,`examStatus`,`totalScore`,`passingScore`,`examChance`,`examTimes`,`bestScore`,`bestPassStatus`,`lastUserExamStatus`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * examId is the only primary key, so a plain INSERT of a second row with an existing examId
   * violates that constraint; every other column is nullable.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `TrainIntroExam`(`train_id` TEXT,`examId` TEXT,`trainId` TEXT,`title` TEXT,`beginTime` TEXT,`endTime` TEXT,`duration` INTEGER,`examStatus` INTEGER,`totalScore` REAL,`passingScore` REAL,`examChance` INTEGER,`examTimes` INTEGER,`bestScore` INTEGER,`bestPassStatus` TEXT,`lastUserExamStatus` INTEGER, PRIMARY KEY(`examId`));";
  }

  /**
   * Each column is looked up by name, and getColumnIndex returns -1 when the cursor lacks it. That
   * case and a NULL value both reset the field to null for strings or 0 for numbers, so a cursor
   * with only some columns still loads and clears the rest.
   */
  @Override
  public final void loadFromCursor(Cursor cursor, TrainIntroExam model) {
    int indextrain_id = cursor.getColumnIndex("train_id");
    if (indextrain_id != -1 && !cursor.isNull(indextrain_id)) {
      model.setTrainId(cursor.getString(indextrain_id));
    } else {
      model.setTrainId(null);
    }
    int indexexamId = cursor.getColumnIndex("examId");
    if (indexexamId != -1 && !cursor.isNull(indexexamId)) {
      model.setExamId(cursor.getString(indexexamId));
    } else {
      model.setExamId(null);
    }
    // The rule is read from the column named trainId and rebuilt through the converter's
    // getModelValue.
    int indextrainId = cursor.getColumnIndex("trainId");
    if (indextrainId != -1 && !cursor.isNull(indextrainId)) {
      model.setExamAccessRule(typeConverterExamAccessRuleConverter.getModelValue(cursor.getString(indextrainId)));
    } else {
      model.setExamAccessRule(null);
    }
    int indextitle = cursor.getColumnIndex("title");
    if (indextitle != -1 && !cursor.isNull(indextitle)) {
      model.setTitle(cursor.getString(indextitle));
    } else {
      model.setTitle(null);
    }
    int indexbeginTime = cursor.getColumnIndex("beginTime");
    if (indexbeginTime != -1 && !cursor.isNull(indexbeginTime)) {
      model.setBeginTime(cursor.getString(indexbeginTime));
    } else {
      model.setBeginTime(null);
    }
    int indexendTime = cursor.getColumnIndex("endTime");
    if (indexendTime != -1 && !cursor.isNull(indexendTime)) {
      model.setEndTime(cursor.getString(indexendTime));
    } else {
      model.setEndTime(null);
    }
    int indexduration = cursor.getColumnIndex("duration");
    if (indexduration != -1 && !cursor.isNull(indexduration)) {
      model.setDuration(cursor.getInt(indexduration));
    } else {
      model.setDuration(0);
    }
    int indexexamStatus = cursor.getColumnIndex("examStatus");
    if (indexexamStatus != -1 && !cursor.isNull(indexexamStatus)) {
      model.setExamStatus(cursor.getInt(indexexamStatus));
    } else {
      model.setExamStatus(0);
    }
    int indextotalScore = cursor.getColumnIndex("totalScore");
    if (indextotalScore != -1 && !cursor.isNull(indextotalScore)) {
      model.setTotalScore(cursor.getFloat(indextotalScore));
    } else {
      model.setTotalScore(0.0f);
    }
    int indexpassingScore = cursor.getColumnIndex("passingScore");
    if (indexpassingScore != -1 && !cursor.isNull(indexpassingScore)) {
      model.setPassingScore(cursor.getFloat(indexpassingScore));
    } else {
      model.setPassingScore(0.0f);
    }
    int indexexamChance = cursor.getColumnIndex("examChance");
    if (indexexamChance != -1 && !cursor.isNull(indexexamChance)) {
      model.setExamChance(cursor.getInt(indexexamChance));
    } else {
      model.setExamChance(0);
    }
    int indexexamTimes = cursor.getColumnIndex("examTimes");
    if (indexexamTimes != -1 && !cursor.isNull(indexexamTimes)) {
      model.setExamTimes(cursor.getInt(indexexamTimes));
    } else {
      model.setExamTimes(0);
    }
    int indexbestScore = cursor.getColumnIndex("bestScore");
    if (indexbestScore != -1 && !cursor.isNull(indexbestScore)) {
      model.setBestScore(cursor.getInt(indexbestScore));
    } else {
      model.setBestScore(0);
    }
    int indexbestPassStatus = cursor.getColumnIndex("bestPassStatus");
    if (indexbestPassStatus != -1 && !cursor.isNull(indexbestPassStatus)) {
      model.setBestPassStatus(cursor.getString(indexbestPassStatus));
    } else {
      model.setBestPassStatus(null);
    }
    int indexlastUserExamStatus = cursor.getColumnIndex("lastUserExamStatus");
    if (indexlastUserExamStatus != -1 && !cursor.isNull(indexlastUserExamStatus)) {
      model.setLastUserExamStatus(cursor.getInt(indexlastUserExamStatus));
    } else {
      model.setLastUserExamStatus(0);
    }
  }

  /**
   * Runs SELECT COUNT(*) restricted by examId and returns true for any count above zero.
   */
  @Override
  public final boolean exists(TrainIntroExam model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
    return new Select(Method.count()).from(TrainIntroExam.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  /**
   * Only examId forms the clause, so rows that differ in every other field still match the same
   * model.
   */
  @Override
  public final ConditionGroup getPrimaryConditionClause(TrainIntroExam model) {
    ConditionGroup clause = ConditionGroup.clause();
      clause.and(TrainIntroExam_Table.examId.eq(model.getExamId()));
    return clause;
  }

  /**
   * Returns a blank model with null strings and zero numbers, ready for loadFromCursor to fill.
   */
  @Override
  public final TrainIntroExam newInstance() {
    return new TrainIntroExam();
  }

  /**
   * Delegates to TrainIntroExam_Table.getProperty, which throws IllegalArgumentException for
   * unknown column names.
   */
  @Override
  public final BaseProperty getProperty(String name) {
    return TrainIntroExam_Table.getProperty(name);
  }
}
