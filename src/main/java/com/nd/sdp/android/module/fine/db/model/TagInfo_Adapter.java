/*
 * Maps TagInfo objects to and from rows of the TagInfo SQLite table through DBFlow's ModelAdapter.
 * Writes go through bindToInsertValues, which fills ContentValues keyed by column name, or through
 * bindToInsertStatement, which fills the positional placeholders of the insert query. Reads go
 * through loadFromCursor. All three follow the same sixteen-column order that TagInfo_Table and
 * the query strings use. A row is identified only by its text id column, which
 * getPrimaryConditionClause turns into the WHERE clause used by exists. String fields are written
 * as SQL NULL when null, and long fields are bound with no null check.
 */
package com.nd.sdp.android.module.fine.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class TagInfo_Adapter
		extends ModelAdapter<TagInfo> {
	/**
	 * The databaseHolder argument is not used; only the definition is passed to the superclass.
	 */
	public TagInfo_Adapter(DatabaseHolder databaseHolder, DatabaseDefinition databaseDefinition) {
		super(databaseDefinition);
	}

	@Override
	public final Class<TagInfo> getModelClass() {
		return TagInfo.class;
	}

	@Override
	public final String getTableName() {
		// The name comes back backtick-quoted, the same way the table is written in the insert and
		// creation queries.
		return "`TagInfo`";
	}

	@Override
	public final IProperty[] getAllColumnProperties() {
		return TagInfo_Table.getAllColumnProperties();
	}

	@Override
	public final void bindToInsertValues(ContentValues values, TagInfo model) {

		if (model.getId() != null) {
			values.put(TagInfo_Table.id.getCursorKey(), model.getId());
		} else {
			values.putNull(TagInfo_Table.id.getCursorKey());
		}

		values.put(TagInfo_Table.createUserId.getCursorKey(), model.getCreateUserId());
		values.put(TagInfo_Table.customOrderBy.getCursorKey(), model.getCustomOrderBy());

		if (model.getCustomIdTitle() != null) {
			values.put(TagInfo_Table.customIdTitle.getCursorKey(), model.getCustomIdTitle());
		} else {
			values.putNull(TagInfo_Table.customIdTitle.getCursorKey());
		}

		if (model.getCreateTime() != null) {
			values.put(TagInfo_Table.createTime.getCursorKey(), model.getCreateTime());
		} else {
			values.putNull(TagInfo_Table.createTime.getCursorKey());
		}

		if (model.getCustomType() != null) {
			values.put(TagInfo_Table.customType.getCursorKey(), model.getCustomType());
		} else {
			values.putNull(TagInfo_Table.customType.getCursorKey());
		}

		if (model.getCustomId() != null) {
			values.put(TagInfo_Table.customId.getCursorKey(), model.getCustomId());
		} else {
			values.putNull(TagInfo_Table.customId.getCursorKey());
		}

		if (model.getTitle() != null) {
			values.put(TagInfo_Table.title.getCursorKey(), model.getTitle());
		} else {
			values.putNull(TagInfo_Table.title.getCursorKey());
		}

		if (model.getUpdateTime() != null) {
			values.put(TagInfo_Table.updateTime.getCursorKey(), model.getUpdateTime());
		} else {
			values.putNull(TagInfo_Table.updateTime.getCursorKey());
		}

		values.put(TagInfo_Table.updateUserId.getCursorKey(), model.getUpdateUserId());
		values.put(TagInfo_Table.sortNumber.getCursorKey(), model.getSortNumber());

		if (model.getCustomIdType() != null) {
			values.put(TagInfo_Table.customIdType.getCursorKey(), model.getCustomIdType());
		} else {
			values.putNull(TagInfo_Table.customIdType.getCursorKey());
		}

		if (model.getAppStoreObjectUrl() != null) {
			values.put(TagInfo_Table.appStoreObjectUrl.getCursorKey(), model.getAppStoreObjectUrl());
		} else {
			values.putNull(TagInfo_Table.appStoreObjectUrl.getCursorKey());
		}

		values.put(TagInfo_Table.projectId.getCursorKey(), model.getProjectId());

		if (model.getAppStoreObjectId() != null) {
			values.put(TagInfo_Table.appStoreObjectId.getCursorKey(), model.getAppStoreObjectId());
		} else {
			values.putNull(TagInfo_Table.appStoreObjectId.getCursorKey());
		}

		values.put(TagInfo_Table.status.getCursorKey(), model.getStatus());
	}

	@Override
	public final void bindToContentValues(ContentValues values, TagInfo model) {
		// Uses the same mapping as inserts, so these values also carry the id column.
		bindToInsertValues(values, model);
	}

	@Override
	public final void bindToInsertStatement(DatabaseStatement statement, TagInfo model, int start) {

		if (model.getId() != null) {
			statement.bindString(start + 1, model.getId());
		} else {
			statement.bindNull(start + 1);
		}

		statement.bindLong(start + 2, model.getCreateUserId());
		statement.bindLong(start + 3, model.getCustomOrderBy());

		if (model.getCustomIdTitle() != null) {
			statement.bindString(start + 4, model.getCustomIdTitle());
		} else {
			statement.bindNull(start + 4);
		}

		if (model.getCreateTime() != null) {
			statement.bindString(start + 5, model.getCreateTime());
		} else {
			statement.bindNull(start + 5);
		}

		if (model.getCustomType() != null) {
			statement.bindString(start + 6, model.getCustomType());
		} else {
			statement.bindNull(start + 6);
		}

		if (model.getCustomId() != null) {
			statement.bindString(start + 7, model.getCustomId());
		} else {
			statement.bindNull(start + 7);
		}

		if (model.getTitle() != null) {
			statement.bindString(start + 8, model.getTitle());
		} else {
			statement.bindNull(start + 8);
		}

		if (model.getUpdateTime() != null) {
			statement.bindString(start + 9, model.getUpdateTime());
		} else {
			statement.bindNull(start + 9);
		}

		statement.bindLong(start + 10, model.getUpdateUserId());
		statement.bindLong(start + 11, model.getSortNumber());

		if (model.getCustomIdType() != null) {
			statement.bindString(start + 12, model.getCustomIdType());
		} else {
			statement.bindNull(start + 12);
		}

		if (model.getAppStoreObjectUrl() != null) {
			statement.bindString(start + 13, model.getAppStoreObjectUrl());
		} else {
			statement.bindNull(start + 13);
		}

		statement.bindLong(start + 14, model.getProjectId());

		if (model.getAppStoreObjectId() != null) {
			statement.bindString(start + 15, model.getAppStoreObjectId());
		} else {
			statement.bindNull(start + 15);
		}

		statement.bindLong(start + 16, model.getStatus());
	}

	@Override
	public final void bindToStatement(DatabaseStatement statement, TagInfo model) {
		// An offset of 0 makes indexes 1 to 16 line up exactly with the sixteen placeholders of
		// the insert query.
		bindToInsertStatement(statement, model, 0);
	}

	@Override
	public final String getInsertStatementQuery() {
		// This column order must match the offsets used in bindToInsertStatement and the order in
		// TagInfo_Table.getAllColumnProperties.
		return "INSERT INTO `TagInfo`(`id`,`createUserId`,`customOrderBy`,`customIdTitle`,`createTime`,`customType`,`customId`,`title`,`updateTime`,`updateUserId`,`sortNumber`,`customIdType`,`appStoreObjectUrl`,`projectId`,`appStoreObjectId`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	}

	@Override
	public final String getCompiledStatementQuery() {
		// Same text as the insert query, so a compiled statement can be bound with the same start
		// + k offsets.
		return "INSERT INTO `TagInfo`(`id`,`createUserId`,`customOrderBy`,`customIdTitle`,`createTime`,`customType`,`customId`,`title`,`updateTime`,`updateUserId`,`sortNumber`,`customIdType`,`appStoreObjectUrl`,`projectId`,`appStoreObjectId`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	}

	@Override
	public final String getCreationQuery() {
		// Long fields map to INTEGER and String fields to TEXT, with id as the primary key. IF NOT
		// EXISTS means editing this text does not change a table that already exists.
		return "CREATE TABLE IF NOT EXISTS `TagInfo`(`id` TEXT,`createUserId` INTEGER,`customOrderBy` INTEGER,`customIdTitle` TEXT,`createTime` TEXT,`customType` TEXT,`customId` TEXT,`title` TEXT,`updateTime` TEXT,`updateUserId` INTEGER,`sortNumber` INTEGER,`customIdType` TEXT,`appStoreObjectUrl` TEXT,`projectId` INTEGER,`appStoreObjectId` TEXT,`status` INTEGER, PRIMARY KEY(`id`));";
	}

	@Override
	public final void loadFromCursor(Cursor cursor, TagInfo model) {
		int index_id = cursor.getColumnIndex("id");
		// The -1 check must come first, because calling isNull with -1 would fail on a projection
		// that lacks the column.
		if (index_id != -1 && !cursor.isNull(index_id)) {
			model.setId(cursor.getString(index_id));
		} else {
			model.setId(null);
		}

		int index_createUserId = cursor.getColumnIndex("createUserId");
		if (index_createUserId != -1 && !cursor.isNull(index_createUserId)) {
			model.setCreateUserId(cursor.getLong(index_createUserId));
		} else {
			// A NULL or absent INTEGER cannot be told apart from a stored 0 once it is loaded.
			model.setCreateUserId(0);
		}

		int index_customOrderBy = cursor.getColumnIndex("customOrderBy");
		if (index_customOrderBy != -1 && !cursor.isNull(index_customOrderBy)) {
			model.setCustomOrderBy(cursor.getLong(index_customOrderBy));
		} else {
			model.setCustomOrderBy(0);
		}

		int index_customIdTitle = cursor.getColumnIndex("customIdTitle");
		if (index_customIdTitle != -1 && !cursor.isNull(index_customIdTitle)) {
			model.setCustomIdTitle(cursor.getString(index_customIdTitle));
		} else {
			model.setCustomIdTitle(null);
		}

		int index_createTime = cursor.getColumnIndex("createTime");
		if (index_createTime != -1 && !cursor.isNull(index_createTime)) {
			model.setCreateTime(cursor.getString(index_createTime));
		} else {
			model.setCreateTime(null);
		}

		int index_customType = cursor.getColumnIndex("customType");
		if (index_customType != -1 && !cursor.isNull(index_customType)) {
			model.setCustomType(cursor.getString(index_customType));
		} else {
			model.setCustomType(null);
		}

		int index_customId = cursor.getColumnIndex("customId");
		if (index_customId != -1 && !cursor.isNull(index_customId)) {
			model.setCustomId(cursor.getString(index_customId));
		} else {
			model.setCustomId(null);
		}

		int index_title = cursor.getColumnIndex("title");
		if (index_title != -1 && !cursor.isNull(index_title)) {
			model.setTitle(cursor.getString(index_title));
		} else {
			model.setTitle(null);
		}

		int index_updateTime = cursor.getColumnIndex("updateTime");
		if (index_updateTime != -1 && !cursor.isNull(index_updateTime)) {
			model.setUpdateTime(cursor.getString(index_updateTime));
		} else {
			model.setUpdateTime(null);
		}

		int index_updateUserId = cursor.getColumnIndex("updateUserId");
		if (index_updateUserId != -1 && !cursor.isNull(index_updateUserId)) {
			model.setUpdateUserId(cursor.getLong(index_updateUserId));
		} else {
			model.setUpdateUserId(0);
		}

		int index_sortNumber = cursor.getColumnIndex("sortNumber");
		if (index_sortNumber != -1 && !cursor.isNull(index_sortNumber)) {
			model.setSortNumber(cursor.getLong(index_sortNumber));
		} else {
			model.setSortNumber(0);
		}

		int index_customIdType = cursor.getColumnIndex("customIdType");
		if (index_customIdType != -1 && !cursor.isNull(index_customIdType)) {
			model.setCustomIdType(cursor.getString(index_customIdType));
		} else {
			model.setCustomIdType(null);
		}

		int index_appStoreObjectUrl = cursor.getColumnIndex("appStoreObjectUrl");
		if (index_appStoreObjectUrl != -1 && !cursor.isNull(index_appStoreObjectUrl)) {
			model.setAppStoreObjectUrl(cursor.getString(index_appStoreObjectUrl));
		} else {
			model.setAppStoreObjectUrl(null);
		}

		int index_projectId = cursor.getColumnIndex("projectId");
		if (index_projectId != -1 && !cursor.isNull(index_projectId)) {
			model.setProjectId(cursor.getLong(index_projectId));
		} else {
			model.setProjectId(0);
		}

		int index_appStoreObjectId = cursor.getColumnIndex("appStoreObjectId");
		if (index_appStoreObjectId != -1 && !cursor.isNull(index_appStoreObjectId)) {
			model.setAppStoreObjectId(cursor.getString(index_appStoreObjectId));
		} else {
			model.setAppStoreObjectId(null);
		}

		int index_status = cursor.getColumnIndex("status");
		if (index_status != -1 && !cursor.isNull(index_status)) {
			model.setStatus(cursor.getLong(index_status));
		} else {
			model.setStatus(0);
		}
	}

	@Override
	public final boolean exists(TagInfo model, DatabaseWrapper databaseWrapper) {
		// Runs SELECT COUNT(*) restricted to this model's id and reports true when at least one
		// row matches.
		return new Select(Method.count())
				.from(TagInfo.class).where(getPrimaryConditionClause(model)).count(databaseWrapper) > 0;
	}

	@Override
	public final ConditionGroup getPrimaryConditionClause(TagInfo model) {
		ConditionGroup clause = ConditionGroup.clause();
		// The cast to raw Property lets eq take the model's String id. Only id takes part in the
		// clause, so two models with the same id match the same row.
		clause.and(((Property)TagInfo_Table.id).eq(model.getId()));return clause;
	}

	@Override
	public final TagInfo newInstance() {
		// Returns an empty TagInfo that loadFromCursor can then fill from a row.
		return new TagInfo();
	}

	@Override
	public final BaseProperty getProperty(String columnName) {
		// Delegates to TagInfo_Table, so an unknown column name raises IllegalArgumentException
		// instead of returning null.
		return TagInfo_Table.getProperty(columnName);
	}
}
