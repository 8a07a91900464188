/*
 * Performs the same `course_doc_progress` mapping as CourseDocProgress_Adapter, but for a
 * ModelContainer, a key/value holder of a CourseDocProgress's fields. Values are read from and put
 * into the container under field names such as "docId" and "id". ContentValues, statements and
 * cursors use column names such as "doc_id" and "_id". loadFromCursor fills a container from a
 * row, toModel copies a container into a new CourseDocProgress object, and the bind methods write
 * a container out. progressData travels as a parsed ProgressData and is converted to and from text
 * with ProgressData.ListConverter.
 */
package com.nd.hy.android.elearning.course.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class CourseDocProgress_Container extends ModelContainerAdapter<CourseDocProgress> {
    /**
     * This is a separate instance of the same converter class the adapter uses, so rows written
     * through either path can be read through the other.
     */
    private final ProgressData.ListConverter typeConverterListConverter = new ProgressData.ListConverter();

    public CourseDocProgress_Container(com.raizlabs.android.dbflow.config.DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        // columnMap records each column's Java type, keyed by column name. progress_data is
        // registered as ProgressData rather than String because the container holds the parsed
        // value, not the stored text.
        columnMap.put("doc_id", String.class);
        columnMap.put("_id", long.class);
        columnMap.put("course_id", String.class);
        columnMap.put("user_id", String.class);
        columnMap.put("progress_data", ProgressData.class);
    }

    @Override
    public final Class<CourseDocProgress> getModelClass() {
        return CourseDocProgress.class;
    }

    @Override
    public final String getTableName() {
        return "`course_doc_progress`";
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, com.raizlabs.android.dbflow.structure.container.ModelContainer<CourseDocProgress, ?> container) {

        // Container keys are model field names ("docId"), not column names ("doc_id"); these keys
        // must match the ones loadFromCursor and toModel use.
        String docId = container.getStringValue("docId");
        if(docId != null) {
            contentValues.put(CourseDocProgress_Table.doc_id.getCursorKey(), docId);
        } else {
            contentValues.putNull(CourseDocProgress_Table.doc_id.getCursorKey());
        }

        String courseId = container.getStringValue("courseId");
        if(courseId != null) {
            contentValues.put(CourseDocProgress_Table.course_id.getCursorKey(), courseId);
        } else {
            contentValues.putNull(CourseDocProgress_Table.course_id.getCursorKey());
        }

        String userId = container.getStringValue("userId");
        if(userId != null) {
            contentValues.put(CourseDocProgress_Table.user_id.getCursorKey(), userId);
        } else {
            contentValues.putNull(CourseDocProgress_Table.user_id.getCursorKey());
        }

        // Unlike the adapter, this has no null check before conversion: the converter receives
        // whatever the container holds under "progressData", null included, and a null result is
        // stored as NULL.
        String progressData = typeConverterListConverter.getDBValue((ProgressData) container.getValue("progressData"));
        if(progressData != null) {
            contentValues.put(CourseDocProgress_Table.progress_data.getCursorKey(), progressData);
        } else {
            contentValues.putNull(CourseDocProgress_Table.progress_data.getCursorKey());
        }
    }

    @Override
    public final void bindToContentValues(ContentValues contentValues, com.raizlabs.android.dbflow.structure.container.ModelContainer<CourseDocProgress, ?> container) {
        // The id is read under the key "id" and written to the `_id` column. As in the adapter,
        // only full-value binding includes it.
        contentValues.put(CourseDocProgress_Table._id.getCursorKey(), container.getLongValue("id"));
        bindToInsertValues(contentValues, container);
    }

    @Override
    public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, com.raizlabs.android.dbflow.structure.container.ModelContainer<CourseDocProgress, ?> container, int start) {

        // Placeholder positions follow the adapter's scheme: start + 1 to start + 4 for doc,
        // course, user and progress data, so start 0 fits the four-column insert and start 1 fits
        // the compiled query.
        String docId = container.getStringValue("docId");
        if(docId != null) {
            statement.bindString(start + 1, docId);
        } else {
            statement.bindNull(start + 1);
        }

        String courseId = container.getStringValue("courseId");
        if(courseId != null) {
            statement.bindString(start + 2, courseId);
        } else {
            statement.bindNull(start + 2);
        }

        String userId = container.getStringValue("userId");
        if(userId != null) {
            statement.bindString(start + 3, userId);
        } else {
            statement.bindNull(start + 3);
        }

        String progressData = typeConverterListConverter.getDBValue((ProgressData) container.getValue("progressData"));
        if(progressData != null) {
            statement.bindString(start + 4, progressData);
        } else {
            statement.bindNull(start + 4);
        }
    }

    @Override
    public final void bindToStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, com.raizlabs.android.dbflow.structure.container.ModelContainer<CourseDocProgress, ?> container) {
        // `_id` takes placeholder 1 ahead of the shifted data columns, matching
        // getCompiledStatementQuery's column order.
        statement.bindLong(1, container.getLongValue("id"));
        bindToInsertStatement(statement, container, 1);
    }

    @Override
    public final boolean exists(com.raizlabs.android.dbflow.structure.container.ModelContainer<CourseDocProgress, ?> container, DatabaseWrapper wrapper) {
        // The check reads the id from the container; a value of 0 or below returns false without
        // querying, otherwise it counts rows whose `_id` equals it.
        return container.getLongValue("id") > 0 && new Select(Method.count()).from(CourseDocProgress.class).where(new SQLCondition[]{getPrimaryConditionClause(container)}).count(wrapper) > 0;
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(com.raizlabs.android.dbflow.structure.container.ModelContainer<CourseDocProgress, ?> container) {
        com.raizlabs.android.dbflow.sql.language.ConditionGroup clause = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
        // `_id` is the only column in the key, as in the adapter, so containers with equal doc,
        // course and user ids but different ids match different rows.
        clause.and(CourseDocProgress_Table._id.is(container.getLongValue("id")));
        return clause;
    }

    @Override
    public final CourseDocProgress toModel(com.raizlabs.android.dbflow.structure.container.ModelContainer<CourseDocProgress, ?> container) {
        // Each call builds a new object and copies every field from the container, so later
        // changes to the container do not reach the returned model.
        CourseDocProgress model = new CourseDocProgress();
        model.setDocId(container.getStringValue("docId"));
        model.setId(container.getLongValue("id"));
        model.setCourseId(container.getStringValue("courseId"));
        model.setUserId(container.getStringValue("userId"));
        // progressData is held in the container as a parsed ProgressData, as loadFromCursor stores
        // it and as the casts in the bind methods expect.
        model.setProgressData((ProgressData) container.getValue("progressData"));
        return model;
    }

    @Override
    public final void loadFromCursor(Cursor cursor, com.raizlabs.android.dbflow.structure.container.ModelContainer<CourseDocProgress, ?> container) {

        // Each present, non-null column is put under its field-name key. A missing column (index
        // -1) or a NULL value instead goes through putDefault with the column name.
        int index_doc_id = cursor.getColumnIndex("doc_id");
        if(index_doc_id != -1 && !cursor.isNull(index_doc_id)) {
            container.put("docId", cursor.getString(index_doc_id));
        } else {
            container.putDefault("doc_id");
        }


        int index_id = cursor.getColumnIndex("_id");
        if(index_id != -1 && !cursor.isNull(index_id)) {
            container.put("id", cursor.getLong(index_id));
        } else {
            container.putDefault("_id");
        }


        int index_course_id = cursor.getColumnIndex("course_id");
        if(index_course_id != -1 && !cursor.isNull(index_course_id)) {
            container.put("courseId", cursor.getString(index_course_id));
        } else {
            container.putDefault("course_id");
        }


        int index_user_id = cursor.getColumnIndex("user_id");
        if(index_user_id != -1 && !cursor.isNull(index_user_id)) {
            container.put("userId", cursor.getString(index_user_id));
        } else {
            container.putDefault("user_id");
        }


        int index_progress_data = cursor.getColumnIndex("progress_data");
        if(index_progress_data != -1 && !cursor.isNull(index_progress_data)) {
            // The stored text is parsed here, so the container holds a ProgressData, which is what
            // toModel and the bind methods cast to.
            container.put("progressData", typeConverterListConverter.getModelValue(cursor.getString(index_progress_data)));
        } else {
            container.putDefault("progress_data");
        }

    }

    @Override
    public final ForeignKeyContainer<CourseDocProgress> toForeignKeyContainer(CourseDocProgress model) {
        // Only `_id` is put, because it alone identifies a row, and that is enough for another
        // table to reference this one.
        ForeignKeyContainer foreignKeyContainer = new ForeignKeyContainer<>(CourseDocProgress.class);

        foreignKeyContainer.put(CourseDocProgress_Table._id, model.getId());

        return foreignKeyContainer;
    }

}
