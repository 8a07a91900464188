/*
 * Binds ResourceRepository fields to the ResourceRepository table and back for DBFlow. Insert
 * binding writes five columns in a fixed order: name, uri, consume, extraData and task. The
 * full-row variants put _id in front of those five. loadFromCursor reads the row back by column
 * name. The generated key is copied into the model after an insert, and delete removes the child
 * DownloadResource rows before the repository row.
 */
package com.nd.sdp.ele.android.download.core.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;

public final class ResourceRepository_Adapter extends ModelAdapter<ResourceRepository> {
  public ResourceRepository_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ResourceRepository> getModelClass() {
    return ResourceRepository.class;
  }

  @Override
  public final String getTableName() {
    return "`ResourceRepository`";
  }

  @Override
  public final void updateAutoIncrement(ResourceRepository model, Number id) {
    // Called with the key that an insert generated; this is how a new model learns its _id.
    model._id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(ResourceRepository model) {
    return model._id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "_id";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ResourceRepository_Table.getAllColumnProperties();
  }

  /**
   * A null string is written as an explicit NULL rather than left out, so an update clears a
   * stored value instead of keeping it.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, ResourceRepository model) {
    if (model.name != null) {
      values.put(ResourceRepository_Table.name.getCursorKey(), model.name);
    } else {
      values.putNull(ResourceRepository_Table.name.getCursorKey());
    }
    if (model.uri != null) {
      values.put(ResourceRepository_Table.uri.getCursorKey(), model.uri);
    } else {
      values.putNull(ResourceRepository_Table.uri.getCursorKey());
    }
    // The boolean is stored as 1 or 0 in an INTEGER column.
    values.put(ResourceRepository_Table.consume.getCursorKey(), (model.consume) ? 1 : 0);
    if (model.extraData != null) {
      values.put(ResourceRepository_Table.extraData.getCursorKey(), model.extraData);
    } else {
      values.putNull(ResourceRepository_Table.extraData.getCursorKey());
    }
    if (model.downloadTaskContainer != null) {
      // The task column holds the "_id" value kept in the foreign key container, not the whole
      // task.
      values.put(ResourceRepository_Table.task.getCursorKey(), model.downloadTaskContainer.getLongValue("_id"));
    } else {
      values.putNull("`task`");
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values, ResourceRepository model) {
    // Full-row values are _id followed by the same five columns that the insert binding writes.
    values.put(ResourceRepository_Table._id.getCursorKey(), model._id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, ResourceRepository model, int start) {
    if (model.name != null) {
      // Parameter positions are 1-based plus start: with start 0 they run 1 to 5, matching the
      // column order of getInsertStatementQuery.
      statement.bindString(1 + start, model.name);
    } else {
      statement.bindNull(1 + start);
    }
    if (model.uri != null) {
      statement.bindString(2 + start, model.uri);
    } else {
      statement.bindNull(2 + start);
    }
    statement.bindLong(3 + start, model.consume ? 1L : 0L);
    if (model.extraData != null) {
      statement.bindString(4 + start, model.extraData);
    } else {
      statement.bindNull(4 + start);
    }
    if (model.downloadTaskContainer != null) {
      statement.bindLong(5 + start, model.downloadTaskContainer.getLongValue("_id"));
    } else {
      statement.bindNull(5 + start);
    }
  }

  @Override
  public final void bindToStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, ResourceRepository model) {
    // _id takes position 1, and start 1 shifts the other columns to positions 2 to 6, matching
    // getCompiledStatementQuery.
    statement.bindLong(1, model._id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `ResourceRepository`(`name`,`uri`,`consume`,`extraData`,`task`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `ResourceRepository`(`_id`,`name`,`uri`,`consume`,`extraData`,`task`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // The task column references DownloadTask._id with ON DELETE CASCADE, so SQLite removes a
    // task's repositories when that task row is deleted, provided foreign key enforcement is on.
    return "CREATE TABLE IF NOT EXISTS `ResourceRepository`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT,`name` TEXT,`uri` TEXT,`consume` INTEGER,`extraData` TEXT,`task` INTEGER, FOREIGN KEY(`task`) REFERENCES " + FlowManager.getTableName(DownloadTask.class) + "(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE);";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, ResourceRepository model) {
    // A column that is missing or NULL resets the field to 0, null or false, so a reused model
    // keeps no stale values. The one exception is task.
    int index__id = cursor.getColumnIndex("_id");
    if(index__id != -1 && !cursor.isNull(index__id)) {
      model._id = cursor.getLong(index__id);
    } else {
      model._id = 0;
    }
    int indexname = cursor.getColumnIndex("name");
    if(indexname != -1 && !cursor.isNull(indexname)) {
      model.name = cursor.getString(indexname);
    } else {
      model.name = null;
    }
    int indexuri = cursor.getColumnIndex("uri");
    if(indexuri != -1 && !cursor.isNull(indexuri)) {
      model.uri = cursor.getString(indexuri);
    } else {
      model.uri = null;
    }
    int indexconsume = cursor.getColumnIndex("consume");
    if(indexconsume != -1 && !cursor.isNull(indexconsume)) {
      // Only the value 1 reads as true; for example, a stored 2 gives false.
      model.consume = cursor.getInt(indexconsume) == 1;
    } else {
      model.consume = false;
    }
    int indexextraData = cursor.getColumnIndex("extraData");
    if(indexextraData != -1 && !cursor.isNull(indexextraData)) {
      model.extraData = cursor.getString(indexextraData);
    } else {
      model.extraData = null;
    }
    int indextask = cursor.getColumnIndex("task");
    // This branch has no else, so a NULL task column leaves whatever downloadTaskContainer the
    // model already had.
    if(indextask != -1 && !cursor.isNull(indextask)) {
      // Only the key is put into the container; the task row itself is not read here.
      ForeignKeyContainer<DownloadTask> refdownloadTaskContainer = new ForeignKeyContainer<>(DownloadTask.class);
      refdownloadTaskContainer.put("_id", cursor.getLong(indextask));
      model.downloadTaskContainer = refdownloadTaskContainer;
    }
  }

  @Override
  public final boolean exists(ResourceRepository model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
    // An _id of 0 or less returns false before any COUNT query runs, so an unsaved model always
    // counts as new.
    return model._id > 0 && new Select(Method.count()).from(ResourceRepository.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(ResourceRepository model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(ResourceRepository_Table._id.eq(model._id));
    return clause;
  }

  @Override
  public final void delete(ResourceRepository model) {
    // The first getResource call may query and cache the list; the loop's call then reuses it.
    // Each child is deleted on its own before the parent row.
    if(model.getResource() != null) {
      for(com.raizlabs.android.dbflow.structure.Model value:model.getResource())
        value.delete();
    }
    // Clearing the cache makes a later getResource query again rather than return the deleted
    // children.
    model.downloadResources = null;
    super.delete(model);
  }

  @Override
  public final void save(ResourceRepository model) {
    super.save(model);
  }

  @Override
  public final void insert(ResourceRepository model) {
    super.insert(model);
  }

  @Override
  public final void update(ResourceRepository model) {
    super.update(model);
  }

  @Override
  public final ResourceRepository newInstance() {
    return new ResourceRepository();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    // An unknown column name makes the table lookup throw IllegalArgumentException.
    return ResourceRepository_Table.getProperty(name);
  }
}
