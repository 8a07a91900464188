/*
 * Binds ResourceRepository data to its table through a ModelContainer, a map keyed by field name,
 * instead of through the model's fields. The constructor records each field's type in columnMap.
 * loadFromCursor fills the container from a row, and the bind methods read it back with typed
 * getters. Columns are written in the same order the model adapter uses. toModel builds a
 * ResourceRepository from the container's values. toForeignKeyContainer builds a container holding
 * only a repository's _id, which is what a referencing row stores.
 */
package com.nd.sdp.ele.android.download.core.data.model;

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
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class ResourceRepository_Container extends ModelContainerAdapter<ResourceRepository> {
  public ResourceRepository_Container(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // Keys are field names, not column names: the task column is kept under
    // "downloadTaskContainer", which is the key every other method here uses for it.
    columnMap.put("_id", long.class);
    columnMap.put("name", String.class);
    columnMap.put("uri", String.class);
    columnMap.put("consume", boolean.class);
    columnMap.put("extraData", String.class);
    columnMap.put("downloadTaskContainer", ForeignKeyContainer.class);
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
  public final void bindToInsertValues(ContentValues values, ModelContainer<ResourceRepository,?> modelContainer) {
    String modelContainername = modelContainer.getStringValue("name");
    if(modelContainername != null) {
      values.put(ResourceRepository_Table.name.getCursorKey(), modelContainername);
     } else {
      values.putNull(ResourceRepository_Table.name.getCursorKey());
    }
    String modelContaineruri = modelContainer.getStringValue("uri");
    if(modelContaineruri != null) {
      values.put(ResourceRepository_Table.uri.getCursorKey(), modelContaineruri);
     } else {
      values.putNull(ResourceRepository_Table.uri.getCursorKey());
    }
    // Unlike the null-checked strings, consume is always written and is never set to NULL.
    values.put(ResourceRepository_Table.consume.getCursorKey(), modelContainer.getBooleanValue("consume"));
    String modelContainerextraData = modelContainer.getStringValue("extraData");
    if(modelContainerextraData != null) {
      values.put(ResourceRepository_Table.extraData.getCursorKey(), modelContainerextraData);
     } else {
      values.putNull(ResourceRepository_Table.extraData.getCursorKey());
    }
    // getInstance views the stored value as a DownloadTask container; when it yields null, the
    // task column is written as NULL.
    ModelContainer<DownloadTask,?> refdownloadTaskContainer = modelContainer.getInstance(modelContainer.getValue("downloadTaskContainer"), DownloadTask.class);
    if(refdownloadTaskContainer != null) {
      values.put(ResourceRepository_Table.task.getCursorKey(), refdownloadTaskContainer.getLongValue("_id"));
     } else {
      values.putNull("`task`");
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values, ModelContainer<ResourceRepository,?> modelContainer) {
    // _id comes first, followed by the same values that bindToInsertValues writes.
    values.put(ResourceRepository_Table._id.getCursorKey(), modelContainer.getLongValue("_id"));
    bindToInsertValues(values, modelContainer);
  }

  @Override
  public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, ModelContainer<ResourceRepository,?> modelContainer, int start) {
    String modelContainername = modelContainer.getStringValue("name");
    if(modelContainername != null) {
      // The positions are the same as in the model adapter: 1 + start to 5 + start for name, uri,
      // consume, extraData and task.
      statement.bindString(1 + start, modelContainername);
     } else {
      statement.bindNull(1 + start);
    }
    String modelContaineruri = modelContainer.getStringValue("uri");
    if(modelContaineruri != null) {
      statement.bindString(2 + start, modelContaineruri);
     } else {
      statement.bindNull(2 + start);
    }
    // consume is bound as 1 or 0, the same encoding the model adapter uses.
    statement.bindLong(3 + start, modelContainer.getBooleanValue("consume") ? 1L : 0L);
    String modelContainerextraData = modelContainer.getStringValue("extraData");
    if(modelContainerextraData != null) {
      statement.bindString(4 + start, modelContainerextraData);
     } else {
      statement.bindNull(4 + start);
    }
    ModelContainer<DownloadTask,?> refdownloadTaskContainer = modelContainer.getInstance(modelContainer.getValue("downloadTaskContainer"), DownloadTask.class);
    if(refdownloadTaskContainer != null) {
      statement.bindLong(5 + start, refdownloadTaskContainer.getLongValue("_id"));
     } else {
      statement.bindNull(5 + start);
    }
  }

  @Override
  public final void bindToStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, ModelContainer<ResourceRepository,?> modelContainer) {
    // _id takes position 1, and start 1 moves the remaining five columns to positions 2 to 6.
    statement.bindLong(1, modelContainer.getLongValue("_id"));
    bindToInsertStatement(statement, modelContainer, 1);
  }

  @Override
  public final boolean exists(ModelContainer<ResourceRepository,?> modelContainer, DatabaseWrapper wrapper) {
    // A container with _id 0 or below is reported as not existing without querying the table.
    return modelContainer.getLongValue("_id") > 0 && new Select(Method.count()).from(ResourceRepository.class).where(getPrimaryConditionClause(modelContainer)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(ModelContainer<ResourceRepository,?> modelContainer) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(ResourceRepository_Table._id.eq(modelContainer.getLongValue("_id")));
    return clause;
  }

  @Override
  public final ResourceRepository toModel(ModelContainer<ResourceRepository,?> modelContainer) {
    // Each call returns a new model that copies the container's current values; later changes to
    // the container do not reach it.
    ResourceRepository model = new ResourceRepository();
    model._id = modelContainer.getLongValue("_id");
    model.name = modelContainer.getStringValue("name");
    model.uri = modelContainer.getStringValue("uri");
    model.consume = modelContainer.getBooleanValue("consume");
    model.extraData = modelContainer.getStringValue("extraData");
    ModelContainer<DownloadTask,?> refdownloadTaskContainer = modelContainer.getInstance(modelContainer.getValue("downloadTaskContainer"), DownloadTask.class);
    // With no task value, downloadTaskContainer stays null, so the model's getDownloadTask returns
    // null.
    if(refdownloadTaskContainer != null) {
      // The task container is wrapped so that the model holds the ForeignKeyContainer type its
      // field and getDownloadTask expect.
      model.downloadTaskContainer = new ForeignKeyContainer<DownloadTask>(refdownloadTaskContainer);
    }
    return model;
  }

  @Override
  public final void loadFromCursor(Cursor cursor, ModelContainer<ResourceRepository,?> modelContainer) {
    int index__id = cursor.getColumnIndex("_id");
    if(index__id != -1 && !cursor.isNull(index__id)) {
      modelContainer.put("_id", cursor.getLong(index__id));
    } else {
      // A missing or NULL column stores the container's default for that key instead of leaving a
      // value from an earlier row.
      modelContainer.putDefault("_id");
    }
    int indexname = cursor.getColumnIndex("name");
    if(indexname != -1 && !cursor.isNull(indexname)) {
      modelContainer.put("name", cursor.getString(indexname));
    } else {
      modelContainer.putDefault("name");
    }
    int indexuri = cursor.getColumnIndex("uri");
    if(indexuri != -1 && !cursor.isNull(indexuri)) {
      modelContainer.put("uri", cursor.getString(indexuri));
    } else {
      modelContainer.putDefault("uri");
    }
    int indexconsume = cursor.getColumnIndex("consume");
    if(indexconsume != -1 && !cursor.isNull(indexconsume)) {
      // consume is put as the raw int from the column; getBooleanValue reads it back as a boolean
      // when binding or in toModel.
      modelContainer.put("consume", cursor.getInt(indexconsume));
    } else {
      modelContainer.putDefault("consume");
    }
    int indexextraData = cursor.getColumnIndex("extraData");
    if(indexextraData != -1 && !cursor.isNull(indexextraData)) {
      modelContainer.put("extraData", cursor.getString(indexextraData));
    } else {
      modelContainer.putDefault("extraData");
    }
    int indextask = cursor.getColumnIndex("task");
    if(indextask != -1 && !cursor.isNull(indextask)) {
      ForeignKeyContainer<DownloadTask> refdownloadTaskContainer = new ForeignKeyContainer<>(DownloadTask.class);
      refdownloadTaskContainer.put("_id", cursor.getLong(indextask));
      // A non-null task value is stored as a key-only DownloadTask container under the field name.
      modelContainer.put("downloadTaskContainer", refdownloadTaskContainer);
    } else {
      modelContainer.putDefault("downloadTaskContainer");
    }
  }

  @Override
  public final ForeignKeyContainer<ResourceRepository> toForeignKeyContainer(ResourceRepository model) {
    // Only the primary key is copied: a repository with _id 7 gives a container holding just 7.
    ForeignKeyContainer<ResourceRepository> modelContainer = new ForeignKeyContainer<>(ResourceRepository.class);
    modelContainer.put(ResourceRepository_Table._id, model._id);
    return modelContainer;
  }
}
