/*
 * DBFlow model adapter for the BannerInfo table that maps each of its 17 columns between a
 * BannerInfo object, ContentValues, a prepared statement and a Cursor. Column keys and the full
 * column list come from BannerInfo_Table. Insert and update binding share one code path. Statement
 * binding numbers each column by its place in the insert query, so that query, the binders, the
 * creation query and the table class must list the columns in the same order. Loading reads every
 * column by name and falls back to null for text and 0 for numbers. Existence checks and
 * primary-key conditions use the id column alone.
 */
package com.nd.sdp.android.module.fine.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * This is generated code. Please do not modify
 */
public final class BannerInfo_Adapter extends ModelAdapter<BannerInfo> {
  public BannerInfo_Adapter(DatabaseHolder holder, DatabaseDefinition db) {
    super(db);
  }

  @Override
  public final Class<BannerInfo> getModelClass() {
    return BannerInfo.class;
  }

  @Override
  public final String getTableName() {
    // The name is returned with backticks, the same quoting used in the SQL strings and in the
    // property names the table class switches on.
    return "`BannerInfo`";
  }

  @Override
  public final com.raizlabs.android.dbflow.sql.language.property.IProperty[] getAllColumnProperties() {
    // Delegates to the table class, whose array lists the columns in the same order as the insert
    // query.
    return BannerInfo_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, BannerInfo model) {
    if(model.getId() != null) {
      // The key comes from the table's id property, so renaming a column there changes the key
      // written here.
      values.put(BannerInfo_Table.id.getCursorKey(), model.getId());
    } else {
      values.putNull(BannerInfo_Table.id.getCursorKey());
    }
    if(model.getWebStoreObjectUrl() != null) {
      values.put(BannerInfo_Table.webStoreObjectUrl.getCursorKey(), model.getWebStoreObjectUrl());
    } else {
      values.putNull(BannerInfo_Table.webStoreObjectUrl.getCursorKey());
    }
    if(model.getCreateTime() != null) {
      // createTime and updateTime are bound as plain text, since the model already holds them as
      // strings, and no date converter is applied.
      values.put(BannerInfo_Table.createTime.getCursorKey(), model.getCreateTime());
    } else {
      values.putNull(BannerInfo_Table.createTime.getCursorKey());
    }
    if(model.getCustomType() != null) {
      values.put(BannerInfo_Table.customType.getCursorKey(), model.getCustomType());
    } else {
      values.putNull(BannerInfo_Table.customType.getCursorKey());
    }
    if(model.getWebStoreObjectId() != null) {
      values.put(BannerInfo_Table.webStoreObjectId.getCursorKey(), model.getWebStoreObjectId());
    } else {
      values.putNull(BannerInfo_Table.webStoreObjectId.getCursorKey());
    }
    if(model.getCustomId() != null) {
      values.put(BannerInfo_Table.customId.getCursorKey(), model.getCustomId());
    } else {
      values.putNull(BannerInfo_Table.customId.getCursorKey());
    }
    if(model.getTitle() != null) {
      values.put(BannerInfo_Table.title.getCursorKey(), model.getTitle());
    } else {
      values.putNull(BannerInfo_Table.title.getCursorKey());
    }
    if(model.getUpdateTime() != null) {
      values.put(BannerInfo_Table.updateTime.getCursorKey(), model.getUpdateTime());
    } else {
      values.putNull(BannerInfo_Table.updateTime.getCursorKey());
    }
    // The numeric columns updateUser and sortNumber, and later projectId, createUser and status,
    // take the getter value directly with no null branch.
    values.put(BannerInfo_Table.updateUser.getCursorKey(), model.getUpdateUser());
    values.put(BannerInfo_Table.sortNumber.getCursorKey(), model.getSortNumber());
    if(model.getAppStoreObjectUrl() != null) {
      values.put(BannerInfo_Table.appStoreObjectUrl.getCursorKey(), model.getAppStoreObjectUrl());
    } else {
      values.putNull(BannerInfo_Table.appStoreObjectUrl.getCursorKey());
    }
    values.put(BannerInfo_Table.projectId.getCursorKey(), model.getProjectId());
    values.put(BannerInfo_Table.createUser.getCursorKey(), model.getCreateUser());
    if(model.getAppStoreObjectId() != null) {
      values.put(BannerInfo_Table.appStoreObjectId.getCursorKey(), model.getAppStoreObjectId());
    } else {
      values.putNull(BannerInfo_Table.appStoreObjectId.getCursorKey());
    }
    values.put(BannerInfo_Table.status.getCursorKey(), model.getStatus());
    if(model.getAppUrl() != null) {
      values.put(BannerInfo_Table.appUrl.getCursorKey(), model.getAppUrl());
    } else {
      values.putNull(BannerInfo_Table.appUrl.getCursorKey());
    }
    if(model.getWebUrl() != null) {
      values.put(BannerInfo_Table.webUrl.getCursorKey(), model.getWebUrl());
    } else {
      values.putNull(BannerInfo_Table.webUrl.getCursorKey());
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values, BannerInfo model) {
    // Updates reuse the insert binding, so the id key is written on update as well.
    bindToInsertValues(values,model);
  }

  @Override
  public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, BannerInfo model, int start) {
    // Placeholders are numbered 1 to 17 plus start, following the column list of the insert query.
    // For example, with start 0 title binds at 7, and with start 3 it binds at 10.
    if(model.getId() != null) {
      // bindString is reached only after the null check, because an absent text value is bound
      // with bindNull instead.
      statement.bindString(1 + start, model.getId());
    } else {
      statement.bindNull(1 + start);
    }
    if(model.getWebStoreObjectUrl() != null) {
      statement.bindString(2 + start, model.getWebStoreObjectUrl());
    } else {
      statement.bindNull(2 + start);
    }
    if(model.getCreateTime() != null) {
      statement.bindString(3 + start, model.getCreateTime());
    } else {
      statement.bindNull(3 + start);
    }
    if(model.getCustomType() != null) {
      statement.bindString(4 + start, model.getCustomType());
    } else {
      statement.bindNull(4 + start);
    }
    if(model.getWebStoreObjectId() != null) {
      statement.bindString(5 + start, model.getWebStoreObjectId());
    } else {
      statement.bindNull(5 + start);
    }
    if(model.getCustomId() != null) {
      statement.bindString(6 + start, model.getCustomId());
    } else {
      statement.bindNull(6 + start);
    }
    if(model.getTitle() != null) {
      statement.bindString(7 + start, model.getTitle());
    } else {
      statement.bindNull(7 + start);
    }
    if(model.getUpdateTime() != null) {
      statement.bindString(8 + start, model.getUpdateTime());
    } else {
      statement.bindNull(8 + start);
    }
    // Numeric columns bind with bindLong and have no null branch, unlike the text columns around
    // them.
    statement.bindLong(9 + start, model.getUpdateUser());
    statement.bindLong(10 + start, model.getSortNumber());
    if(model.getAppStoreObjectUrl() != null) {
      statement.bindString(11 + start, model.getAppStoreObjectUrl());
    } else {
      statement.bindNull(11 + start);
    }
    statement.bindLong(12 + start, model.getProjectId());
    statement.bindLong(13 + start, model.getCreateUser());
    if(model.getAppStoreObjectId() != null) {
      statement.bindString(14 + start, model.getAppStoreObjectId());
    } else {
      statement.bindNull(14 + start);
    }
    statement.bindLong(15 + start, model.getStatus());
    if(model.getAppUrl() != null) {
      statement.bindString(16 + start, model.getAppUrl());
    } else {
      statement.bindNull(16 + start);
    }
    if(model.getWebUrl() != null) {
      statement.bindString(17 + start, model.getWebUrl());
    } else {
      statement.bindNull(17 + start);
    }
  }

