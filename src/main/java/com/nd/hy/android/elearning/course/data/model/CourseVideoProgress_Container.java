/*
 * Lets DBFlow read and write course_video_progress rows through a ModelContainer, a holder of
 * values looked up by string key, instead of through a CourseVideoProgress object. The bind
 * methods fetch values under the keys videoId, id, courseId, userId and progressData and write
 * them in the same column layout as CourseVideoProgress_Adapter. loadFromCursor fills a container
 * from a row, and toModel turns a container into a model. progressData passes through
 * ProgressData.ListConverter in both directions, and toForeignKeyContainer reduces a model to its
 * _id.
 */
package com.nd.hy.android.elearning.course.data.model;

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

public final class CourseVideoProgress_Container extends ModelContainerAdapter<CourseVideoProgress> {
  private final ProgressData.ListConverter typeConverterListConverter = new ProgressData.ListConverter();

  public CourseVideoProgress_Container(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    // Records the Java type for each column name. progress_data is registered as ProgressData, the
    // parsed type, not as String.
    super(databaseDefinition);
    columnMap.put("video_id", String.class);
    columnMap.put("_id", long.class);
    columnMap.put("course_id", String.class);
    columnMap.put("user_id", String.class);
    columnMap.put("progress_data", ProgressData.class);
  }

  @Override
  public final Class<CourseVideoProgress> getModelClass() {
    return CourseVideoProgress.class;
  }

  @Override
  public final String getTableName() {
    return "`course_video_progress`";
  }

