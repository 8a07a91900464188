/*
 * Maps TrainInfoItem objects to rows of the TrainInfoItem SQLite table and back for DBFlow. Writes
 * go through bindToInsertValues for ContentValues or bindToInsertStatement for a prepared INSERT.
 * Both emit the same 14 columns in the same order as the INSERT text and the CREATE TABLE
 * statement. Reads go through newInstance and then loadFromCursor. A row is identified by trainId
 * alone: getPrimaryConditionClause builds the trainId match and exists counts the rows that meet
 * it. Column handles and name lookups come from TrainInfoItem_Table, so both classes must list the
 * same columns.
 */
package com.nd.hy.e.train.certification.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class TrainInfoItem_Adapter extends ModelAdapter<TrainInfoItem> {
    public TrainInfoItem_Adapter(DatabaseHolder holder,
                                 DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<TrainInfoItem> getModelClass() {
        return TrainInfoItem.class;
    }

    @Override
    public final String getTableName() {
        // The name is returned already wrapped in backticks, matching the quoting in the fixed SQL
        // strings below.
        return "`TrainInfoItem`";
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.language.property.IProperty[] getAllColumnProperties() {
        // Delegating keeps the column list in one place. Its order matches the column order of the
        // INSERT statement.
        return TrainInfoItem_Table.getAllColumnProperties();
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, TrainInfoItem model) {
        if (model.getTrainId() != null) {
            contentValues.put(TrainInfoItem_Table.trainId.getCursorKey(), model.getTrainId());
        } else {
            contentValues.putNull(TrainInfoItem_Table.trainId.getCursorKey());
        }
        contentValues.put(TrainInfoItem_Table.projectId.getCursorKey(), model.getProjectId());
        if (model.getTitle() != null) {
            contentValues.put(TrainInfoItem_Table.title.getCursorKey(), model.getTitle());
        } else {
            contentValues.putNull(TrainInfoItem_Table.title.getCursorKey());
        }
        if (model.getDescription() != null) {
            contentValues.put(TrainInfoItem_Table.description.getCursorKey(), model.getDescription());
        } else {
            contentValues.putNull(TrainInfoItem_Table.description.getCursorKey());
        }
        if (model.getCoverUrl() != null) {
            contentValues.put(TrainInfoItem_Table.coverUrl.getCursorKey(), model.getCoverUrl());
        } else {
            contentValues.putNull(TrainInfoItem_Table.coverUrl.getCursorKey());
        }
        if (model.getCover() != null) {
            contentValues.put(TrainInfoItem_Table.cover.getCursorKey(), model.getCover());
        } else {
            contentValues.putNull(TrainInfoItem_Table.cover.getCursorKey());
        }
        contentValues.put(TrainInfoItem_Table.requireCourseCount.getCursorKey(), model.getRequireCourseCount());
        contentValues.put(TrainInfoItem_Table.optionCourseCount.getCursorKey(), model.getOptionCourseCount());
        contentValues.put(TrainInfoItem_Table.examCount.getCursorKey(), model.getExamCount());
        contentValues.put(TrainInfoItem_Table.userCount.getCursorKey(), model.getUserCount());
        contentValues.put(TrainInfoItem_Table.requireHour.getCursorKey(), model.getRequireHour());
        contentValues.put(TrainInfoItem_Table.optionHour.getCursorKey(), model.getOptionHour());
        contentValues.put(TrainInfoItem_Table.courseHour.getCursorKey(), model.getCourseHour());
        // This column takes the derived sum from getCourseCount, not the model's courseCount
        // field. A model with 5 required and 3 optional courses stores 8 here.
        contentValues.put(TrainInfoItem_Table.courseCount.getCursorKey(), model.getCourseCount());
    }

    @Override
    public final void bindToContentValues(ContentValues contentValues, TrainInfoItem model) {
        // ContentValues built for an update carry the same full column set as an insert, trainId
        // included.
        bindToInsertValues(contentValues, model);
    }

    @Override
    public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement databaseStatement, TrainInfoItem model, int start) {
        if (model.getTrainId() != null) {
            databaseStatement.bindString(start + 1, model.getTrainId());
        } else {
            databaseStatement.bindNull(start + 1);
        }
        // int values are bound with bindLong, which widens them without loss. The double fields
        // use bindDouble.
        databaseStatement.bindLong(start + 2, model.getProjectId());
        if (model.getTitle() != null) {
            databaseStatement.bindString(start + 3, model.getTitle());
        } else {
            databaseStatement.bindNull(start + 3);
        }
        if (model.getDescription() != null) {
            databaseStatement.bindString(start + 4, model.getDescription());
        } else {
            databaseStatement.bindNull(start + 4);
        }
        if (model.getCoverUrl() != null) {
            databaseStatement.bindString(start + 5, model.getCoverUrl());
        } else {
            databaseStatement.bindNull(start + 5);
        }
        if (model.getCover() != null) {
            databaseStatement.bindString(start + 6, model.getCover());
        } else {
            databaseStatement.bindNull(start + 6);
        }
        databaseStatement.bindLong(start + 7, model.getRequireCourseCount());
        databaseStatement.bindLong(start + 8, model.getOptionCourseCount());
        databaseStatement.bindLong(start + 9, model.getExamCount());
        databaseStatement.bindLong(start + 10, model.getUserCount());
        databaseStatement.bindDouble(start + 11, model.getRequireHour());
        databaseStatement.bindDouble(start + 12, model.getOptionHour());
        databaseStatement.bindDouble(start + 13, model.getCourseHour());
        // Binds the derived sum here too, so the statement path and the ContentValues path store
        // the same total.
        databaseStatement.bindLong(start + 14, model.getCourseCount());
    }

    @Override
    public final void bindToStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement databaseStatement, TrainInfoItem model) {
        // Offset 0 is used because the statement holds only this model's 14 parameters.
        bindToInsertStatement(databaseStatement, model, 0);
    }

    @Override
    public final String getInsertStatementQuery() {
        // The placeholders are positional, and their count of 14 must equal the number of bind
        // calls in bindToInsertStatement.
        return "INSERT INTO `TrainInfoItem`(`trainId`,`projectId`,`title`,`description`,`coverUrl`,`cover`,`requireCourseCount`,`optionCourseCount`,`examCount`,`userCount`,`requireHour`,`optionHour`,`courseHour`,`courseCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Same text as the insert query, so a compiled statement and a plain insert write the same
        // columns.
        return "INSERT INTO `TrainInfoItem`(`trainId`,`projectId`,`title`,`description`,`coverUrl`,`cover`,`requireCourseCount`,`optionCourseCount`,`examCount`,`userCount`,`requireHour`,`optionHour`,`courseHour`,`courseCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // trainId is the only PRIMARY KEY column. IF NOT EXISTS lets the statement run again
        // against an existing table, but it leaves that table's existing columns as they are.
        return "CREATE TABLE IF NOT EXISTS `TrainInfoItem`(`trainId` TEXT,`projectId` INTEGER,`title` TEXT,`description` TEXT,`coverUrl` TEXT,`cover` TEXT,`requireCourseCount` INTEGER,`optionCourseCount` INTEGER,`examCount` INTEGER,`userCount` INTEGER,`requireHour` REAL,`optionHour` REAL,`courseHour` REAL,`courseCount` INTEGER, PRIMARY KEY(`trainId`));";
    }

    @Override
    public final void loadFromCursor(Cursor cursor, TrainInfoItem model) {
        int indextrainId = cursor.getColumnIndex("trainId");
        if (indextrainId != -1 && !cursor.isNull(indextrainId)) {
            model.setTrainId(cursor.getString(indextrainId));
        } else {
            model.setTrainId(null);
        }
        int indexprojectId = cursor.getColumnIndex("projectId");
        if (indexprojectId != -1 && !cursor.isNull(indexprojectId)) {
            model.setProjectId(cursor.getInt(indexprojectId));
        } else {
            model.setProjectId(0);
        }
        int indextitle = cursor.getColumnIndex("title");
        if (indextitle != -1 && !cursor.isNull(indextitle)) {
            model.setTitle(cursor.getString(indextitle));
        } else {
            model.setTitle(null);
        }
        int indexdescription = cursor.getColumnIndex("description");
        if (indexdescription != -1 && !cursor.isNull(indexdescription)) {
            model.setDescription(cursor.getString(indexdescription));
        } else {
            model.setDescription(null);
        }
        int indexcoverUrl = cursor.getColumnIndex("coverUrl");
        if (indexcoverUrl != -1 && !cursor.isNull(indexcoverUrl)) {
            model.setCoverUrl(cursor.getString(indexcoverUrl));
        } else {
            model.setCoverUrl(null);
        }
        int indexcover = cursor.getColumnIndex("cover");
        if (indexcover != -1 && !cursor.isNull(indexcover)) {
            model.setCover(cursor.getString(indexcover));
        } else {
            model.setCover(null);
        }
        int indexrequireCourseCount = cursor.getColumnIndex("requireCourseCount");
        if (indexrequireCourseCount != -1 && !cursor.isNull(indexrequireCourseCount)) {
            model.setRequireCourseCount(cursor.getInt(indexrequireCourseCount));
        } else {
            model.setRequireCourseCount(0);
        }
        int indexoptionCourseCount = cursor.getColumnIndex("optionCourseCount");
        if (indexoptionCourseCount != -1 && !cursor.isNull(indexoptionCourseCount)) {
            model.setOptionCourseCount(cursor.getInt(indexoptionCourseCount));
        } else {
            model.setOptionCourseCount(0);
        }
        int indexexamCount = cursor.getColumnIndex("examCount");
        if (indexexamCount != -1 && !cursor.isNull(indexexamCount)) {
            model.setExamCount(cursor.getInt(indexexamCount));
        } else {
            model.setExamCount(0);
        }
        int indexuserCount = cursor.getColumnIndex("userCount");
        if (indexuserCount != -1 && !cursor.isNull(indexuserCount)) {
            model.setUserCount(cursor.getInt(indexuserCount));
        } else {
            model.setUserCount(0);
        }
        int indexrequireHour = cursor.getColumnIndex("requireHour");
        if (indexrequireHour != -1 && !cursor.isNull(indexrequireHour)) {
            model.setRequireHour(cursor.getDouble(indexrequireHour));
        } else {
            model.setRequireHour(0);
        }
        int indexoptionHour = cursor.getColumnIndex("optionHour");
        if (indexoptionHour != -1 && !cursor.isNull(indexoptionHour)) {
            model.setOptionHour(cursor.getDouble(indexoptionHour));
        } else {
            model.setOptionHour(0);
        }
        int indexcourseHour = cursor.getColumnIndex("courseHour");
        if (indexcourseHour != -1 && !cursor.isNull(indexcourseHour)) {
            model.setCourseHour(cursor.getDouble(indexcourseHour));
        } else {
            model.setCourseHour(0);
        }
        int indexcourseCount = cursor.getColumnIndex("courseCount");
        if (indexcourseCount != -1 && !cursor.isNull(indexcourseCount)) {
            // The loaded value goes into the courseCount field, while getCourseCount still returns
            // requireCourseCount plus optionCourseCount as loaded above.
            model.setCourseCount(cursor.getInt(indexcourseCount));
        } else {
            model.setCourseCount(0);
        }
    }

    @Override
    public final boolean exists(TrainInfoItem model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        // Runs a COUNT query with the trainId condition on the given wrapper, and any count above
        // zero means the row exists.
        return new Select(Method.count()).from(TrainInfoItem.class).where(new SQLCondition[]{getPrimaryConditionClause(model)}).count(wrapper) > 0;
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(TrainInfoItem model) {
        com.raizlabs.android.dbflow.sql.language.ConditionGroup clause = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
        // Builds a trainId = value condition from the model. The raw Property cast lets eq take
        // the value as an Object.
        clause.and(((Property) TrainInfoItem_Table.trainId).eq((Object) model.getTrainId()));
        return clause;
    }

    @Override
    public final TrainInfoItem newInstance() {
        // Returns an empty model for loadFromCursor to fill, and that method then sets every field
        // from the cursor or a default.
        return new TrainInfoItem();
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.language.property.BaseProperty getProperty(String columnName) {
        // Uses the same lookup as TrainInfoItem_Table.getProperty, so unknown names throw the same
        // exception.
        return TrainInfoItem_Table.getProperty(columnName);
    }
}
