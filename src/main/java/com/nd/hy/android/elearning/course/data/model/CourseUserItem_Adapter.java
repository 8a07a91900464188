/*
 * Maps CourseUserItem objects to and from rows of the course_user_list SQLite table for DBFlow.
 * The three nested objects (user info, access and progress) do not get columns of their own. Each
 * is turned into a String by its converter before binding, and turned back when a row is read. A
 * row is identified by the pair of course_id and user_id. Writes and reads both use the seven
 * columns in the same order as the INSERT string.
 */
package com.nd.hy.android.elearning.course.data.model;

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

public final class CourseUserItem_Adapter extends ModelAdapter<CourseUserItem> {

  /**
   * Each converter is created once per adapter and reused for every bind and load. getDBValue
   * gives the TEXT form stored in the row, and getModelValue rebuilds the object from it.
   */
  private final CourseUserItem.ProgressEntity.ProgressConverter typeConverterProgressConverter = new CourseUserItem.ProgressEntity.ProgressConverter();

  private final CourseUserItem.AccessEntity.AccessConverter typeConverterAccessConverter = new CourseUserItem.AccessEntity.AccessConverter();

  private final CourseUserItem.UserInfoEntity.UserInfoConverter typeConverterUserInfoConverter = new CourseUserItem.UserInfoEntity.UserInfoConverter();

  /**
   * Only the database definition is used; the holder is ignored.
   */
  public CourseUserItem_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<CourseUserItem> getModelClass() {
    return CourseUserItem.class;
  }

  @Override
  public final String getTableName() {
    return "`course_user_list`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return CourseUserItem_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, CourseUserItem model) {
    if (model.getCourseId() != null) {
      values.put(CourseUserItem_Table.course_id.getCursorKey(), model.getCourseId());
    } else {
      values.putNull(CourseUserItem_Table.course_id.getCursorKey());
    }
    // user_id is a primitive long, so it is always written, with 0 when the model was never given
    // one.
    values.put(CourseUserItem_Table.user_id.getCursorKey(), model.getUserId());
    // The converter is only called for a non-null object, and a null result from either step is
    // written as NULL. For example, a model with no progress object stores NULL in progress
    // without calling the converter.
    String refuserInfo = null;
    if (model.getUserInfo() != null) {
      refuserInfo = typeConverterUserInfoConverter.getDBValue(model.getUserInfo());
    }
    if (refuserInfo != null) {
      values.put(CourseUserItem_Table.user_info.getCursorKey(), refuserInfo);
    } else {
      values.putNull(CourseUserItem_Table.user_info.getCursorKey());
    }
    String refaccess = null;
    if (model.getAccess() != null) {
      refaccess = typeConverterAccessConverter.getDBValue(model.getAccess());
    }
    if (refaccess != null) {
      values.put(CourseUserItem_Table.access.getCursorKey(), refaccess);
    } else {
      values.putNull(CourseUserItem_Table.access.getCursorKey());
    }
    String refprogress = null;
    if (model.getProgress() != null) {
      refprogress = typeConverterProgressConverter.getDBValue(model.getProgress());
    }
    if (refprogress != null) {
      values.put(CourseUserItem_Table.progress.getCursorKey(), refprogress);
    } else {
      values.putNull(CourseUserItem_Table.progress.getCursorKey());
    }
    // rank and total are ints written as they are, so an unset value is stored as 0.
    values.put(CourseUserItem_Table.rank.getCursorKey(), model.getRank());
    values.put(CourseUserItem_Table.total.getCursorKey(), model.getTotal());
  }

  @Override
  public final void bindToContentValues(ContentValues values, CourseUserItem model) {
    // Updates write all seven columns, including both key columns.
    bindToInsertValues(values, model);
  }

