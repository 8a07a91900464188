/*
 * Maps TaskResource objects to and from rows of the TaskResource SQLite table under DBFlow's
 * ModelAdapter contract. Writes take one of two parallel paths. bindToContentValues and
 * bindToInsertValues fill a ContentValues keyed by column name. bindToStatement and
 * bindToInsertStatement bind positional parameters for the two INSERT strings, so their order must
 * match those strings and the CREATE statement. Reads go through loadFromCursor, which finds each
 * column by name; the two converter fields are shared by all paths and turn the nested lastLearn
 * objects into TEXT and back.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.nd.hy.android.elearning.compulsory.data.model.converter.LastLearnCourseVoConverter;
import com.nd.hy.android.elearning.compulsory.data.model.converter.LastLearnResourceVoConverter;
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

public final class TaskResource_Adapter extends ModelAdapter<TaskResource> {
    /**
     * One converter instance per adapter, reused on every bind and load; it turns
     * lastLearnResourceVo into the String stored in its TEXT column and rebuilds it on read.
     */
    private final LastLearnResourceVoConverter
            typeConverterLastLearnResourceVoConverter = new LastLearnResourceVoConverter();
    /**
     * Same role as the converter above, for the lastLearnCourceVo column.
     */
    private final LastLearnCourseVoConverter
            typeConverterLastLearnCourseVoConverter = new LastLearnCourseVoConverter();

  /**
   * holder is not used here; only the database definition is passed on to the DBFlow base class.
   */
  public TaskResource_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TaskResource> getModelClass() {
    return TaskResource.class;
  }

  @Override
  public final String getTableName() {
    // Backtick-quoted so it can be placed into SQL as is, matching the quoting in the query
    // strings below.
    return "`TaskResource`";
  }

  @Override
  public final void updateAutoIncrement(TaskResource model, Number id) {
    // Called after an insert to write the key SQLite assigned back into the model, narrowing the
    // Number with longValue.
    model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(TaskResource model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    // Must name the same column that getCreationQuery declares as INTEGER PRIMARY KEY
    // AUTOINCREMENT.
    return "id";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return TaskResource_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, TaskResource model) {

    values.put(TaskResource_Table.projectId.getCursorKey(), model.projectId);

    if (model.taskId != null) {
      values.put(TaskResource_Table.taskId.getCursorKey(), model.taskId);
    } else {
      values.putNull(TaskResource_Table.taskId.getCursorKey());
    }

        values.put(TaskResource_Table.userId.getCursorKey(), model.userId);

        values.put(TaskResource_Table.resourceId.getCursorKey(), model.resourceId);

    if (model.title != null) {
      values.put(TaskResource_Table.title.getCursorKey(), model.title);
    } else {
      values.putNull(TaskResource_Table.title.getCursorKey());
    }

    if (model.logoUrl != null) {
      values.put(TaskResource_Table.logoUrl.getCursorKey(), model.logoUrl);
    } else {
      values.putNull(TaskResource_Table.logoUrl.getCursorKey());
    }

        values.put(TaskResource_Table.passHour.getCursorKey(), model.passHour);

        values.put(TaskResource_Table.userHour.getCursorKey(), model.userHour);

    if (model.channel != null) {
      values.put(TaskResource_Table.channel.getCursorKey(), model.channel);
    } else {
      values.putNull(TaskResource_Table.channel.getCursorKey());
    }

        values.put(TaskResource_Table.status.getCursorKey(), model.status);

        values.put(TaskResource_Table.studyTime.getCursorKey(), model.studyTime);

          // The object first goes through its converter; a null object and a converter that
          // returns null both end up as putNull.
          String refLastLearnResourceVo = null;
          if (model.lastLearnResourceVo != null) {
              refLastLearnResourceVo = typeConverterLastLearnResourceVoConverter.getDBValue(model.lastLearnResourceVo);
          }
          if (refLastLearnResourceVo != null) {
              values.put(TaskResource_Table.lastLearnResourceVo.getCursorKey(), refLastLearnResourceVo);
          } else {
              values.putNull(TaskResource_Table.lastLearnResourceVo.getCursorKey());
          }

          // Same two-step null handling as above, for the course object and its converter.
          String refLastLearnCource = null;
          if (model.lastLearnCourceVo != null) {
              refLastLearnCource = typeConverterLastLearnCourseVoConverter.getDBValue(model.lastLearnCourceVo);
          }
          if (refLastLearnCource != null) {
              values.put(TaskResource_Table.lastLearnCourceVo.getCursorKey(), refLastLearnCource);
          } else {
              values.putNull(TaskResource_Table.lastLearnCourceVo.getCursorKey());
          }
  }

  @Override
  public final void bindToContentValues(ContentValues values, TaskResource model) {
    // Puts id ahead of the other columns for callers that already know the key; the other columns
    // come from bindToInsertValues.
    values.put(TaskResource_Table.id.getCursorKey(), model.id);

    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, TaskResource model, int start) {

    statement.bindLong(start + 1, model.projectId);

    if (model.taskId != null) {
      statement.bindString(start + 2, model.taskId);
    } else {
      statement.bindNull(start + 2);
    }

        statement.bindLong(start + 3, model.userId);

        statement.bindLong(start + 4, model.resourceId);

    if (model.title != null) {
      statement.bindString(start + 5, model.title);
    } else {
      statement.bindNull(start + 5);
    }

    if (model.logoUrl != null) {
      statement.bindString(start + 6, model.logoUrl);
    } else {
      statement.bindNull(start + 6);
    }

        // passHour, userHour and studyTime are bound as double because their columns are declared
        // REAL.
        statement.bindDouble(start + 7, model.passHour);

        statement.bindDouble(start + 8, model.userHour);

    if (model.channel != null) {
      statement.bindString(start + 9, model.channel);
    } else {
      statement.bindNull(start + 9);
    }

        statement.bindLong(start + 10, model.status);

        statement.bindDouble(start + 11, model.studyTime);

       // Mirrors bindToInsertValues: a null object or a null converter result binds NULL to
       // parameter start + 12.
       String refLastLearnResourceVo = null;
       if (model.lastLearnResourceVo != null) {
            refLastLearnResourceVo = typeConverterLastLearnResourceVoConverter.getDBValue(model.lastLearnResourceVo);
       }
       if (refLastLearnResourceVo != null) {
            statement.bindString(start + 12, refLastLearnResourceVo);
        } else {
            statement.bindNull(start + 12);
        }

        String refLastLearnCource = null;
        if (model.lastLearnCourceVo != null) {
            refLastLearnCource = typeConverterLastLearnCourseVoConverter.getDBValue(model.lastLearnCourceVo);
        }
        if (refLastLearnCource != null) {
            statement.bindString(start + 13, refLastLearnCource);
       } else {
            statement.bindNull(start + 13);
       }
    }

  @Override
  public final void bindToStatement(DatabaseStatement statement, TaskResource model) {
    // id takes parameter 1, and the other columns shift by one through start = 1. That gives 14
    // bound parameters for the 14 placeholders in getCompiledStatementQuery.
    statement.bindLong(1, model.id);

    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final String getInsertStatementQuery() {
    // Thirteen placeholders and no id; the column order must match bindToInsertStatement called
    // with start 0.
    return "INSERT INTO `TaskResource`(`projectId`,`taskId`,`userId`,`resourceId`,`title`,`logoUrl`,`passHour`,`userHour`,`channel`,`status`,`studyTime`,`lastLearnResourceVo`,`lastLearnCourceVo`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `TaskResource`(`id`,`projectId`,`taskId`,`userId`,`resourceId`,`title`,`logoUrl`,`passHour`,`userHour`,`channel`,`status`,`studyTime`,`lastLearnResourceVo`,`lastLearnCourceVo`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // These declared types decide the bind calls above: INTEGER uses bindLong, REAL uses
    // bindDouble, and TEXT uses bindString or bindNull.
    return "CREATE TABLE IF NOT EXISTS `TaskResource`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`projectId` INTEGER,`taskId` TEXT,`userId` INTEGER,`resourceId` INTEGER,`title` TEXT,`logoUrl` TEXT,`passHour` REAL,`userHour` REAL,`channel` TEXT,`status` INTEGER,`studyTime` REAL,`lastLearnResourceVo` TEXT,`lastLearnCourceVo` TEXT);";
  }

  @Override
  public final void loadFromCursor(Cursor cursor,  TaskResource model) {
    int index_id = cursor.getColumnIndex("id");
    if (index_id != -1 && !cursor.isNull(index_id)) {
      model.id = cursor.getLong(index_id);
    } else {
      model.id = 0;
    }

    int index_projectId = cursor.getColumnIndex("projectId");
    if (index_projectId != -1 && !cursor.isNull(index_projectId)) {
      // projectId and resourceId are read with getInt, matching their IntProperty types in
      // TaskResource_Table, while id and userId use getLong.
      model.projectId = cursor.getInt(index_projectId);
    } else {
      model.projectId = 0;
    }

    int index_taskId = cursor.getColumnIndex("taskId");
    if (index_taskId != -1 && !cursor.isNull(index_taskId)) {
      model.taskId = cursor.getString(index_taskId);
    } else {
      model.taskId = null;
    }

    int index_userId = cursor.getColumnIndex("userId");
    if (index_userId != -1 && !cursor.isNull(index_userId)) {
      model.userId = cursor.getLong(index_userId);
    } else {
      model.userId = 0;
    }

    int index_resourceId = cursor.getColumnIndex("resourceId");
    if (index_resourceId != -1 && !cursor.isNull(index_resourceId)) {
      model.resourceId = cursor.getInt(index_resourceId);
    } else {
      model.resourceId = 0;
    }

    int index_title = cursor.getColumnIndex("title");
    if (index_title != -1 && !cursor.isNull(index_title)) {
      model.title = cursor.getString(index_title);
    } else {
      model.title = null;
    }

    int index_logoUrl = cursor.getColumnIndex("logoUrl");
    if (index_logoUrl != -1 && !cursor.isNull(index_logoUrl)) {
      model.logoUrl = cursor.getString(index_logoUrl);
    } else {
      model.logoUrl = null;
    }

    int index_passHour = cursor.getColumnIndex("passHour");
    if (index_passHour != -1 && !cursor.isNull(index_passHour)) {
      // REAL columns are read back with getFloat, matching the float-typed properties.
      model.passHour = cursor.getFloat(index_passHour);
    } else {
      model.passHour = 0;
    }

    int index_userHour = cursor.getColumnIndex("userHour");
    if (index_userHour != -1 && !cursor.isNull(index_userHour)) {
      model.userHour = cursor.getFloat(index_userHour);
    } else {
      model.userHour = 0;
    }

    int index_channel = cursor.getColumnIndex("channel");
    if (index_channel != -1 && !cursor.isNull(index_channel)) {
      model.channel = cursor.getString(index_channel);
    } else {
      model.channel = null;
    }

    int index_status = cursor.getColumnIndex("status");
    if (index_status != -1 && !cursor.isNull(index_status)) {
      model.status = cursor.getInt(index_status);
    } else {
      model.status = 0;
    }

    int index_studyTime = cursor.getColumnIndex("studyTime");
    if (index_studyTime != -1 && !cursor.isNull(index_studyTime)) {
      model.studyTime = cursor.getFloat(index_studyTime);
    } else {
      model.studyTime = 0;
    }

      int index_lastLearnResourceVo = cursor.getColumnIndex("lastLearnResourceVo");
      if (index_lastLearnResourceVo != -1 && !cursor.isNull(index_lastLearnResourceVo)) {
          // Stored TEXT is handed to the converter to rebuild the object; what happens on
          // malformed text is up to the converter.
          model.lastLearnResourceVo = typeConverterLastLearnResourceVoConverter
                  .getModelValue(cursor.getString(index_lastLearnResourceVo));
      } else {
          model.lastLearnResourceVo = null;
      }

      int index_lastLearnCource = cursor.getColumnIndex("lastLearnCourceVo");
      if (index_lastLearnCource != -1 && !cursor.isNull(index_lastLearnCource)) {
          model.lastLearnCourceVo = typeConverterLastLearnCourseVoConverter
                  .getModelValue(cursor.getString(index_lastLearnCource));
      } else {
          model.lastLearnCourceVo = null;
      }
  }

  @Override
  public final boolean exists(TaskResource model, DatabaseWrapper wrapper) {
    return model.id > 0 && new Select(Method.count()).from(TaskResource.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(TaskResource model) {
    // The row identity is id alone; nothing else takes part in this where-clause.
    ConditionGroup clause = ConditionGroup.clause();
            clause.and(TaskResource_Table.id.is(model.id));
    return clause;
  }

  @Override
  public final TaskResource newInstance() {
    return new TaskResource();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    // Delegates to TaskResource_Table.getProperty, which throws IllegalArgumentException for
    // unknown names.
    return TaskResource_Table.getProperty(name);
  }
}
