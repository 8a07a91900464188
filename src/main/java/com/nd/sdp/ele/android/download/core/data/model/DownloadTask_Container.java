/*
 * DownloadTask_Container maps the `DownloadTask` table to and from DBFlow's ModelContainer. A
 * container holds column values under string keys, not in DownloadTask fields. The constructor
 * registers each column name with its Java type, and every binding and load reads or writes values
 * under those same keys. The statement positions match DownloadTask_Adapter: insert bindings skip
 * `_id`, and full bindings put it first and shift the rest by one. toModel builds a DownloadTask
 * from a container, and toForeignKeyContainer reduces a task to its key alone.
 */
package com.nd.sdp.ele.android.download.core.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class DownloadTask_Container extends ModelContainerAdapter<DownloadTask> {
    public DownloadTask_Container(com.raizlabs.android.dbflow.config.DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        // These keys must match the exact strings passed to getStringValue, getLongValue, put and
        // putDefault below. A mismatch means the value is looked up under a different name. status
        // is registered with the enum class, not String.
        columnMap.put("_id", long.class);
        columnMap.put("title", String.class);
        columnMap.put("description", String.class);
        columnMap.put("fileSize", long.class);
        columnMap.put("progress", int.class);
        columnMap.put("status", DownloadStatus.class);
        columnMap.put("error", String.class);
        columnMap.put("extraData", String.class);
    }

    @Override
    public final Class<DownloadTask> getModelClass() {
        return DownloadTask.class;
    }

    @Override
    public final String getTableName() {
        return "`DownloadTask`";
    }

    @Override
    public final void bindToInsertValues(ContentValues values, com.raizlabs.android.dbflow.structure.container.ModelContainer<DownloadTask, ?> modelContainer) {
        // As in the adapter, a null string is written as an explicit NULL, so updating from a
        // container clears the column rather than skipping it.
        String modelContainertitle = modelContainer.getStringValue("title");
        if(modelContainertitle != null) {
            values.put(DownloadTask_Table.title.getCursorKey(), modelContainertitle);
        } else {
            values.putNull(DownloadTask_Table.title.getCursorKey());
        }

        String modelContainerdescription = modelContainer.getStringValue("description");
        if(modelContainerdescription != null) {
            values.put(DownloadTask_Table.description.getCursorKey(), modelContainerdescription);
        } else {
            values.putNull(DownloadTask_Table.description.getCursorKey());
        }

        // The numeric columns use the container's long and int getters with no null check, so a
        // container without these keys gets whatever those getters return for a missing value.
        values.put(DownloadTask_Table.fileSize.getCursorKey(), modelContainer.getLongValue("fileSize"));
        values.put(DownloadTask_Table.progress.getCursorKey(), modelContainer.getIntValue("progress"));
        // status is read with getStringValue and written as text, the same form the adapter stores
        // through name().
        String modelContainerstatus = modelContainer.getStringValue("status");
        if(modelContainerstatus != null) {
            values.put(DownloadTask_Table.status.getCursorKey(), modelContainerstatus);
        } else {
            values.putNull(DownloadTask_Table.status.getCursorKey());
        }

        String modelContainererror = modelContainer.getStringValue("error");
        if(modelContainererror != null) {
            values.put(DownloadTask_Table.error.getCursorKey(), modelContainererror);
        } else {
            values.putNull(DownloadTask_Table.error.getCursorKey());
        }

        String modelContainerextraData = modelContainer.getStringValue("extraData");
        if(modelContainerextraData != null) {
            values.put(DownloadTask_Table.extraData.getCursorKey(), modelContainerextraData);
        } else {
            values.putNull(DownloadTask_Table.extraData.getCursorKey());
        }

    }

    @Override
    public final void bindToContentValues(ContentValues values, com.raizlabs.android.dbflow.structure.container.ModelContainer<DownloadTask, ?> modelContainer) {
        values.put(DownloadTask_Table._id.getCursorKey(), modelContainer.getLongValue("_id"));
        this.bindToInsertValues(values, modelContainer);
    }

    @Override
    public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, com.raizlabs.android.dbflow.structure.container.ModelContainer<DownloadTask, ?> modelContainer, int start) {
        // The positions start+1 to start+7 follow the column order of the INSERT query, as in
        // DownloadTask_Adapter.bindToInsertStatement.
        String modelContainertitle = modelContainer.getStringValue("title");
        if(modelContainertitle != null) {
            statement.bindString(start + 1, modelContainertitle);
        } else {
            statement.bindNull(start + 1);
        }

        String modelContainerdescription = modelContainer.getStringValue("description");
        if(modelContainerdescription != null) {
            statement.bindString(start + 2, modelContainerdescription);
        } else {
            statement.bindNull(start + 2);
        }

        statement.bindLong(start + 3, modelContainer.getLongValue("fileSize"));
        statement.bindLong(start + 4, modelContainer.getIntValue("progress"));
        String modelContainerstatus = modelContainer.getStringValue("status");
        if(modelContainerstatus != null) {
            statement.bindString(start + 5, modelContainerstatus);
        } else {
            statement.bindNull(start + 5);
        }

        String modelContainererror = modelContainer.getStringValue("error");
        if(modelContainererror != null) {
            statement.bindString(start + 6, modelContainererror);
        } else {
            statement.bindNull(start + 6);
        }

        String modelContainerextraData = modelContainer.getStringValue("extraData");
        if(modelContainerextraData != null) {
            statement.bindString(start + 7, modelContainerextraData);
        } else {
            statement.bindNull(start + 7);
        }

    }

    @Override
    public final void bindToStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, com.raizlabs.android.dbflow.structure.container.ModelContainer<DownloadTask, ?> modelContainer) {
        // As in the adapter, `_id` takes position 1 and start 1 moves title through extraData to
        // positions 2 to 8.
        statement.bindLong(1, modelContainer.getLongValue("_id"));
        this.bindToInsertStatement(statement, modelContainer, 1);
    }

    @Override
    public final boolean exists(com.raizlabs.android.dbflow.structure.container.ModelContainer<DownloadTask, ?> modelContainer, DatabaseWrapper wrapper) {
        // An `_id` of 0 or less returns false without querying. Otherwise the row is counted by
        // primary key, so a container built from a fresh cursor row with `_id` 5 exists only if
        // row 5 is still in the table.
        return modelContainer.getLongValue("_id") > 0L && new Select(Method.count()).from(DownloadTask.class).where(new SQLCondition[]{this.getPrimaryConditionClause(modelContainer)}).count(wrapper) > 0L;
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(com.raizlabs.android.dbflow.structure.container.ModelContainer<DownloadTask, ?> modelContainer) {
        com.raizlabs.android.dbflow.sql.language.ConditionGroup clause = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
        clause.and(DownloadTask_Table._id.is(modelContainer.getLongValue("_id")));
        return clause;
    }

    @Override
    public final DownloadTask toModel(com.raizlabs.android.dbflow.structure.container.ModelContainer<DownloadTask, ?> modelContainer) {
        DownloadTask model = new DownloadTask();
        model._id = modelContainer.getLongValue("_id");
        model.title = modelContainer.getStringValue("title");
        model.description = modelContainer.getStringValue("description");
        model.fileSize = modelContainer.getLongValue("fileSize");
        model.progress = modelContainer.getIntValue("progress");
        // A status string is required here: Enum.valueOf throws NullPointerException for a null
        // name and IllegalArgumentException for text that does not match a constant.
        model.status = DownloadStatus.valueOf(modelContainer.getStringValue("status"));
        model.error = modelContainer.getStringValue("error");
        model.extraData = modelContainer.getStringValue("extraData");
        return model;
    }

    @Override
    public final void loadFromCursor(Cursor cursor, com.raizlabs.android.dbflow.structure.container.ModelContainer<DownloadTask, ?> modelContainer) {
        // The container gets the same treatment as the adapter's loadFromCursor: a missing index
        // (-1) or a NULL value calls putDefault for that key instead of storing a value read from
        // the cursor.
        int index__id = cursor.getColumnIndex("_id");
        if(index__id != -1 && !cursor.isNull(index__id)) {
            modelContainer.put("_id", Long.valueOf(cursor.getLong(index__id)));
        } else {
            modelContainer.putDefault("_id");
        }

        int indextitle = cursor.getColumnIndex("title");
        if(indextitle != -1 && !cursor.isNull(indextitle)) {
            modelContainer.put("title", cursor.getString(indextitle));
        } else {
            modelContainer.putDefault("title");
        }

        int indexdescription = cursor.getColumnIndex("description");
        if(indexdescription != -1 && !cursor.isNull(indexdescription)) {
            modelContainer.put("description", cursor.getString(indexdescription));
        } else {
            modelContainer.putDefault("description");
        }

        int indexfileSize = cursor.getColumnIndex("fileSize");
        if(indexfileSize != -1 && !cursor.isNull(indexfileSize)) {
            modelContainer.put("fileSize", Long.valueOf(cursor.getLong(indexfileSize)));
        } else {
            modelContainer.putDefault("fileSize");
        }

        int indexprogress = cursor.getColumnIndex("progress");
        if(indexprogress != -1 && !cursor.isNull(indexprogress)) {
            modelContainer.put("progress", Integer.valueOf(cursor.getInt(indexprogress)));
        } else {
            modelContainer.putDefault("progress");
        }

        int indexstatus = cursor.getColumnIndex("status");
        if(indexstatus != -1 && !cursor.isNull(indexstatus)) {
            // status is stored here as the enum object returned by valueOf, while the bindings and
            // toModel read it back through getStringValue.
            modelContainer.put("status", DownloadStatus.valueOf(cursor.getString(indexstatus)));
        } else {
            modelContainer.putDefault("status");
        }

        int indexerror = cursor.getColumnIndex("error");
        if(indexerror != -1 && !cursor.isNull(indexerror)) {
            modelContainer.put("error", cursor.getString(indexerror));
        } else {
            modelContainer.putDefault("error");
        }

        int indexextraData = cursor.getColumnIndex("extraData");
        if(indexextraData != -1 && !cursor.isNull(indexextraData)) {
            modelContainer.put("extraData", cursor.getString(indexextraData));
        } else {
            modelContainer.putDefault("extraData");
        }

    }

    /**
     * The result holds only `_id`, which is enough to identify the row, for example when another
     * table's row refers to this task. With `_id` 7, the container holds one entry: 7 under the
     * `_id` property.
     */
    @Override
    public final ForeignKeyContainer<DownloadTask> toForeignKeyContainer(DownloadTask model) {
        ForeignKeyContainer modelContainer = new ForeignKeyContainer(DownloadTask.class);
        modelContainer.put(DownloadTask_Table._id, Long.valueOf(model._id));
        return modelContainer;
    }
}
