/*
 * Maps TrainCourse objects to and from rows of the TrainCourse SQLite table for DBFlow's
 * ModelAdapter. Writes go through either ContentValues or a prepared statement. The statement's
 * ten placeholders follow one fixed column order, which the insert query, the creation query and
 * TrainCourse_Table.getAllColumnProperties all share. Reads look each column up by name in a
 * Cursor, so they do not depend on that order. A row's identity is trainCourseId alone:
 * getPrimaryConditionClause builds the match on it, and exists counts rows through that clause.
 */
package com.nd.hy.e.train.certification.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Every method is final, and each works against the ten columns declared in TrainCourse_Table.
 */
public final class TrainCourse_Adapter extends ModelAdapter<TrainCourse> {
    public TrainCourse_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<TrainCourse> getModelClass() {
        return TrainCourse.class;
    }

    @Override
    public final String getTableName() {
        // The name comes back with backticks already in place, the same quoted form used inside
        // the SQL strings below.
        return "`TrainCourse`";
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.language.property.IProperty[] getAllColumnProperties() {
        return TrainCourse_Table.getAllColumnProperties();
    }

    @Override
    public final void bindToInsertValues(ContentValues values, TrainCourse model) {

        // Each String field is put either as its value or as an explicit NULL, so all ten column
        // keys are always present in the ContentValues.
        if (model.getTrainCourseId() != null) {
            values.put(TrainCourse_Table.trainCourseId.getCursorKey(), model.getTrainCourseId());
        } else {
            values.putNull(TrainCourse_Table.trainCourseId.getCursorKey());
        }

        if (model.getTrainId() != null) {
            values.put(TrainCourse_Table.trainId.getCursorKey(), model.getTrainId());
        } else {
            values.putNull(TrainCourse_Table.trainId.getCursorKey());
        }

        if (model.getCourseId() != null) {
            values.put(TrainCourse_Table.courseId.getCursorKey(), model.getCourseId());
        } else {
            values.putNull(TrainCourse_Table.courseId.getCursorKey());
        }

        // courseType, hour and finishHour are put without a null check; a NULL read back from
        // these columns becomes 0 in loadFromCursor.
        values.put(TrainCourse_Table.courseType.getCursorKey(), model.getCourseType());

        if (model.getTitle() != null) {
            values.put(TrainCourse_Table.title.getCursorKey(), model.getTitle());
        } else {
            values.putNull(TrainCourse_Table.title.getCursorKey());
        }

        if (model.getFrontCoverObjectId() != null) {
            values.put(TrainCourse_Table.frontCoverObjectId.getCursorKey(), model.getFrontCoverObjectId());
        } else {
            values.putNull(TrainCourse_Table.frontCoverObjectId.getCursorKey());
        }

        if (model.getFrontCoverUrl() != null) {
            values.put(TrainCourse_Table.frontCoverUrl.getCursorKey(), model.getFrontCoverUrl());
        } else {
            values.putNull(TrainCourse_Table.frontCoverUrl.getCursorKey());
        }

        if (model.getSummary() != null) {
            values.put(TrainCourse_Table.summary.getCursorKey(), model.getSummary());
        } else {
            values.putNull(TrainCourse_Table.summary.getCursorKey());
        }

        values.put(TrainCourse_Table.hour.getCursorKey(), model.getHour());

        values.put(TrainCourse_Table.finishHour.getCursorKey(), model.getFinishHour());
    }

    @Override
    public final void bindToContentValues(ContentValues values, TrainCourse model) {
        // Update values are the same ten columns as insert values, primary key included.
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, TrainCourse model,
                                            int start) {

        // Statement parameters are 1-based and start offsets them, so the order here must match
        // the column list of the insert query; with start 0, trainCourseId binds to the first ?
        // and finishHour to the tenth.
        if (model.getTrainCourseId() != null) {
            statement.bindString(start + 1, model.getTrainCourseId());
        } else {
            statement.bindNull(start + 1);
        }

        if (model.getTrainId() != null) {
            statement.bindString(start + 2, model.getTrainId());
        } else {
            statement.bindNull(start + 2);
        }

        if (model.getCourseId() != null) {
            statement.bindString(start + 3, model.getCourseId());
        } else {
            statement.bindNull(start + 3);
        }

        // courseType goes in as a long for the INTEGER column, and hour and finishHour below go in
        // as doubles for the REAL columns.
        statement.bindLong(start + 4, model.getCourseType());

        if (model.getTitle() != null) {
            statement.bindString(start + 5, model.getTitle());
        } else {
            statement.bindNull(start + 5);
        }

        if (model.getFrontCoverObjectId() != null) {
            statement.bindString(start + 6, model.getFrontCoverObjectId());
        } else {
            statement.bindNull(start + 6);
        }

        if (model.getFrontCoverUrl() != null) {
            statement.bindString(start + 7, model.getFrontCoverUrl());
        } else {
            statement.bindNull(start + 7);
        }

        if (model.getSummary() != null) {
            statement.bindString(start + 8, model.getSummary());
        } else {
            statement.bindNull(start + 8);
        }

        statement.bindDouble(start + 9, model.getHour());

        statement.bindDouble(start + 10, model.getFinishHour());
    }

    @Override
    public final void bindToStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, TrainCourse model) {
        // A plain insert binds from offset 0, so parameters 1 through 10 are filled.
        bindToInsertStatement(statement, model, 0);
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `TrainCourse`(`trainCourseId`,`trainId`,`courseId`,`courseType`,`title`,`frontCoverObjectId`,`frontCoverUrl`,`summary`,`hour`,`finishHour`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // The compiled query is the same text as the insert query, so the positions in
        // bindToInsertStatement fit both.
        return "INSERT INTO `TrainCourse`(`trainCourseId`,`trainId`,`courseId`,`courseType`,`title`,`frontCoverObjectId`,`frontCoverUrl`,`summary`,`hour`,`finishHour`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // trainCourseId is the only primary-key column, and IF NOT EXISTS leaves an existing table
        // untouched, so changing this text does not alter a table that was already created.
        return "CREATE TABLE IF NOT EXISTS `TrainCourse`(`trainCourseId` TEXT,`trainId` TEXT,`courseId` TEXT,`courseType` INTEGER,`title` TEXT,`frontCoverObjectId` TEXT,`frontCoverUrl` TEXT,`summary` TEXT,`hour` REAL,`finishHour` REAL, PRIMARY KEY(`trainCourseId`));";
    }

    @Override
    public final void loadFromCursor(Cursor cursor, TrainCourse model) {
        // Columns are found by name, and -1 means the cursor does not contain that column. Both
        // that case and a SQL NULL reset the field, to null for strings and 0 for numbers, so a
        // reused model keeps no value from an earlier row.
        int columnIndex0 = cursor.getColumnIndex("trainCourseId");
        if (columnIndex0 != -1 && !cursor.isNull(columnIndex0)) {
            model.setTrainCourseId(cursor.getString(columnIndex0));
        } else {
            model.setTrainCourseId(null);
        }

        int columnIndex1 = cursor.getColumnIndex("trainId");
        if (columnIndex1 != -1 && !cursor.isNull(columnIndex1)) {
            model.setTrainId(cursor.getString(columnIndex1));
        } else {
            model.setTrainId(null);
        }

        int columnIndex2 = cursor.getColumnIndex("courseId");
        if (columnIndex2 != -1 && !cursor.isNull(columnIndex2)) {
            model.setCourseId(cursor.getString(columnIndex2));
        } else {
            model.setCourseId(null);
        }

        int columnIndex3 = cursor.getColumnIndex("courseType");
        if (columnIndex3 != -1 && !cursor.isNull(columnIndex3)) {
            model.setCourseType(cursor.getInt(columnIndex3));
        } else {
            model.setCourseType(0);
        }

        int columnIndex4 = cursor.getColumnIndex("title");
        if (columnIndex4 != -1 && !cursor.isNull(columnIndex4)) {
            model.setTitle(cursor.getString(columnIndex4));
        } else {
            model.setTitle(null);
        }

        int columnIndex5 = cursor.getColumnIndex("frontCoverObjectId");
        if (columnIndex5 != -1 && !cursor.isNull(columnIndex5)) {
            model.setFrontCoverObjectId(cursor.getString(columnIndex5));
        } else {
            model.setFrontCoverObjectId(null);
        }

        int columnIndex6 = cursor.getColumnIndex("frontCoverUrl");
        if (columnIndex6 != -1 && !cursor.isNull(columnIndex6)) {
            model.setFrontCoverUrl(cursor.getString(columnIndex6));
        } else {
            model.setFrontCoverUrl(null);
        }

        int columnIndex7 = cursor.getColumnIndex("summary");
        if (columnIndex7 != -1 && !cursor.isNull(columnIndex7)) {
            model.setSummary(cursor.getString(columnIndex7));
        } else {
            model.setSummary(null);
        }

        int columnIndex8 = cursor.getColumnIndex("hour");
        if (columnIndex8 != -1 && !cursor.isNull(columnIndex8)) {
            // hour and finishHour fall back to 0d, so a course with no stored hours cannot be told
            // apart from one stored as 0.
            model.setHour(cursor.getDouble(columnIndex8));
        } else {
            model.setHour(0d);
        }

        int columnIndex9 = cursor.getColumnIndex("finishHour");
        if (columnIndex9 != -1 && !cursor.isNull(columnIndex9)) {
            model.setFinishHour(cursor.getDouble(columnIndex9));
        } else {
            model.setFinishHour(0d);
        }
    }

    @Override
    public final boolean exists(TrainCourse model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        // Runs a count select restricted by the primary-key clause; any count above zero means a
        // row with this trainCourseId is stored.
        return new Select(Method.count()).from(TrainCourse.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(TrainCourse model) {
        com.raizlabs.android.dbflow.sql.language.ConditionGroup clause = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
        // The clause has exactly one condition, equality on trainCourseId; the other nine columns
        // take no part in matching.
        clause.and(TrainCourse_Table.trainCourseId.eq(model.getTrainCourseId()));
        return clause;
    }

    @Override
    public final TrainCourse newInstance() {
        // Returns a model with no fields set, which loadFromCursor can then fill.
        return new TrainCourse();
    }

    @Override
    public final BaseProperty getProperty(String name) {
        // Delegates to the table's name lookup, which throws IllegalArgumentException for a name
        // that is not one of the ten columns.
        return TrainCourse_Table.getProperty(name);
    }
}
