package com.nd.sdp.ele.android.download.core.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.e;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;
import com.raizlabs.android.dbflow.structure.container.f;
import com.raizlabs.android.dbflow.structure.database.g;

/**
 * Container-based binding for DownloadTask, reading values by column name instead of from fields;
 * the column names must match those in DownloadTask_Table.
 */
public final class DownloadTask_Container extends f<DownloadTask> {
    public DownloadTask_Container(com.raizlabs.android.dbflow.config.f holder, e databaseDefinition) {
        super(databaseDefinition);
        // Registers each column's Java type for the container; status maps to the enum type while
        // bindings read it as a string.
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
    public final void bindToInsertValues(ContentValues values, com.raizlabs.android.dbflow.structure.container.e<DownloadTask, ?> modelContainer) {
        String modelContainertitle = modelContainer.j("title");
        if(modelContainertitle != null) {
            values.put(DownloadTask_Table.title.getCursorKey(), modelContainertitle);
        } else {
            values.putNull(DownloadTask_Table.title.getCursorKey());
        }

        String modelContainerdescription = modelContainer.j("description");
        if(modelContainerdescription != null) {
            values.put(DownloadTask_Table.description.getCursorKey(), modelContainerdescription);
        } else {
            values.putNull(DownloadTask_Table.description.getCursorKey());
        }

        // fileSize and progress are read as primitives and always written, while the string
        // columns become null when absent.
        values.put(DownloadTask_Table.fileSize.getCursorKey(), modelContainer.g("fileSize"));
        values.put(DownloadTask_Table.progress.getCursorKey(), modelContainer.e("progress"));
        String modelContainerstatus = modelContainer.j("status");
        if(modelContainerstatus != null) {
            values.put(DownloadTask_Table.status.getCursorKey(), modelContainerstatus);
        } else {
            values.putNull(DownloadTask_Table.status.getCursorKey());
        }

        String modelContainererror = modelContainer.j("error");
        if(modelContainererror != null) {
            values.put(DownloadTask_Table.error.getCursorKey(), modelContainererror);
        } else {
            values.putNull(DownloadTask_Table.error.getCursorKey());
        }

        String modelContainerextraData = modelContainer.j("extraData");
        if(modelContainerextraData != null) {
            values.put(DownloadTask_Table.extraData.getCursorKey(), modelContainerextraData);
        } else {
            values.putNull(DownloadTask_Table.extraData.getCursorKey());
        }

    }

    @Override
    public final void bindToContentValues(ContentValues values, com.raizlabs.android.dbflow.structure.container.e<DownloadTask, ?> modelContainer) {
        values.put(DownloadTask_Table._id.getCursorKey(), modelContainer.g("_id"));
        this.bindToInsertValues(values, modelContainer);
    }

    @Override
    public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.f statement, com.raizlabs.android.dbflow.structure.container.e<DownloadTask, ?> modelContainer, int start) {
        String modelContainertitle = modelContainer.j("title");
        if(modelContainertitle != null) {
            statement.a(start + 1, modelContainertitle);
        } else {
            statement.a(start + 1);
        }

        String modelContainerdescription = modelContainer.j("description");
        if(modelContainerdescription != null) {
            statement.a(start + 2, modelContainerdescription);
        } else {
            statement.a(start + 2);
        }

        statement.a(start + 3, modelContainer.g("fileSize"));
        statement.a(start + 4, modelContainer.e("progress"));
        String modelContainerstatus = modelContainer.j("status");
        if(modelContainerstatus != null) {
            statement.a(start + 5, modelContainerstatus);
        } else {
            statement.a(start + 5);
        }

        String modelContainererror = modelContainer.j("error");
        if(modelContainererror != null) {
            statement.a(start + 6, modelContainererror);
        } else {
            statement.a(start + 6);
        }

        String modelContainerextraData = modelContainer.j("extraData");
        if(modelContainerextraData != null) {
            statement.a(start + 7, modelContainerextraData);
        } else {
            statement.a(start + 7);
        }

    }

    @Override
    public final void bindToStatement(com.raizlabs.android.dbflow.structure.database.f statement, com.raizlabs.android.dbflow.structure.container.e<DownloadTask, ?> modelContainer) {
        // As in the adapter, _id binds to slot 1 and the remaining columns start at slot 2.
        statement.a(1, modelContainer.g("_id"));
        this.bindToInsertStatement(statement, modelContainer, 1);
    }

