/*
 * Maps DownloadResource objects to rows of the DownloadResource table for DBFlow and back. The
 * bind methods write fields into ContentValues or into prepared-statement slots, in the same
 * column order as the insert queries. loadFromCursor fills a model from a query row.
 * getCreationQuery defines the table with its foreign keys to the repository and task tables.
 * Identity rests on _id, which is auto-incremented, written back after an insert, and used for the
 * existence check and the primary-key clause.
 */
package com.nd.sdp.ele.android.download.core.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class DownloadResource_Adapter extends ModelAdapter<DownloadResource> {
    /**
     * The holder argument is not used; only the database definition reaches the superclass.
     */
    public DownloadResource_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<DownloadResource> getModelClass() {
        return DownloadResource.class;
    }

    @Override
    public final String getTableName() {
        return "`DownloadResource`";
    }

    @Override
    public final void updateAutoIncrement(DownloadResource model, Number id) {
        // Writes the row id produced by an insert back into the model, so later updates, deletes
        // and exists calls find the row.
        model._id = id.longValue();
    }

    @Override
    public final Number getAutoIncrementingId(DownloadResource model) {
        return model._id;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "_id";
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.language.property.IProperty[] getAllColumnProperties() {
        return DownloadResource_Table.getAllColumnProperties();
    }

    @Override
    public final void bindToInsertValues(ContentValues values, DownloadResource model) {

        if (model.uri != null) {
            values.put(DownloadResource_Table.uri.getCursorKey(), model.uri);
        } else {
            values.putNull(DownloadResource_Table.uri.getCursorKey());
        }

        if (model.localPath != null) {
            values.put(DownloadResource_Table.localPath.getCursorKey(), model.localPath);
        } else {
            values.putNull(DownloadResource_Table.localPath.getCursorKey());
        }

        if (model.title != null) {
            values.put(DownloadResource_Table.title.getCursorKey(), model.title);
        } else {
            values.putNull(DownloadResource_Table.title.getCursorKey());
        }

        values.put(DownloadResource_Table.fileSize.getCursorKey(), model.fileSize);

        if (model.contentType != null) {
            values.put(DownloadResource_Table.contentType.getCursorKey(), model.contentType);
        } else {
            values.putNull(DownloadResource_Table.contentType.getCursorKey());
        }

        values.put(DownloadResource_Table.progress.getCursorKey(), model.progress);

        // The status enum is stored by its name(), and loadFromCursor reads it back with valueOf,
        // so renaming a DownloadStatus constant makes stored rows unreadable.
        String refStatus = null;
        if (model.status != null) {
            refStatus = model.status.name();
        }
        if (refStatus != null) {
            values.put(DownloadResource_Table.status.getCursorKey(), refStatus);
        } else {
            values.putNull(DownloadResource_Table.status.getCursorKey());
        }

        if (model.extraData != null) {
            values.put(DownloadResource_Table.extraData.getCursorKey(), model.extraData);
        } else {
            values.putNull(DownloadResource_Table.extraData.getCursorKey());
        }

        if (model.md5 != null) {
            values.put(DownloadResource_Table.md5.getCursorKey(), model.md5);
        } else {
            values.putNull(DownloadResource_Table.md5.getCursorKey());
        }

        // Each foreign key is stored as the referenced row's _id, read from its container; a
        // missing container stores NULL.
        if (model.repositoryContainer != null) {
            values.put(DownloadResource_Table.repository.getCursorKey(), model.repositoryContainer.getLongValue("_id"));
        } else {
            values.putNull("`repository`");
        }

        if (model.downloadTaskContainer != null) {
            values.put(DownloadResource_Table.task.getCursorKey(), model.downloadTaskContainer.getLongValue("_id"));
        } else {
            values.putNull("`task`");
        }
    }

    @Override
    public final void bindToContentValues(ContentValues values, DownloadResource model) {
        // Adds _id to the insert values so a full row, key included, can be written.
        values.put(DownloadResource_Table._id.getCursorKey(), model._id);

        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, DownloadResource model, int start) {

        if (model.uri != null) {
            statement.bindString(start + 1, model.uri);
        } else {
            statement.bindNull(start + 1);
        }

        if (model.localPath != null) {
            statement.bindString(start + 2, model.localPath);
        } else {
            statement.bindNull(start + 2);
        }

        if (model.title != null) {
            statement.bindString(start + 3, model.title);
        } else {
            statement.bindNull(start + 3);
        }

        statement.bindLong(start + 4, model.fileSize);

        if (model.contentType != null) {
            statement.bindString(start + 5, model.contentType);
        } else {
            statement.bindNull(start + 5);
        }

        statement.bindLong(start + 6, model.progress);

        String refStatus = null;
        if (model.status != null) {
            refStatus = model.status.name();
        }
        if (refStatus != null) {
            statement.bindString(start + 7, refStatus);
        } else {
            statement.bindNull(start + 7);
        }

        if (model.extraData != null) {
            statement.bindString(start + 8, model.extraData);
        } else {
            statement.bindNull(start + 8);
        }

        if (model.md5 != null) {
            statement.bindString(start + 9, model.md5);
        } else {
            statement.bindNull(start + 9);
        }

        if (model.repositoryContainer != null) {
            statement.bindLong(start + 10, model.repositoryContainer.getLongValue("_id"));
        } else {
            statement.bindNull(start + 10);
        }

        if (model.downloadTaskContainer != null) {
            statement.bindLong(start + 11, model.downloadTaskContainer.getLongValue("_id"));
        } else {
            statement.bindNull(start + 11);
        }
    }

    @Override
    public final void bindToStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, DownloadResource model) {
        // _id takes slot 1, and passing start 1 shifts the other columns to slots 2 to 12,
        // matching the twelve placeholders of getCompiledStatementQuery.
        statement.bindLong(1, model._id);

        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `DownloadResource`(`uri`,`localPath`,`title`,`fileSize`,`contentType`,`progress`,`status`,`extraData`,`md5`,`repository`,`task`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `DownloadResource`(`_id`,`uri`,`localPath`,`title`,`fileSize`,`contentType`,`progress`,`status`,`extraData`,`md5`,`repository`,`task`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // _id is an AUTOINCREMENT primary key. Deleting a referenced repository or task row
        // cascades to its resources. The referenced table names come from FlowManager when the
        // query is built.
        return "CREATE TABLE IF NOT EXISTS `DownloadResource`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT,`uri` TEXT,`localPath` TEXT,`title` TEXT,`fileSize` INTEGER,`contentType` TEXT,`progress` INTEGER,`status` null,`extraData` TEXT,`md5` TEXT,`repository` INTEGER,`task` INTEGER, FOREIGN KEY(`repository`) REFERENCES " + FlowManager.getTableName(ResourceRepository.class) + "(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE, FOREIGN KEY(`task`) REFERENCES " + FlowManager.getTableName(DownloadTask.class) + "(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE);";
    }

    @Override
    public final void loadFromCursor(Cursor cursor, DownloadResource model) {
        int index_id = cursor.getColumnIndex("_id");
        if (index_id != -1 && !cursor.isNull(index_id)) {
            model._id = cursor.getLong(index_id);
        } else {
            model._id = 0;
        }
        int index_uri = cursor.getColumnIndex("uri");
        if (index_uri != -1 && !cursor.isNull(index_uri)) {
            model.uri = cursor.getString(index_uri);
        } else {
            model.uri = null;
        }
        int index_localPath = cursor.getColumnIndex("localPath");
        if (index_localPath != -1 && !cursor.isNull(index_localPath)) {
            model.localPath = cursor.getString(index_localPath);
        } else {
            model.localPath = null;
        }
        int index_title = cursor.getColumnIndex("title");
        if (index_title != -1 && !cursor.isNull(index_title)) {
            model.title = cursor.getString(index_title);
        } else {
            model.title = null;
        }
        int index_fileSize = cursor.getColumnIndex("fileSize");
        if (index_fileSize != -1 && !cursor.isNull(index_fileSize)) {
            model.fileSize = cursor.getLong(index_fileSize);
        } else {
            model.fileSize = 0;
        }
        int index_contentType = cursor.getColumnIndex("contentType");
        if (index_contentType != -1 && !cursor.isNull(index_contentType)) {
            model.contentType = cursor.getString(index_contentType);
        } else {
            model.contentType = null;
        }
        int index_progress = cursor.getColumnIndex("progress");
        if (index_progress != -1 && !cursor.isNull(index_progress)) {
            model.progress = cursor.getInt(index_progress);
        } else {
            model.progress = 0;
        }
        int index_status = cursor.getColumnIndex("status");
        if (index_status != -1 && !cursor.isNull(index_status)) {
            // valueOf throws IllegalArgumentException if the stored text is not a DownloadStatus
            // constant name.
            model.status = DownloadStatus.valueOf(cursor.getString(index_status));
        } else {
            model.status = null;
        }
        int index_extraData = cursor.getColumnIndex("extraData");
        if (index_extraData != -1 && !cursor.isNull(index_extraData)) {
            model.extraData = cursor.getString(index_extraData);
        } else {
            model.extraData = null;
        }
        int index_md5 = cursor.getColumnIndex("md5");
        if (index_md5 != -1 && !cursor.isNull(index_md5)) {
            model.md5 = cursor.getString(index_md5);
        } else {
            model.md5 = null;
        }
        int index_repository = cursor.getColumnIndex("repository");
        // The foreign key is loaded as a container holding only the referenced _id, not the full
        // row. When the column is missing or NULL, the existing container is left as it is rather
        // than cleared.
        if (index_repository != -1 && !cursor.isNull(index_repository)) {
            // Load Foreign Key
            ForeignKeyContainer<ResourceRepository> referencedModel = new ForeignKeyContainer<>(ResourceRepository.class);
            referencedModel.put("_id", cursor.getLong(index_repository));
            model.repositoryContainer = referencedModel;
        }
        int index_task = cursor.getColumnIndex("task");
        if (index_task != -1 && !cursor.isNull(index_task)) {
            // Load Foreign Key
            ForeignKeyContainer<DownloadTask> referencedModel = new ForeignKeyContainer<>(DownloadTask.class);
            referencedModel.put("_id", cursor.getLong(index_task));
            model.downloadTaskContainer = referencedModel;
        }
    }

    @Override
    public final boolean exists(DownloadResource model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        // A model with _id of 0 or less is treated as not stored without any query; otherwise a
        // COUNT on its _id decides.
        return model._id > 0 && new Select(Method.count())
                .from(DownloadResource.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(DownloadResource model) {
        com.raizlabs.android.dbflow.sql.language.ConditionGroup clause = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
        // Rows are identified by _id alone, so updates and deletes match only on that key.
        clause.and(DownloadResource_Table._id.is(model._id));
        return clause;
    }

    @Override
    public final DownloadResource newInstance() {
        return new DownloadResource();
    }

    @Override
    public final BaseProperty getProperty(String columnName) {
        return DownloadResource_Table.getProperty(columnName);
    }
}