  @Override
  public final void bindToInsertValues(ContentValues values,
      ModelContainer<CourseVideoProgress, ?> modelContainer) {
    // Values are fetched by field-style keys such as videoId, while the ContentValues keys come
    // from the table's column properties.
    String refstrvideoId = modelContainer.getStringValue("videoId");
    if (refstrvideoId != null) {
      values.put(CourseVideoProgress_Table.video_id.getCursorKey(), refstrvideoId);
    } else {
      values.putNull(CourseVideoProgress_Table.video_id.getCursorKey());
    }
    String refstrcourseId = modelContainer.getStringValue("courseId");
    if (refstrcourseId != null) {
      values.put(CourseVideoProgress_Table.course_id.getCursorKey(), refstrcourseId);
    } else {
      values.putNull(CourseVideoProgress_Table.course_id.getCursorKey());
    }
    String refstruserId = modelContainer.getStringValue("userId");
    if (refstruserId != null) {
      values.put(CourseVideoProgress_Table.user_id.getCursorKey(), refstruserId);
    } else {
      values.putNull(CourseVideoProgress_Table.user_id.getCursorKey());
    }
    // The stored value is cast to ProgressData before conversion, so a value of any other type
    // throws ClassCastException. A null converter result writes NULL.
    String refprogressData = typeConverterListConverter.getDBValue((ProgressData) modelContainer.getValue("progressData"));
    if (refprogressData != null) {
      values.put(CourseVideoProgress_Table.progress_data.getCursorKey(), refprogressData);
    } else {
      values.putNull(CourseVideoProgress_Table.progress_data.getCursorKey());
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values,
      ModelContainer<CourseVideoProgress, ?> modelContainer) {
    // The container key is id, while the column written is _id.
    values.put(CourseVideoProgress_Table._id.getCursorKey(), Long.valueOf(modelContainer.getLongValue("id")));
    bindToInsertValues(values, modelContainer);
  }

  /**
   * Binds at start+1 through start+4 in the order video_id, course_id, user_id, progress_data,
   * matching the column list of the four-placeholder insert query.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      ModelContainer<CourseVideoProgress, ?> modelContainer,
      int start) {
    String refstrvideoId = modelContainer.getStringValue("videoId");
    if (refstrvideoId != null) {
      statement.bindString(start + 1, refstrvideoId);
    } else {
      statement.bindNull(start + 1);
    }
    String refstrcourseId = modelContainer.getStringValue("courseId");
    if (refstrcourseId != null) {
      statement.bindString(start + 2, refstrcourseId);
    } else {
      statement.bindNull(start + 2);
    }
    String refstruserId = modelContainer.getStringValue("userId");
    if (refstruserId != null) {
      statement.bindString(start + 3, refstruserId);
    } else {
      statement.bindNull(start + 3);
    }
    String refprogressData = typeConverterListConverter.getDBValue((ProgressData) modelContainer.getValue("progressData"));
    if (refprogressData != null) {
      statement.bindString(start + 4, refprogressData);
    } else {
      statement.bindNull(start + 4);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement,
      ModelContainer<CourseVideoProgress, ?> modelContainer) {
    // Puts the id at index 1 and shifts the other four values to 2 through 5, the same layout the
    // adapter uses for its five-column compiled insert.
    statement.bindLong(1, modelContainer.getLongValue("id"));
    bindToInsertStatement(statement, modelContainer, 1);
  }

  @Override
  public final boolean exists(
      ModelContainer<CourseVideoProgress, ?> modelContainer,
      DatabaseWrapper wrapper) {
    // An id of 0 or below returns false without a query. A positive id is checked by counting the
    // rows with that _id.
    return modelContainer.getLongValue("id") > 0
    && new Select(Method.count()).from(CourseVideoProgress.class).where(getPrimaryConditionClause(modelContainer)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(
      ModelContainer<CourseVideoProgress, ?> modelContainer) {
    ConditionGroup clause = ConditionGroup.clause();
    // Matches on _id only, with the value read from the container key id.
    clause.and(CourseVideoProgress_Table._id.eq(modelContainer.getLongValue("id")));
    return clause;
  }

  @Override
  public final CourseVideoProgress toModel(
      ModelContainer<CourseVideoProgress, ?> modelContainer) {
    // Builds a new model on each call and only reads the container. Later changes to the container
    // do not reach the returned model, except through shared objects such as the ProgressData
    // instance.
    CourseVideoProgress model = new CourseVideoProgress();
    model.setVideoId(modelContainer.getStringValue("videoId"));
    model.setId(modelContainer.getLongValue("id"));
    model.setCourseId(modelContainer.getStringValue("courseId"));
    model.setUserId(modelContainer.getStringValue("userId"));
    // progressData is held in the container as a parsed ProgressData, as loadFromCursor stores it
    // and as the cast in bindToInsertValues expects.
    model.setProgressData((ProgressData) modelContainer.getValue("progressData"));
    return model;
  }

  @Override
  public final void loadFromCursor(Cursor cursor,
      ModelContainer<CourseVideoProgress, ?> modelContainer) {
    // A missing column (index -1) or SQL NULL calls putDefault instead of put.
    int indexvideo_id = cursor.getColumnIndex("video_id");
    if (indexvideo_id != -1 && !cursor.isNull(indexvideo_id)) {
      modelContainer.put("videoId", cursor.getString(indexvideo_id));
    } else {
      modelContainer.putDefault("video_id");
    }
    int index_id = cursor.getColumnIndex("_id");
    if (index_id != -1 && !cursor.isNull(index_id)) {
      modelContainer.put("id", cursor.getLong(index_id));
    } else {
      modelContainer.putDefault("_id");
    }
    int indexcourse_id = cursor.getColumnIndex("course_id");
    if (indexcourse_id != -1 && !cursor.isNull(indexcourse_id)) {
      modelContainer.put("courseId", cursor.getString(indexcourse_id));
    } else {
      modelContainer.putDefault("course_id");
    }
    int indexuser_id = cursor.getColumnIndex("user_id");
    if (indexuser_id != -1 && !cursor.isNull(indexuser_id)) {
      modelContainer.put("userId", cursor.getString(indexuser_id));
    } else {
      modelContainer.putDefault("user_id");
    }
    int indexprogress_data = cursor.getColumnIndex("progress_data");
    if (indexprogress_data != -1 && !cursor.isNull(indexprogress_data)) {
      modelContainer.put("progressData", typeConverterListConverter.getModelValue(cursor.getString(indexprogress_data)));
    } else {
      modelContainer.putDefault("progress_data");
    }
  }

  @Override
  public final ForeignKeyContainer<CourseVideoProgress> toForeignKeyContainer(
      CourseVideoProgress model) {
    // Holds only the primary key, keyed by the _id property, so the referenced row is identified
    // by its id alone.
    ForeignKeyContainer<CourseVideoProgress> foreignKeyContainer = new ForeignKeyContainer<CourseVideoProgress>(CourseVideoProgress.class);
    foreignKeyContainer.put(CourseVideoProgress_Table._id, model.getId());
    return foreignKeyContainer;
  }

}