    @Override
    public final boolean exists(com.raizlabs.android.dbflow.structure.container.e<DownloadTask, ?> modelContainer, g wrapper) {
        // A missing or non-positive _id is treated as not existing without querying.
        return modelContainer.g("_id") > 0L && new Select(Method.count()).from(DownloadTask.class).where(new SQLCondition[]{this.getPrimaryConditionClause(modelContainer)}).count(wrapper) > 0L;
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(com.raizlabs.android.dbflow.structure.container.e<DownloadTask, ?> modelContainer) {
        com.raizlabs.android.dbflow.sql.language.ConditionGroup clause = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
        clause.and(DownloadTask_Table._id.is(modelContainer.g("_id")));
        return clause;
    }

    @Override
    public final DownloadTask toModel(com.raizlabs.android.dbflow.structure.container.e<DownloadTask, ?> modelContainer) {
        DownloadTask model = new DownloadTask();
        model._id = modelContainer.g("_id");
        model.title = modelContainer.j("title");
        model.description = modelContainer.j("description");
        model.fileSize = modelContainer.g("fileSize");
        model.progress = modelContainer.e("progress");
        // valueOf with a null name throws NullPointerException, so a container without status
        // cannot be turned into a model.
        model.status = DownloadStatus.valueOf(modelContainer.j("status"));
        model.error = modelContainer.j("error");
        model.extraData = modelContainer.j("extraData");
        return model;
    }

    @Override
    public final void loadFromCursor(Cursor cursor, com.raizlabs.android.dbflow.structure.container.e<DownloadTask, ?> modelContainer) {
        int index__id = cursor.getColumnIndex("_id");
        if(index__id != -1 && !cursor.isNull(index__id)) {
            modelContainer.a("_id", Long.valueOf(cursor.getLong(index__id)));
        } else {
            // Null or absent columns are stored as null in the container rather than a default
            // value, unlike the adapter's loadFromCursor.
            modelContainer.b("_id");
        }

        int indextitle = cursor.getColumnIndex("title");
        if(indextitle != -1 && !cursor.isNull(indextitle)) {
            modelContainer.a("title", cursor.getString(indextitle));
        } else {
            modelContainer.b("title");
        }

        int indexdescription = cursor.getColumnIndex("description");
        if(indexdescription != -1 && !cursor.isNull(indexdescription)) {
            modelContainer.a("description", cursor.getString(indexdescription));
        } else {
            modelContainer.b("description");
        }

        int indexfileSize = cursor.getColumnIndex("fileSize");
        if(indexfileSize != -1 && !cursor.isNull(indexfileSize)) {
            modelContainer.a("fileSize", Long.valueOf(cursor.getLong(indexfileSize)));
        } else {
            modelContainer.b("fileSize");
        }

        int indexprogress = cursor.getColumnIndex("progress");
        if(indexprogress != -1 && !cursor.isNull(indexprogress)) {
            modelContainer.a("progress", Integer.valueOf(cursor.getInt(indexprogress)));
        } else {
            modelContainer.b("progress");
        }

        int indexstatus = cursor.getColumnIndex("status");
        if(indexstatus != -1 && !cursor.isNull(indexstatus)) {
            modelContainer.a("status", DownloadStatus.valueOf(cursor.getString(indexstatus)));
        } else {
            modelContainer.b("status");
        }

        int indexerror = cursor.getColumnIndex("error");
        if(indexerror != -1 && !cursor.isNull(indexerror)) {
            modelContainer.a("error", cursor.getString(indexerror));
        } else {
            modelContainer.b("error");
        }

        int indexextraData = cursor.getColumnIndex("extraData");
        if(indexextraData != -1 && !cursor.isNull(indexextraData)) {
            modelContainer.a("extraData", cursor.getString(indexextraData));
        } else {
            modelContainer.b("extraData");
        }

    }

    @Override
    public final ForeignKeyContainer<DownloadTask> toForeignKeyContainer(DownloadTask model) {
        // Only the primary key is copied, which is enough to refer to the task from a foreign key
        // column.
        ForeignKeyContainer modelContainer = new ForeignKeyContainer(DownloadTask.class);
        modelContainer.a(DownloadTask_Table._id, Long.valueOf(model._id));
        return modelContainer;
    }
}
