/*
 * Maps CourseDocProgress objects to and from rows of the `course_doc_progress` SQLite table
 * through DBFlow's ModelAdapter. Writes go through bindToInsertValues and bindToInsertStatement,
 * which cover the four data columns. bindToContentValues and bindToStatement add the `_id` in
 * front and then delegate to them. Reads go through loadFromCursor. progressData is kept in a TEXT
 * column and converted by ProgressData.ListConverter in both directions. Column keys come from
 * CourseDocProgress_Table, and row identity is the auto-increment `_id` alone, which exists and
 * getPrimaryConditionClause match on.
 */
package com.nd.hy.android.elearning.course.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class CourseDocProgress_Adapter extends ModelAdapter<CourseDocProgress> {
    /**
     * One converter serves both the bind methods and loadFromCursor, so the text written for
     * progressData is parsed back by the same logic that produced it.
     */
    private final ProgressData.ListConverter typeConverterListConverter = new ProgressData.ListConverter();

    public CourseDocProgress_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<CourseDocProgress> getModelClass() {
        return CourseDocProgress.class;
    }

    @Override
    public final String getTableName() {
        // The name is backtick-quoted, the same quoting the SQL strings below use for this table.
        return "`course_doc_progress`";
    }

    @Override
    public  final void updateAutoIncrement(CourseDocProgress model, Number id) {
        // Receives the row id the database assigned after an insert, so the model holds its new
        // key; longValue accepts whatever Number type the caller passes.
        model.setId(id.longValue());
    }

    @Override
    public  final Number getAutoIncrementingId(CourseDocProgress model) {
        return model.getId();
    }

    @Override
    public  final String getAutoIncrementingColumnName() {
        // This must name the same key column that the creation query declares as INTEGER PRIMARY
        // KEY AUTOINCREMENT.
        return "_id";
    }

    @Override
    public  final com.raizlabs.android.dbflow.sql.language.property.IProperty[] getAllColumnProperties() {
        return CourseDocProgress_Table.getAllColumnProperties();
    }

    @Override
    public  final void bindToInsertValues(ContentValues contentValues, CourseDocProgress model) {

        // Null fields are written as explicit NULL rather than left out, so every set of values
        // carries all four keys, and an update built from them clears a column the model no longer
        // holds.
        if(model.getDocId() != null) {
            contentValues.put(CourseDocProgress_Table.doc_id.getCursorKey(), model.getDocId());
        } else {
            contentValues.putNull(CourseDocProgress_Table.doc_id.getCursorKey());
        }

        if(model.getCourseId() != null) {
            contentValues.put(CourseDocProgress_Table.course_id.getCursorKey(), model.getCourseId());
        } else {
            contentValues.putNull(CourseDocProgress_Table.course_id.getCursorKey());
        }

        if(model.getUserId() != null) {
            contentValues.put(CourseDocProgress_Table.user_id.getCursorKey(), model.getUserId());
        } else {
            contentValues.putNull(CourseDocProgress_Table.user_id.getCursorKey());
        }

        // The converter is called only for non-null progress data; a null list and a null
        // converter result both end up stored as NULL.
        String refprogressData = null;
        if(model.getProgressData() != null) {
            refprogressData = typeConverterListConverter.getDBValue(model.getProgressData());
        }

        if(refprogressData != null) {
            contentValues.put(CourseDocProgress_Table.progress_data.getCursorKey(), refprogressData);
        } else {
            contentValues.putNull(CourseDocProgress_Table.progress_data.getCursorKey());
        }
    }

    @Override
    public final void bindToContentValues(ContentValues contentValues, CourseDocProgress model) {
        // `_id` is added only here, so inserts through bindToInsertValues leave the key to SQLite,
        // while full-value binding keeps the model's existing id.
        contentValues.put(CourseDocProgress_Table._id.getCursorKey(), model.getId());
        bindToInsertValues(contentValues, model);
    }

    @Override
    public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, CourseDocProgress model, int start) {

        if(model.getDocId() != null) {
            statement.bindString(start + 1, model.getDocId());
        } else {
            statement.bindNull(start + 1);
        }

        if(model.getCourseId() != null) {
            statement.bindString(start + 2, model.getCourseId());
        } else {
            statement.bindNull(start + 2);
        }

        if(model.getUserId() != null) {
            statement.bindString(start + 3, model.getUserId());
        } else {
            statement.bindNull(start + 3);
        }

        String refprogressData = null;
        if(model.getProgressData() != null) {
            refprogressData = typeConverterListConverter.getDBValue(model.getProgressData());
        }

        if(refprogressData != null) {
            statement.bindString(start + 4, refprogressData);
        } else {
            statement.bindNull(start + 4);
        }
    }

    @Override
    public final void bindToStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, CourseDocProgress model) {
        // `_id` takes placeholder 1 and the data columns are shifted by start = 1, matching the
        // column order of getCompiledStatementQuery.
        statement.bindLong(1, model.getId());
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `course_doc_progress`(`doc_id`,`course_id`,`user_id`,`progress_data`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Unlike the insert query this names _id first, as bindToStatement binds _id at position
        // 1; changing either column order without the other puts values in the wrong columns.
        return "INSERT INTO `course_doc_progress`(`_id`,`doc_id`,`course_id`,`user_id`,`progress_data`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // The column order here differs from the insert queries, which is harmless because both
        // inserts name their columns explicitly.
        return "CREATE TABLE IF NOT EXISTS `course_doc_progress`(`doc_id` TEXT,`_id` INTEGER PRIMARY KEY AUTOINCREMENT,`course_id` TEXT,`user_id` TEXT,`progress_data` TEXT);";
    }

    @Override
    public final void loadFromCursor(Cursor cursor, CourseDocProgress model) {
        
        // Columns are looked up by name, so a cursor whose projection lacks a column (index -1),
        // or holds NULL in it, sets that field to null instead of throwing.
        int index_doc_id = cursor.getColumnIndex("doc_id");
        if(index_doc_id != -1 && !cursor.isNull(index_doc_id)) {
            model.setDocId(cursor.getString(index_doc_id)); 
        } else {
            model.setDocId(null); 
        }
        
        int index_id = cursor.getColumnIndex("_id");
        if(index_id != -1 && !cursor.isNull(index_id)) {
            model.setId(cursor.getLong(index_id)); 
        } else {
            // A missing or NULL `_id` leaves the id at 0, which exists then treats as a row not
            // yet stored.
            model.setId(0); 
        }
        
        int index_course_id = cursor.getColumnIndex("course_id");
        if(index_course_id != -1 && !cursor.isNull(index_course_id)) {
            model.setCourseId(cursor.getString(index_course_id)); 
        } else {
            model.setCourseId(null); 
        }
        
        int index_user_id = cursor.getColumnIndex("user_id");
        if(index_user_id != -1 && !cursor.isNull(index_user_id)) {
            model.setUserId(cursor.getString(index_user_id)); 
        } else {
            model.setUserId(null); 
        }
        
        int index_progress_data = cursor.getColumnIndex("progress_data");
        if(index_progress_data != -1 && !cursor.isNull(index_progress_data)) {
            model.setProgressData(typeConverterListConverter.getModelValue(cursor.getString(index_progress_data))); 
        } else {
            model.setProgressData(null); 
        }
    }

    @Override
    public final boolean exists(CourseDocProgress model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        // A non-positive id returns false without querying; otherwise the row counts as existing
        // when at least one row has this `_id`.
        return model.getId() > 0 && new Select(Method.count()).from(CourseDocProgress.class).where(new SQLCondition[]{getPrimaryConditionClause(model)}).count(wrapper) > 0;
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(CourseDocProgress model) {
        com.raizlabs.android.dbflow.sql.language.ConditionGroup clause = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
        // Only `_id` identifies a row. The creation query puts no unique constraint on doc, course
        // or user, so several rows may share those values.
        clause.and(CourseDocProgress_Table._id.is(model.getId()));
        return clause;
    }

    @Override
    public final CourseDocProgress newInstance() {
        return new CourseDocProgress();
    }

    @Override
    public final BaseProperty getProperty(String fieldName) {
        // Delegates to the table's lookup, which throws IllegalArgumentException for a name that
        // is not one of the five columns.
        return CourseDocProgress_Table.getProperty(fieldName);
    }

}