  @Override
  public final void bindToStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, BannerInfo model) {
    // An offset of 0 binds the 17 values to placeholders 1 through 17.
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    // Seventeen columns and seventeen placeholders. Adding or reordering a column here means
    // changing both binding methods, the creation query and the table class in step.
    return "INSERT INTO `BannerInfo`(`id`,`webStoreObjectUrl`,`createTime`,`customType`,`webStoreObjectId`,`customId`,`title`,`updateTime`,`updateUser`,`sortNumber`,`appStoreObjectUrl`,`projectId`,`createUser`,`appStoreObjectId`,`status`,`appUrl`,`webUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // The compiled statement uses the same SQL as the plain insert query.
    return "INSERT INTO `BannerInfo`(`id`,`webStoreObjectUrl`,`createTime`,`customType`,`webStoreObjectId`,`customId`,`title`,`updateTime`,`updateUser`,`sortNumber`,`appStoreObjectUrl`,`projectId`,`createUser`,`appStoreObjectId`,`status`,`appUrl`,`webUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // id is a TEXT primary key with no NOT NULL constraint. IF NOT EXISTS leaves an existing table
    // as it is, so a changed column list does not reach it through this query.
    return "CREATE TABLE IF NOT EXISTS `BannerInfo`(`id` TEXT,`webStoreObjectUrl` TEXT,`createTime` TEXT,`customType` TEXT,`webStoreObjectId` TEXT,`customId` TEXT,`title` TEXT,`updateTime` TEXT,`updateUser` INTEGER,`sortNumber` INTEGER,`appStoreObjectUrl` TEXT,`projectId` INTEGER,`createUser` INTEGER,`appStoreObjectId` TEXT,`status` INTEGER,`appUrl` TEXT,`webUrl` TEXT, PRIMARY KEY(`id`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, BannerInfo model) {
    // getColumnIndex gives -1 when the cursor lacks the column, for example under a narrower
    // projection; the field is then reset to null rather than left unchanged.
    int index_id = cursor.getColumnIndex("id");
    // Both tests are needed: the index check guards against a missing column, and the isNull check
    // keeps a NULL cell from being read as text.
    if(index_id != -1 && !cursor.isNull(index_id)) {
      model.setId(cursor.getString(index_id));
    } else {
      model.setId(null);
    }
    int index_webStoreObjectUrl = cursor.getColumnIndex("webStoreObjectUrl");
    if(index_webStoreObjectUrl != -1 && !cursor.isNull(index_webStoreObjectUrl)) {
      model.setWebStoreObjectUrl(cursor.getString(index_webStoreObjectUrl));
    } else {
      model.setWebStoreObjectUrl(null);
    }
    int index_createTime = cursor.getColumnIndex("createTime");
    if(index_createTime != -1 && !cursor.isNull(index_createTime)) {
      model.setCreateTime(cursor.getString(index_createTime));
    } else {
      model.setCreateTime(null);
    }
    int index_customType = cursor.getColumnIndex("customType");
    if(index_customType != -1 && !cursor.isNull(index_customType)) {
      model.setCustomType(cursor.getString(index_customType));
    } else {
      model.setCustomType(null);
    }
    int index_webStoreObjectId = cursor.getColumnIndex("webStoreObjectId");
    if(index_webStoreObjectId != -1 && !cursor.isNull(index_webStoreObjectId)) {
      model.setWebStoreObjectId(cursor.getString(index_webStoreObjectId));
    } else {
      model.setWebStoreObjectId(null);
    }
    int index_customId = cursor.getColumnIndex("customId");
    if(index_customId != -1 && !cursor.isNull(index_customId)) {
      model.setCustomId(cursor.getString(index_customId));
    } else {
      model.setCustomId(null);
    }
    int index_title = cursor.getColumnIndex("title");
    if(index_title != -1 && !cursor.isNull(index_title)) {
      model.setTitle(cursor.getString(index_title));
    } else {
      model.setTitle(null);
    }
    int index_updateTime = cursor.getColumnIndex("updateTime");
    if(index_updateTime != -1 && !cursor.isNull(index_updateTime)) {
      model.setUpdateTime(cursor.getString(index_updateTime));
    } else {
      model.setUpdateTime(null);
    }
    // Numeric fields fall back to 0 when the column is absent or NULL, so a stored NULL and a
    // stored 0 read back the same.
    int index_updateUser = cursor.getColumnIndex("updateUser");
    if(index_updateUser != -1 && !cursor.isNull(index_updateUser)) {
      model.setUpdateUser(cursor.getLong(index_updateUser));
    } else {
      model.setUpdateUser(0);
    }
    int index_sortNumber = cursor.getColumnIndex("sortNumber");
    if(index_sortNumber != -1 && !cursor.isNull(index_sortNumber)) {
      model.setSortNumber(cursor.getLong(index_sortNumber));
    } else {
      model.setSortNumber(0);
    }
    int index_appStoreObjectUrl = cursor.getColumnIndex("appStoreObjectUrl");
    if(index_appStoreObjectUrl != -1 && !cursor.isNull(index_appStoreObjectUrl)) {
      model.setAppStoreObjectUrl(cursor.getString(index_appStoreObjectUrl));
    } else {
      model.setAppStoreObjectUrl(null);
    }
    int index_projectId = cursor.getColumnIndex("projectId");
    // projectId is a long here, while RecommendInfo keeps its projectId as a String.
    if(index_projectId != -1 && !cursor.isNull(index_projectId)) {
      model.setProjectId(cursor.getLong(index_projectId));
    } else {
      model.setProjectId(0);
    }
    int index_createUser = cursor.getColumnIndex("createUser");
    if(index_createUser != -1 && !cursor.isNull(index_createUser)) {
      model.setCreateUser(cursor.getLong(index_createUser));
    } else {
      model.setCreateUser(0);
    }
    int index_appStoreObjectId = cursor.getColumnIndex("appStoreObjectId");
    if(index_appStoreObjectId != -1 && !cursor.isNull(index_appStoreObjectId)) {
      model.setAppStoreObjectId(cursor.getString(index_appStoreObjectId));
    } else {
      model.setAppStoreObjectId(null);
    }
    int index_status = cursor.getColumnIndex("status");
    if(index_status != -1 && !cursor.isNull(index_status)) {
      model.setStatus(cursor.getLong(index_status));
    } else {
      model.setStatus(0);
    }
    int index_appUrl = cursor.getColumnIndex("appUrl");
    if(index_appUrl != -1 && !cursor.isNull(index_appUrl)) {
      model.setAppUrl(cursor.getString(index_appUrl));
    } else {
      model.setAppUrl(null);
    }
    int index_webUrl = cursor.getColumnIndex("webUrl");
    if(index_webUrl != -1 && !cursor.isNull(index_webUrl)) {
      model.setWebUrl(cursor.getString(index_webUrl));
    } else {
      model.setWebUrl(null);
    }
  }

  /**
   * The wrapper passes the caller's database connection to the count query.
   */
  @Override
  public final boolean exists(BannerInfo model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
    // Counts the rows matching the id condition and reports true for a count of one or more.
    return new Select(Method.count()).from(BannerInfo.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(BannerInfo model) {
    // A new clause is built on each call, so conditions from earlier calls do not accumulate.
    com.raizlabs.android.dbflow.sql.language.ConditionGroup clause = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
    // The condition compares only the id column, cast to a raw Property so the value is passed as
    // an Object.
    clause.and(((Property)BannerInfo_Table.id).eq((Object) model.getId()));
    return clause;
  }

  @Override
  public final BannerInfo newInstance() {
    return new BannerInfo();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    // Resolves a column name through the table class, which throws IllegalArgumentException for
    // unknown names.
    return BannerInfo_Table.getProperty(name);
  }
}
