/*
 * Maps CourseVideoProgress objects to and from rows of course_video_progress for DBFlow. The write
 * paths bind videoId, courseId and userId as text and turn progressData into TEXT through
 * ProgressData.ListConverter; loadFromCursor reverses this by column name. The insert variants
 * leave _id out so SQLite assigns it and updateAutoIncrement can store the new id on the model,
 * while bindToContentValues and bindToStatement put _id first. exists and
 * getPrimaryConditionClause identify a row by _id alone.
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

public final class CourseVideoProgress_Adapter extends ModelAdapter<CourseVideoProgress> {
  /**
   * One converter serves every write and read path, so the stored text form of progressData is
   * whatever its getDBValue and getModelValue agree on.
   */
  private final ProgressData.ListConverter typeConverterListConverter = new ProgressData.ListConverter();

  public CourseVideoProgress_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<CourseVideoProgress> getModelClass() {
    return CourseVideoProgress.class;
  }

  @Override
  public final String getTableName() {
    return "`course_video_progress`";
  }

  /**
   * Receives the id SQLite assigned to a newly inserted row and stores it on the model, so a later
   * exists check sees a value above zero.
   */
  @Override
  public final void updateAutoIncrement(CourseVideoProgress model, Number id) {
    model.setId(id.longValue());
  }

  @Override
  public final Number getAutoIncrementingId(CourseVideoProgress model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "_id";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return CourseVideoProgress_Table.getAllColumnProperties();
  }

  /**
   * Each nullable value is written with putNull rather than left out, so all four keys are always
   * present in values.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, CourseVideoProgress model) {
    if (model.getVideoId() != null) {
      values.put(CourseVideoProgress_Table.video_id.getCursorKey(), model.getVideoId());
    } else {
      values.putNull(CourseVideoProgress_Table.video_id.getCursorKey());
    }
    if (model.getCourseId() != null) {
      values.put(CourseVideoProgress_Table.course_id.getCursorKey(), model.getCourseId());
    } else {
      values.putNull(CourseVideoProgress_Table.course_id.getCursorKey());
    }
    if (model.getUserId() != null) {
      values.put(CourseVideoProgress_Table.user_id.getCursorKey(), model.getUserId());
    } else {
      values.putNull(CourseVideoProgress_Table.user_id.getCursorKey());
    }
    // progressData is converted only when non-null. A null from the converter is treated like a
    // null field, and both write NULL.
    String refprogressData = null;
    if (model.getProgressData() != null) {
      refprogressData = typeConverterListConverter.getDBValue(model.getProgressData());
    }
    if (refprogressData != null) {
      values.put(CourseVideoProgress_Table.progress_data.getCursorKey(), refprogressData);
    } else {
      values.putNull(CourseVideoProgress_Table.progress_data.getCursorKey());
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values, CourseVideoProgress model) {
    // Adds _id for paths that address an existing row. The id is written even when it is 0.
    values.put(CourseVideoProgress_Table._id.getCursorKey(), model.getId());
    bindToInsertValues(values, model);
  }

  /**
   * Writes the four non-id columns at start+1 through start+4. With start 0 they fill the four
   * placeholders of getInsertStatementQuery, and the progressData handling matches
   * bindToInsertValues.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, CourseVideoProgress model, int start) {
    if (model.getVideoId() != null) {
      statement.bindString(start + 1, model.getVideoId());
    } else {
      statement.bindNull(start + 1);
    }
    if (model.getCourseId() != null) {
      statement.bindString(start + 2, model.getCourseId());
    } else {
      statement.bindNull(start + 2);
    }
    if (model.getUserId() != null) {
      statement.bindString(start + 3, model.getUserId());
    } else {
      statement.bindNull(start + 3);
    }
    String refprogressData = null;
    if (model.getProgressData() != null) {
      refprogressData = typeConverterListConverter.getDBValue(model.getProgressData());
    }
    if (refprogressData != null) {
      statement.bindString(start + 4, refprogressData);
    } else {
      statement.bindNull(start + 4);
    }
  }

  /**
   * Binds _id at index 1, then shifts the rest by 1 to indexes 2 through 5. This order must match
   * the column list of getCompiledStatementQuery, where _id comes first in the column names.
   */
  @Override
  public final void bindToStatement(DatabaseStatement statement, CourseVideoProgress model) {
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  /**
   * Omits _id so that SQLite picks it under AUTOINCREMENT.
   */
  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `course_video_progress`(`video_id`,`course_id`,`user_id`,`progress_data`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `course_video_progress`(`_id`,`video_id`,`course_id`,`user_id`,`progress_data`) VALUES (?,?,?,?,?)";
  }

  /**
   * Column order here differs from the INSERT statements, with video_id before _id. This does not
   * matter because both INSERTs name their columns explicitly.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `course_video_progress`(`video_id` TEXT,`_id` INTEGER PRIMARY KEY AUTOINCREMENT,`course_id` TEXT,`user_id` TEXT,`progress_data` TEXT);";
  }

  /**
   * Looks each column up by name, so cursor column order does not matter. A missing column (index
   * -1) or SQL NULL sets the field to null, or the id to 0. For example, a projection without _id
   * yields id 0, which exists then treats as absent.
   */
  @Override
  public final void loadFromCursor(Cursor cursor, CourseVideoProgress model) {
    int indexvideo_id = cursor.getColumnIndex("video_id");
    if (indexvideo_id != -1 && !cursor.isNull(indexvideo_id)) {
      model.setVideoId(cursor.getString(indexvideo_id));
    } else {
      model.setVideoId(null);
    }
    int index_id = cursor.getColumnIndex("_id");
    if (index_id != -1 && !cursor.isNull(index_id)) {
      model.setId(cursor.getLong(index_id));
    } else {
      model.setId(0);
    }
    int indexcourse_id = cursor.getColumnIndex("course_id");
    if (indexcourse_id != -1 && !cursor.isNull(indexcourse_id)) {
      model.setCourseId(cursor.getString(indexcourse_id));
    } else {
      model.setCourseId(null);
    }
    int indexuser_id = cursor.getColumnIndex("user_id");
    if (indexuser_id != -1 && !cursor.isNull(indexuser_id)) {
      model.setUserId(cursor.getString(indexuser_id));
    } else {
      model.setUserId(null);
    }
    int indexprogress_data = cursor.getColumnIndex("progress_data");
    if (indexprogress_data != -1 && !cursor.isNull(indexprogress_data)) {
      model.setProgressData(typeConverterListConverter.getModelValue(cursor.getString(indexprogress_data)));
    } else {
      model.setProgressData(null);
    }
  }

  /**
   * Returns false for an id of 0 or below without querying, so an unsaved model costs no database
   * call. Otherwise it counts the rows matching _id.
   */
  @Override
  public final boolean exists(CourseVideoProgress model, DatabaseWrapper wrapper) {
    return model.getId() > 0
    && new Select(Method.count()).from(CourseVideoProgress.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(CourseVideoProgress model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(CourseVideoProgress_Table._id.eq(model.getId()));
    return clause;
  }

  @Override
  public final CourseVideoProgress newInstance() {
    return new CourseVideoProgress();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    return CourseVideoProgress_Table.getProperty(name);
  }

}