  /**
   * Parameters run from start + 1 for course_id to start + 7 for total. The three converted
   * columns sit at 3, 4 and 5 and have to stay in step with the column list in the INSERT string.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, CourseUserItem model, int start) {
    if (model.getCourseId() != null) {
      statement.bindString(start + 1, model.getCourseId());
    } else {
      statement.bindNull(start + 1);
    }
    statement.bindLong(start + 2, model.getUserId());
    String refuserInfo = null;
    if (model.getUserInfo() != null) {
      refuserInfo = typeConverterUserInfoConverter.getDBValue(model.getUserInfo());
    }
    if (refuserInfo != null) {
      statement.bindString(start + 3, refuserInfo);
    } else {
      statement.bindNull(start + 3);
    }
    String refaccess = null;
    if (model.getAccess() != null) {
      refaccess = typeConverterAccessConverter.getDBValue(model.getAccess());
    }
    if (refaccess != null) {
      statement.bindString(start + 4, refaccess);
    } else {
      statement.bindNull(start + 4);
    }
    String refprogress = null;
    if (model.getProgress() != null) {
      refprogress = typeConverterProgressConverter.getDBValue(model.getProgress());
    }
    if (refprogress != null) {
      statement.bindString(start + 5, refprogress);
    } else {
      statement.bindNull(start + 5);
    }
    statement.bindLong(start + 6, model.getRank());
    statement.bindLong(start + 7, model.getTotal());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, CourseUserItem model) {
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `course_user_list`(`course_id`,`user_id`,`user_info`,`access`,`progress`,`rank`,`total`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `course_user_list`(`course_id`,`user_id`,`user_info`,`access`,`progress`,`rank`,`total`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // The composite key makes the same user in two courses, or two users in one course, separate
    // rows. A second plain INSERT of an existing pair is rejected by SQLite's primary key
    // constraint.
    return "CREATE TABLE IF NOT EXISTS `course_user_list`(`course_id` TEXT,`user_id` INTEGER,`user_info` TEXT,`access` TEXT,`progress` TEXT,`rank` INTEGER,`total` INTEGER, PRIMARY KEY(`course_id`,`user_id`));";
  }

  /**
   * Columns are found by name, and each field is overwritten. Absent or NULL columns give null
   * objects or 0 numbers, and the converters only parse non-NULL text.
   */
  @Override
  public final void loadFromCursor(Cursor cursor, CourseUserItem model) {
    int indexcourse_id = cursor.getColumnIndex("course_id");
    if (indexcourse_id != -1 && !cursor.isNull(indexcourse_id)) {
      model.setCourseId(cursor.getString(indexcourse_id));
    } else {
      model.setCourseId(null);
    }
    int indexuser_id = cursor.getColumnIndex("user_id");
    if (indexuser_id != -1 && !cursor.isNull(indexuser_id)) {
      model.setUserId(cursor.getLong(indexuser_id));
    } else {
      model.setUserId(0);
    }
    int indexuser_info = cursor.getColumnIndex("user_info");
    if (indexuser_info != -1 && !cursor.isNull(indexuser_info)) {
      model.setUserInfo(typeConverterUserInfoConverter.getModelValue(cursor.getString(indexuser_info)));
    } else {
      model.setUserInfo(null);
    }
    int indexaccess = cursor.getColumnIndex("access");
    if (indexaccess != -1 && !cursor.isNull(indexaccess)) {
      model.setAccess(typeConverterAccessConverter.getModelValue(cursor.getString(indexaccess)));
    } else {
      model.setAccess(null);
    }
    int indexprogress = cursor.getColumnIndex("progress");
    if (indexprogress != -1 && !cursor.isNull(indexprogress)) {
      model.setProgress(typeConverterProgressConverter.getModelValue(cursor.getString(indexprogress)));
    } else {
      model.setProgress(null);
    }
    int indexrank = cursor.getColumnIndex("rank");
    if (indexrank != -1 && !cursor.isNull(indexrank)) {
      model.setRank(cursor.getInt(indexrank));
    } else {
      model.setRank(0);
    }
    int indextotal = cursor.getColumnIndex("total");
    if (indextotal != -1 && !cursor.isNull(indextotal)) {
      model.setTotal(cursor.getInt(indextotal));
    } else {
      model.setTotal(0);
    }
  }

  @Override
  public final boolean exists(CourseUserItem model, DatabaseWrapper wrapper) {
    // Counts rows matching both key columns and answers true when at least one exists.
    return new Select(Method.count()).from(CourseUserItem.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(CourseUserItem model) {
    ConditionGroup clause = ConditionGroup.clause();
    // Both conditions are joined with AND, so a row matches only when its course id and user id
    // both equal the model's.
    clause.and(CourseUserItem_Table.course_id.eq(model.getCourseId()));
    clause.and(CourseUserItem_Table.user_id.is(model.getUserId()));
    return clause;
  }

  @Override
  public final CourseUserItem newInstance() {
    return new CourseUserItem();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    // Column lookup by name is answered by CourseUserItem_Table.
    return CourseUserItem_Table.getProperty(name);
  }
}
