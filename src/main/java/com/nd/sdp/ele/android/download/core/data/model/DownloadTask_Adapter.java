/*
 * DownloadTask_Adapter moves DownloadTask objects to and from the `DownloadTask` table. The insert
 * bindings leave `_id` out so SQLite assigns it, and updateAutoIncrement then copies the new id
 * onto the model. The full bindings write `_id` first and then reuse the insert binding with an
 * offset of one. Status is stored as the enum constant's name and read back with valueOf. On
 * delete, every cached child row is removed before the task row.
 */
package com.nd.sdp.ele.android.download.core.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class DownloadTask_Adapter extends ModelAdapter<DownloadTask> {
    public DownloadTask_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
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
    public final void updateAutoIncrement(DownloadTask model, Number id) {
        // This runs after an insert with the id SQLite generated. Without it the model would keep
        // `_id` at 0, and exists, the child queries and delete would all miss the new row.
        model._id = id.longValue();
    }

    @Override
    public final Number getAutoIncrementingId(DownloadTask model) {
        return Long.valueOf(model._id);
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "_id";
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.language.property.IProperty[] getAllColumnProperties() {
        return DownloadTask_Table.getAllColumnProperties();
    }

    /**
     * Each string field is written as an explicit NULL when it is null rather than left out, so an
     * update clears a column instead of keeping its old value. The primitives fileSize and
     * progress are always written. `_id` is left out so AUTOINCREMENT assigns it.
     */
    @Override
    public final void bindToInsertValues(ContentValues values, DownloadTask model) {
        if(model.title != null) {
            values.put(DownloadTask_Table.title.getCursorKey(), model.title);
        } else {
            values.putNull(DownloadTask_Table.title.getCursorKey());
        }

        if(model.description != null) {
            values.put(DownloadTask_Table.description.getCursorKey(), model.description);
        } else {
            values.putNull(DownloadTask_Table.description.getCursorKey());
        }

        values.put(DownloadTask_Table.fileSize.getCursorKey(), Long.valueOf(model.fileSize));
        values.put(DownloadTask_Table.progress.getCursorKey(), Integer.valueOf(model.progress));
        // The status is stored as the enum constant's name() text. loadFromCursor turns it back
        // with DownloadStatus.valueOf, so renaming a constant leaves existing rows impossible to
        // read.
        String refstatus;
        if(model.status != null) {
            refstatus = model.status.name();
        } else {
            refstatus = null;
        }

        if(refstatus != null) {
            values.put(DownloadTask_Table.status.getCursorKey(), refstatus);
        } else {
            values.putNull(DownloadTask_Table.status.getCursorKey());
        }

        if(model.error != null) {
            values.put(DownloadTask_Table.error.getCursorKey(), model.error);
        } else {
            values.putNull(DownloadTask_Table.error.getCursorKey());
        }

        if(model.extraData != null) {
            values.put(DownloadTask_Table.extraData.getCursorKey(), model.extraData);
        } else {
            values.putNull(DownloadTask_Table.extraData.getCursorKey());
        }

    }

    @Override
    public final void bindToContentValues(ContentValues values, DownloadTask model) {
        // Used where the row already has an id. `_id` is added first, then every other column
        // through bindToInsertValues.
        values.put(DownloadTask_Table._id.getCursorKey(), Long.valueOf(model._id));
        this.bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, DownloadTask model, int start) {
        // The positions run from start+1 to start+7 in the column order of the INSERT query. With
        // start 0 they fill the seven placeholders of getInsertStatementQuery.
        if(model.title != null) {
            statement.bindString(start + 1, model.title);
        } else {
            statement.bindNull(start + 1);
        }

        if(model.description != null) {
            statement.bindString(start + 2, model.description);
        } else {
            statement.bindNull(start + 2);
        }

        statement.bindLong(start + 3, model.fileSize);
        // progress is an int and is widened to long for bindLong; the cursor reads it back with
        // getInt.
        statement.bindLong(start + 4, model.progress);
        String refstatus;
        if(model.status != null) {
            refstatus = model.status.name();
        } else {
            refstatus = null;
        }

        if(refstatus != null) {
            statement.bindString(start + 5, refstatus);
        } else {
            statement.bindNull(start + 5);
        }

        if(model.error != null) {
            statement.bindString(start + 6, model.error);
        } else {
            statement.bindNull(start + 6);
        }

        if(model.extraData != null) {
            statement.bindString(start + 7, model.extraData);
        } else {
            statement.bindNull(start + 7);
        }

    }

    @Override
    public final void bindToStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, DownloadTask model) {
        // `_id` fills the first placeholder, and passing start 1 moves the rest up by one. For
        // example, title goes to 1+1 = 2 and extraData to 1+7 = 8, which matches the eight
        // placeholders of getCompiledStatementQuery.
        statement.bindLong(1, model._id);
        this.bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `DownloadTask`(`title`,`description`,`fileSize`,`progress`,`status`,`error`,`extraData`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `DownloadTask`(`_id`,`title`,`description`,`fileSize`,`progress`,`status`,`error`,`extraData`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // Because `_id` is INTEGER PRIMARY KEY AUTOINCREMENT, SQLite never hands out an id again
        // after its row is deleted.
        return "CREATE TABLE IF NOT EXISTS `DownloadTask`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT,`title` TEXT,`description` TEXT,`fileSize` INTEGER,`progress` INTEGER,`status` null,`error` TEXT,`extraData` TEXT);";
    }

    @Override
    public final void loadFromCursor(Cursor cursor, DownloadTask model) {
        // For every column, a missing index (-1) or a NULL value gives the Java default: 0 for
        // numbers and null for strings and status. A query that selects only some columns still
        // loads, with the others left at their defaults.
        int index__id = cursor.getColumnIndex("_id");
        if(index__id != -1 && !cursor.isNull(index__id)) {
            model._id = cursor.getLong(index__id);
        } else {
            model._id = 0L;
        }

        int indextitle = cursor.getColumnIndex("title");
        if(indextitle != -1 && !cursor.isNull(indextitle)) {
            model.title = cursor.getString(indextitle);
        } else {
            model.title = null;
        }

        int indexdescription = cursor.getColumnIndex("description");
        if(indexdescription != -1 && !cursor.isNull(indexdescription)) {
            model.description = cursor.getString(indexdescription);
        } else {
            model.description = null;
        }

        int indexfileSize = cursor.getColumnIndex("fileSize");
        if(indexfileSize != -1 && !cursor.isNull(indexfileSize)) {
            model.fileSize = cursor.getLong(indexfileSize);
        } else {
            model.fileSize = 0L;
        }

        int indexprogress = cursor.getColumnIndex("progress");
        if(indexprogress != -1 && !cursor.isNull(indexprogress)) {
            model.progress = cursor.getInt(indexprogress);
        } else {
            model.progress = 0;
        }

        int indexstatus = cursor.getColumnIndex("status");
        if(indexstatus != -1 && !cursor.isNull(indexstatus)) {
            // valueOf throws IllegalArgumentException if the stored text is not the exact name of
            // a DownloadStatus constant.
            model.status = DownloadStatus.valueOf(cursor.getString(indexstatus));
        } else {
            model.status = null;
        }

        int indexerror = cursor.getColumnIndex("error");
        if(indexerror != -1 && !cursor.isNull(indexerror)) {
            model.error = cursor.getString(indexerror);
        } else {
            model.error = null;
        }

        int indexextraData = cursor.getColumnIndex("extraData");
        if(indexextraData != -1 && !cursor.isNull(indexextraData)) {
            model.extraData = cursor.getString(indexextraData);
        } else {
            model.extraData = null;
        }

    }

    @Override
    public final boolean exists(DownloadTask model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        // When `_id` is 0 or negative the method returns false without querying, so a model that
        // was never inserted is treated as new. Otherwise it counts the rows that match the
        // primary-key clause.
        return model._id > 0L && new Select(Method.count()).from(DownloadTask.class).where(new SQLCondition[]{this.getPrimaryConditionClause(model)}).count(wrapper) > 0L;
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(DownloadTask model) {
        com.raizlabs.android.dbflow.sql.language.ConditionGroup clause = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
        clause.and(DownloadTask_Table._id.is(model._id));
        return clause;
    }

    @Override
    public final void delete(DownloadTask model) {
        // The child lists come from the model's lazy getters, so they are loaded here if they have
        // not been. Each ResourceRepository is deleted one at a time before the task row, so none
        // of them is left pointing at a removed task.
        if(model.getRepositories() != null) {
            for(com.raizlabs.android.dbflow.structure.Model value : model.getRepositories()) {
                value.delete();
            }
        }

        // Clearing the cache means that any later call to getRepositories on this object queries
        // again, and finds nothing once the rows are gone.
        model.resourceRepositories = null;
        if(model.getResources() != null) {
            for(com.raizlabs.android.dbflow.structure.Model value : model.getResources()) {
                value.delete();
            }
        }

        model.downloadResources = null;
        // The task row is removed only after both sets of child rows.
        super.delete(model);
    }

    @Override
    public final void save(DownloadTask model) {
        super.save(model);
    }

    @Override
    public final void insert(DownloadTask model) {
        super.insert(model);
    }

    @Override
    public final void update(DownloadTask model) {
        super.update(model);
    }

    @Override
    public final DownloadTask newInstance() {
        return new DownloadTask();
    }

    @Override
    public final BaseProperty getProperty(String name) {
        return DownloadTask_Table.getProperty(name);
    }
}
