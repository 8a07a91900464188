/*
 * Maps VideoFileUrl objects to rows of the video_url SQLite table for DBFlow's ModelAdapter.
 * Writes go through bindToInsertValues or bindToInsertStatement, which send each absent field as
 * NULL and turn the urls list into one TEXT value through StringListConverter. Reads go through
 * loadFromCursor, which reverses this by column name. The _id autoincrement key is written back
 * through updateAutoIncrement and used by exists() and getPrimaryConditionClause, and the column
 * order here must stay in step with VideoFileUrl_Table.
 */
package com.nd.hy.android.ele.platform.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.nd.hy.android.ele.platform.data.model.converter.StringListConverter;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class VideoFileUrl_Adapter extends ModelAdapter<VideoFileUrl> {
  /**
   * One converter per adapter, shared by the insert, statement and cursor paths so that urls is
   * encoded and decoded the same way.
   */
  private final StringListConverter typeConverter;

  public VideoFileUrl_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    typeConverter = new StringListConverter();
  }

  @Override
  public final Class<VideoFileUrl> getModelClass() {
    return VideoFileUrl.class;
  }

  @Override
  public final String getTableName() {
    return "`video_url`";
  }

  /**
   * Called after an insert with the new row id; longValue() converts whatever Number the database
   * layer returns into the model's long id.
   */
  @Override
  public final void updateAutoIncrement(VideoFileUrl model, Number id) {
    model.setId( id.longValue());
  }

  @Override
  public final Number getAutoIncrementingId(VideoFileUrl model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "_id";
  }

  @Override
  public final com.raizlabs.android.dbflow.sql.language.property.IProperty[] getAllColumnProperties() {
    return VideoFileUrl_Table.getAllColumnProperties();
  }

  /**
   * Fills every column except _id, so an insert leaves _id to AUTOINCREMENT; a null field gets
   * putNull rather than being left out.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, VideoFileUrl model) {
    if (model.getVideoId() != null) {
      values.put(VideoFileUrl_Table.video_id.getCursorKey(), model.getVideoId());
    } else {
      values.putNull(VideoFileUrl_Table.video_id.getCursorKey());
    }
    if (model.getType() != null) {
      values.put(VideoFileUrl_Table.type.getCursorKey(), model.getType());
    } else {
      values.putNull(VideoFileUrl_Table.type.getCursorKey());
    }
    if (model.getQuality() != null) {
      values.put(VideoFileUrl_Table.quality.getCursorKey(), model.getQuality());
    } else {
      values.putNull(VideoFileUrl_Table.quality.getCursorKey());
    }
    if (model.getAudioIndex() != null) {
      values.put(VideoFileUrl_Table.audioIndex.getCursorKey(), model.getAudioIndex());
    } else {
      values.putNull(VideoFileUrl_Table.audioIndex.getCursorKey());
    }
    // The converter runs only on a non-null list; a null list and a null converter result both end
    // up as SQL NULL.
    final String refurls = model.getUrls() != null ? typeConverter.getDBValue(model.getUrls()) : null;
    if (refurls != null) {
      values.put(VideoFileUrl_Table.urls.getCursorKey(), refurls);
    } else {
      values.putNull(VideoFileUrl_Table.urls.getCursorKey());
    }
  }

  /**
   * Puts _id first, then reuses bindToInsertValues for the other five columns.
   */
  @Override
  public final void bindToContentValues(ContentValues values, VideoFileUrl model) {
    values.put(VideoFileUrl_Table._id.getCursorKey(), model.getId());
    bindToInsertValues(values, model);
  }

  /**
   * Binds the five non-key columns at positions start+1 to start+5, in the column order of
   * getInsertStatementQuery: with start 0, video_id goes to 1 and urls to 5.
   */
  @Override
  public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, VideoFileUrl model, int start) {
    if (model.getVideoId() != null) {
      statement.bindString(1 + start, model.getVideoId());
    } else {
      statement.bindNull(1 + start);
    }
    if (model.getType() != null) {
      // Integer fields are bound as long via intValue(); loadFromCursor reads them back with
      // getInt.
      statement.bindLong(2 + start, model.getType().intValue());
    } else {
      statement.bindNull(2 + start);
    }
    if (model.getQuality() != null) {
      statement.bindLong(3 + start, model.getQuality().intValue());
    } else {
      statement.bindNull(3 + start);
    }
    if (model.getAudioIndex() != null) {
      statement.bindLong(4 + start, model.getAudioIndex().intValue());
    } else {
      statement.bindNull(4 + start);
    }
    final String refurls = model.getUrls() != null ? typeConverter.getDBValue(model.getUrls()) : null;
    if (refurls != null) {
      statement.bindString(5 + start, refurls);
    } else {
      statement.bindNull(5 + start);
    }
  }

  @Override
  public final void bindToStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, VideoFileUrl model) {
    // _id takes position 1 and start is 1, so video_id lands at 2 and urls at 6, matching the six
    // placeholders of getCompiledStatementQuery.
    statement.bindLong(1,  model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `video_url`(`video_id`,`type`,`quality`,`audioIndex`,`urls`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `video_url`(`_id`,`video_id`,`type`,`quality`,`audioIndex`,`urls`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `video_url`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT,`video_id` TEXT,`type` INTEGER,`quality` INTEGER,`audioIndex` INTEGER,`urls` TEXT);";
  }

  /**
   * Columns are found by name, so a cursor with fewer columns or another order still works; a
   * missing or NULL column sets the field to null.
   */
  @Override
  public final void loadFromCursor(Cursor cursor, VideoFileUrl model) {
    final int index_id = cursor.getColumnIndex("_id");
    if (index_id != -1 && !cursor.isNull(index_id)) {
      model.setId( cursor.getLong(index_id));
    } else {
      // 0 marks a row without a key; exists() treats any id of 0 or below as not stored.
      model.setId( 0);
    }

    final int indexvideo_id = cursor.getColumnIndex("video_id");
    if (indexvideo_id != -1 && !cursor.isNull(indexvideo_id)) {
      model.setVideoId( cursor.getString(indexvideo_id));
    } else {
      model.setVideoId(null);
    }

    final int indextype = cursor.getColumnIndex("type");
    if (indextype != -1 && !cursor.isNull(indextype)) {
      model.setType( cursor.getInt(indextype));
    } else {
      model.setType(null);
    }

    final int indexquality = cursor.getColumnIndex("quality");
    if (indexquality != -1 && !cursor.isNull(indexquality)) {
      model.setQuality( cursor.getInt(indexquality));
    } else {
      model.setQuality(null);
    }

    final int indexaudioIndex = cursor.getColumnIndex("audioIndex");
    if (indexaudioIndex != -1 && !cursor.isNull(indexaudioIndex)) {
      model.setAudioIndex( cursor.getInt(indexaudioIndex));
    } else {
      model.setAudioIndex(null);
    }

    final int indexurls = cursor.getColumnIndex("urls");
    if (indexurls != -1 && !cursor.isNull(indexurls)) {
      // Turns the stored TEXT back into a list through the same converter used when writing.
      model.setUrls(typeConverter.getModelValue(cursor.getString(indexurls)));
    } else {
      model.setUrls(null);
    }
  }

  @Override
  public final boolean exists(VideoFileUrl model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
    // The id check runs first and short-circuits: a model with id 0 returns false without a query;
    // otherwise a COUNT on _id decides.
    return model.getId() > 0 &&
    new Select(Method.count()).from(VideoFileUrl.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(VideoFileUrl model) {
    com.raizlabs.android.dbflow.sql.language.ConditionGroup clause = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
    // The row is matched by _id alone; other fields play no part.
    clause.and(VideoFileUrl_Table._id.is(model.getId()));
    return clause;
  }

  @Override
  public final VideoFileUrl newInstance() {
    return new VideoFileUrl();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    // Unknown names make VideoFileUrl_Table.getProperty throw IllegalArgumentException.
    return VideoFileUrl_Table.getProperty(name);
  }
}
