/*
 * Maps CourseQueryItem objects to and from rows of the course_query_list SQLite table for DBFlow.
 * Writes go through bindToInsertValues or bindToInsertStatement, which both emit the eleven
 * columns in one fixed order. That order has to match the column lists in the INSERT strings and
 * in CourseQueryItem_Table. Reads go through loadFromCursor, which matches columns by name. Row
 * identity is the _id column alone, and getPrimaryConditionClause builds the WHERE clause that
 * exists uses to count matching rows.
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

public final class CourseQueryItem_Adapter extends ModelAdapter<CourseQueryItem> {

  /**
   * The holder argument is not used; only the database definition is passed to ModelAdapter.
   */
  public CourseQueryItem_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<CourseQueryItem> getModelClass() {
    return CourseQueryItem.class;
  }

  @Override
  public final String getTableName() {
    return "`course_query_list`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return CourseQueryItem_Table.getAllColumnProperties();
  }

  /**
   * Each String getter that returns null becomes an explicit putNull, so the key is still present
   * in the ContentValues. The two int fields are put directly and so are never stored as NULL.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, CourseQueryItem model) {
    if (model.getId() != null) {
      values.put(CourseQueryItem_Table._id.getCursorKey(), model.getId());
    } else {
      values.putNull(CourseQueryItem_Table._id.getCursorKey());
    }
    if (model.getTitle() != null) {
      values.put(CourseQueryItem_Table.title.getCursorKey(), model.getTitle());
    } else {
      values.putNull(CourseQueryItem_Table.title.getCursorKey());
    }
    if (model.getPicId() != null) {
      values.put(CourseQueryItem_Table.pic_id.getCursorKey(), model.getPicId());
    } else {
      values.putNull(CourseQueryItem_Table.pic_id.getCursorKey());
    }
    if (model.getPicUrl() != null) {
      values.put(CourseQueryItem_Table.pic_url.getCursorKey(), model.getPicUrl());
    } else {
      values.putNull(CourseQueryItem_Table.pic_url.getCursorKey());
    }
    if (model.getVideoId() != null) {
      values.put(CourseQueryItem_Table.video_id.getCursorKey(), model.getVideoId());
    } else {
      values.putNull(CourseQueryItem_Table.video_id.getCursorKey());
    }
    if (model.getVideoUrl() != null) {
      values.put(CourseQueryItem_Table.video_url.getCursorKey(), model.getVideoUrl());
    } else {
      values.putNull(CourseQueryItem_Table.video_url.getCursorKey());
    }
    if (model.getUserSuit() != null) {
      values.put(CourseQueryItem_Table.user_suit.getCursorKey(), model.getUserSuit());
    } else {
      values.putNull(CourseQueryItem_Table.user_suit.getCursorKey());
    }
    if (model.getDescription() != null) {
      values.put(CourseQueryItem_Table.description.getCursorKey(), model.getDescription());
    } else {
      values.putNull(CourseQueryItem_Table.description.getCursorKey());
    }
    // An int model value of 0 writes a stored 0, not NULL, so reading back cannot tell an unset
    // total_time from zero.
    values.put(CourseQueryItem_Table.total_time.getCursorKey(), model.getTotalTime());
    if (model.getCreateTime() != null) {
      values.put(CourseQueryItem_Table.create_time.getCursorKey(), model.getCreateTime());
    } else {
      values.putNull(CourseQueryItem_Table.create_time.getCursorKey());
    }
    values.put(CourseQueryItem_Table.total.getCursorKey(), model.getTotal());
  }

  @Override
  public final void bindToContentValues(ContentValues values, CourseQueryItem model) {
    // Update values are the same as insert values, so an update writes every column, _id included,
    // rather than only the changed fields.
    bindToInsertValues(values, model);
  }

  /**
   * Positions are one-based and offset by start: with start 0 the id goes to parameter 1 and total
   * to parameter 11, matching the eleven ? marks in order. Reordering any bind here without
   * reordering the column list in the INSERT string would write values into the wrong columns.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, CourseQueryItem model, int start) {
    if (model.getId() != null) {
      statement.bindString(start + 1, model.getId());
    } else {
      statement.bindNull(start + 1);
    }
    if (model.getTitle() != null) {
      statement.bindString(start + 2, model.getTitle());
    } else {
      statement.bindNull(start + 2);
    }
    if (model.getPicId() != null) {
      statement.bindString(start + 3, model.getPicId());
    } else {
      statement.bindNull(start + 3);
    }
    if (model.getPicUrl() != null) {
      statement.bindString(start + 4, model.getPicUrl());
    } else {
      statement.bindNull(start + 4);
    }
    if (model.getVideoId() != null) {
      statement.bindString(start + 5, model.getVideoId());
    } else {
      statement.bindNull(start + 5);
    }
    if (model.getVideoUrl() != null) {
      statement.bindString(start + 6, model.getVideoUrl());
    } else {
      statement.bindNull(start + 6);
    }
    if (model.getUserSuit() != null) {
      statement.bindString(start + 7, model.getUserSuit());
    } else {
      statement.bindNull(start + 7);
    }
    if (model.getDescription() != null) {
      statement.bindString(start + 8, model.getDescription());
    } else {
      statement.bindNull(start + 8);
    }
    // The int is widened to long for binding, and SQLite stores it in the INTEGER column
    // unchanged.
    statement.bindLong(start + 9, model.getTotalTime());
    if (model.getCreateTime() != null) {
      statement.bindString(start + 10, model.getCreateTime());
    } else {
      statement.bindNull(start + 10);
    }
    statement.bindLong(start + 11, model.getTotal());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, CourseQueryItem model) {
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `course_query_list`(`_id`,`title`,`pic_id`,`pic_url`,`video_id`,`video_url`,`user_suit`,`description`,`total_time`,`create_time`,`total`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Identical to the insert query, so the compiled statement uses the same parameter order as
    // bindToInsertStatement.
    return "INSERT INTO `course_query_list`(`_id`,`title`,`pic_id`,`pic_url`,`video_id`,`video_url`,`user_suit`,`description`,`total_time`,`create_time`,`total`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this statement run again without error once the table exists. The numeric
    // columns are INTEGER, everything else is TEXT, and _id is the sole primary key.
    return "CREATE TABLE IF NOT EXISTS `course_query_list`(`_id` TEXT,`title` TEXT,`pic_id` TEXT,`pic_url` TEXT,`video_id` TEXT,`video_url` TEXT,`user_suit` TEXT,`description` TEXT,`total_time` INTEGER,`create_time` TEXT,`total` INTEGER, PRIMARY KEY(`_id`));";
  }

  /**
   * Every field is assigned on each call. A column that is absent from the cursor (getColumnIndex
   * gives -1) or holds SQL NULL sets the field to null or 0. For example, a cursor that selects
   * only _id and title leaves picId null and totalTime 0, overwriting whatever the model held
   * before.
   */
  @Override
  public final void loadFromCursor(Cursor cursor, CourseQueryItem model) {
    int index_id = cursor.getColumnIndex("_id");
    if (index_id != -1 && !cursor.isNull(index_id)) {
      model.setId(cursor.getString(index_id));
    } else {
      model.setId(null);
    }
    int indextitle = cursor.getColumnIndex("title");
    if (indextitle != -1 && !cursor.isNull(indextitle)) {
      model.setTitle(cursor.getString(indextitle));
    } else {
      model.setTitle(null);
    }
    int indexpic_id = cursor.getColumnIndex("pic_id");
    if (indexpic_id != -1 && !cursor.isNull(indexpic_id)) {
      model.setPicId(cursor.getString(indexpic_id));
    } else {
      model.setPicId(null);
    }
    int indexpic_url = cursor.getColumnIndex("pic_url");
    if (indexpic_url != -1 && !cursor.isNull(indexpic_url)) {
      model.setPicUrl(cursor.getString(indexpic_url));
    } else {
      model.setPicUrl(null);
    }
    int indexvideo_id = cursor.getColumnIndex("video_id");
    if (indexvideo_id != -1 && !cursor.isNull(indexvideo_id)) {
      model.setVideoId(cursor.getString(indexvideo_id));
    } else {
      model.setVideoId(null);
    }
    int indexvideo_url = cursor.getColumnIndex("video_url");
    if (indexvideo_url != -1 && !cursor.isNull(indexvideo_url)) {
      model.setVideoUrl(cursor.getString(indexvideo_url));
    } else {
      model.setVideoUrl(null);
    }
    int indexuser_suit = cursor.getColumnIndex("user_suit");
    if (indexuser_suit != -1 && !cursor.isNull(indexuser_suit)) {
      model.setUserSuit(cursor.getString(indexuser_suit));
    } else {
      model.setUserSuit(null);
    }
    int indexdescription = cursor.getColumnIndex("description");
    if (indexdescription != -1 && !cursor.isNull(indexdescription)) {
      model.setDescription(cursor.getString(indexdescription));
    } else {
      model.setDescription(null);
    }
    int indextotal_time = cursor.getColumnIndex("total_time");
    if (indextotal_time != -1 && !cursor.isNull(indextotal_time)) {
      model.setTotalTime(cursor.getInt(indextotal_time));
    } else {
      model.setTotalTime(0);
    }
    int indexcreate_time = cursor.getColumnIndex("create_time");
    if (indexcreate_time != -1 && !cursor.isNull(indexcreate_time)) {
      model.setCreateTime(cursor.getString(indexcreate_time));
    } else {
      model.setCreateTime(null);
    }
    int indextotal = cursor.getColumnIndex("total");
    if (indextotal != -1 && !cursor.isNull(indextotal)) {
      model.setTotal(cursor.getInt(indextotal));
    } else {
      model.setTotal(0);
    }
  }

  @Override
  public final boolean exists(CourseQueryItem model, DatabaseWrapper wrapper) {
    // Runs SELECT COUNT(*) limited by the _id condition against the given wrapper, and reports
    // true for any count above zero.
    return new Select(Method.count()).from(CourseQueryItem.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(CourseQueryItem model) {
    ConditionGroup clause = ConditionGroup.clause();
    // Only _id is compared, so two objects with the same id are the same row whatever their other
    // fields hold.
    clause.and(CourseQueryItem_Table._id.eq(model.getId()));
    return clause;
  }

  @Override
  public final CourseQueryItem newInstance() {
    // Supplies the empty object that loadFromCursor fills when DBFlow builds results from a query.
    return new CourseQueryItem();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    // Delegates to the table class, which throws IllegalArgumentException for a name that is not
    // one of the eleven columns.
    return CourseQueryItem_Table.getProperty(name);
  }
}
