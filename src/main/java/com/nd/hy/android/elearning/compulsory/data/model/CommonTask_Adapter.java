/*
 * DBFlow model adapter that maps CommonTask objects to the CommonTask table and back. Plain
 * inserts leave out id so SQLite's AUTOINCREMENT assigns it. The generated value is then written
 * back through updateAutoIncrement. Full binds put id first and shift the four text columns by
 * one, which the start offset in bindToInsertStatement handles. Column names and properties come
 * from CommonTask_Table.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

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

public final class CommonTask_Adapter extends ModelAdapter<CommonTask> {

	public CommonTask_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
		super(databaseDefinition);
	}

	@Override
	public final Class<CommonTask> getModelClass() {
		return CommonTask.class;
	}

	@Override
	public final String getTableName() {
		return "`CommonTask`";
	}

	/**
	 * Called with the row id SQLite generated, so the in-memory model matches its stored row after
	 * an insert.
	 */
	@Override
	public final void updateAutoIncrement(CommonTask model, Number id) {
		model.id = id.longValue();
	}

	@Override
	public final Number getAutoIncrementingId(CommonTask model) {
		return model.id;
	}

	@Override
	public final String getAutoIncrementingColumnName() {
		return "id";
	}

	@Override
	public final IProperty[] getAllColumnProperties() {
		return CommonTask_Table.getAllColumnProperties();
	}

	/**
	 * Each null field is written as an explicit SQL NULL, so the column is set rather than left
	 * out of the ContentValues.
	 */
	@Override
	public final void bindToInsertValues(ContentValues values, CommonTask model) {

		if (model.getTitle() != null) {
			values.put(CommonTask_Table.title.getCursorKey(), model.getTitle());
		} else {
			values.putNull(CommonTask_Table.title.getCursorKey());
		}

		if (model.getContent() != null) {
			values.put(CommonTask_Table.content.getCursorKey(), model.getContent());
		} else {
			values.putNull(CommonTask_Table.content.getCursorKey());
		}

		if (model.getCatalogTitle() != null) {
			values.put(CommonTask_Table.catalogTitle.getCursorKey(),
					model.getCatalogTitle());
		} else {
			values.putNull(CommonTask_Table.catalogTitle.getCursorKey());
		}

		if (model.getImgUrl() != null) {
			values.put(CommonTask_Table.imgUrl.getCursorKey(), model.getImgUrl());
		} else {
			values.putNull(CommonTask_Table.imgUrl.getCursorKey());
		}

	}

	/**
	 * Full form used when id must be written too: puts id, then reuses the insert bindings for the
	 * remaining columns.
	 */
	@Override
	public final void bindToContentValues(ContentValues values,
			CommonTask model) {
		values.put(CommonTask_Table.id.getCursorKey(), model.id);
		bindToInsertValues(values, model);
	}

	/**
	 * Positions are start+1 to start+4. With start 0 they match the four placeholders of
	 * getInsertStatementQuery. With start 1 they fill places 2 to 5 of getCompiledStatementQuery,
	 * after id at place 1.
	 */
	@Override
	public final void bindToInsertStatement(
			DatabaseStatement statement,
			CommonTask model, int start) {

		if (model.getTitle() != null) {
			statement.bindString(start + 1, model.getTitle());
		} else {
			statement.bindNull(start + 1);
		}

		if (model.getContent() != null) {
			statement.bindString(start + 2, model.getContent());
		} else {
			statement.bindNull(start + 2);
		}

		if (model.getCatalogTitle() != null) {
			statement.bindString(start + 3, model.getCatalogTitle());
		} else {
			statement.bindNull(start + 3);
		}

		if (model.getImgUrl() != null) {
			statement.bindString(start + 4, model.getImgUrl());
		} else {
			statement.bindNull(start + 4);
		}

	}

	@Override
	public final void bindToStatement(
			DatabaseStatement statement,
			CommonTask model) {
		// id takes place 1, so the shared binder is called with start 1 to push the text columns
		// to places 2 to 5.
		statement.bindLong(1, (long) model.id);
		bindToInsertStatement(statement, model, 1);
	}

	@Override
	public final String getInsertStatementQuery() {
		return "INSERT INTO `CommonTask`(`title`,`content`,`catalogTitle`,`imgUrl`) VALUES (?,?,?,?)";
	}

	@Override
	public final String getCompiledStatementQuery() {
		return "INSERT INTO `CommonTask`(`id`,`title`,`content`,`catalogTitle`,`imgUrl`) VALUES (?,?,?,?,?)";
	}

	@Override
	public final String getCreationQuery() {
		return "CREATE TABLE IF NOT EXISTS `CommonTask`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`title` TEXT,`content` TEXT,`catalogTitle` TEXT,`imgUrl` TEXT);";
	}

	/**
	 * A column that is missing from the cursor (index -1) or holds NULL resets the field to 0 or
	 * null. That keeps a reused model from keeping values from an earlier row.
	 */
	@Override
	public final void loadFromCursor(Cursor cursor, CommonTask model) {
		int index_id = cursor.getColumnIndex("id");
		if (index_id != -1 && !cursor.isNull(index_id)) {
			model.id = cursor.getLong(index_id);
		} else {
			model.id = 0;
		}

		int index_title = cursor.getColumnIndex("title");
		if (index_title != -1 && !cursor.isNull(index_title)) {
			model.setTitle(cursor.getString(index_title));
		} else {
			model.setTitle(null);
		}

		int index_content = cursor.getColumnIndex("content");
		if (index_content != -1 && !cursor.isNull(index_content)) {
			model.setContent(cursor.getString(index_content));
		} else {
			model.setContent(null);
		}

		int index_catalogTitle = cursor.getColumnIndex("catalogTitle");
		if (index_catalogTitle != -1 && !cursor.isNull(index_catalogTitle)) {
			model.setCatalogTitle(cursor.getString(index_catalogTitle));
		} else {
			model.setCatalogTitle(null);
		}

		int index_imgUrl = cursor.getColumnIndex("imgUrl");
		if (index_imgUrl != -1 && !cursor.isNull(index_imgUrl)) {
			model.setImgUrl(cursor.getString(index_imgUrl));
		} else {
			model.setImgUrl(null);
		}

	}

	/**
	 * An id of 0 or less means the row was never inserted, so the count query is skipped and false
	 * is returned.
	 */
	@Override
	public final boolean exists(CommonTask model,
			DatabaseWrapper wrapper) {
		return model.id > 0
				&& new Select(Method.count()).from(CommonTask.class)
						.where(getPrimaryConditionClause(model))
						.count(wrapper) > 0;
	}

	/**
	 * The primary key condition is id equal to the model's id, used by exists and by updates and
	 * deletes keyed on this model.
	 */
	@Override
	public final ConditionGroup getPrimaryConditionClause(
			CommonTask model) {
		ConditionGroup clause = ConditionGroup
				.clause();
		clause.and(CommonTask_Table.id.is((long) model.id));
		return clause;
	}

	@Override
	public final CommonTask newInstance() {
		return new CommonTask();
	}

	@Override
	public final BaseProperty getProperty(String name) {
		return CommonTask_Table.getProperty(name);
	}

}
