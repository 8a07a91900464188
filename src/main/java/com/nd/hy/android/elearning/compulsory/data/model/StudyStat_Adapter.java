/*
 * Maps StudyStat objects to and from the StudyStat SQLite table: it binds fields into
 * ContentValues or prepared statements, reads them back from a Cursor and supplies the table's
 * SQL. There are two paths, an insert path that leaves out did so SQLite assigns it, and a full
 * path that binds did first and then calls the insert variant. Column order in the SQL strings,
 * the bind indexes and StudyStat_Table must stay in step.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class StudyStat_Adapter extends ModelAdapter<StudyStat> {
    public StudyStat_Adapter(DatabaseHolder holder,
                             DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<StudyStat> getModelClass() {
        return StudyStat.class;
    }

    @Override
    public final String getTableName() {
        return "`StudyStat`";
    }

    /**
     * Writes the row id assigned by an insert back into model.did, so later exists() and
     * primary-key clauses find that row.
     */
    @Override
    public final void updateAutoIncrement(StudyStat model, Number id) {
        model.did = id.longValue();
    }

    @Override
    public final Number getAutoIncrementingId(StudyStat model) {
        return model.did;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "did";
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.language.property.IProperty[] getAllColumnProperties() {
        return StudyStat_Table.getAllColumnProperties();
    }

    /**
     * did is left out here so the AUTOINCREMENT column chooses the key.
     */
    @Override
    public final void bindToInsertValues(ContentValues values, StudyStat model) {

        values.put(StudyStat_Table.studyCourse.getCursorKey(), model.getStudyCourse());
        values.put(StudyStat_Table.projectId.getCursorKey(), model.getProjectId());
        values.put(StudyStat_Table.studyDays.getCursorKey(), model.getStudyDays());
        values.put(StudyStat_Table.totalStudyMinutes.getCursorKey(), model.getTotalStudyMinutes());
        values.put(StudyStat_Table.userId.getCursorKey(), model.getUserId());
    }

    @Override
    public final void bindToContentValues(ContentValues values, StudyStat model) {
        // did goes in first, then bindToInsertValues adds the five data columns, giving all six.
        values.put(StudyStat_Table.did.getCursorKey(), model.did);
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, StudyStat model, int start) {
        // Placeholders are 1-based and shifted by start: with start 0 the five values fill ? 1 to
        // 5 of getInsertStatementQuery, and the int fields are widened to long for bindLong.
        statement.bindLong(1 + start, model.getStudyCourse());
        statement.bindLong(2 + start, model.getProjectId());
        statement.bindLong(3 + start, model.getStudyDays());
        statement.bindLong(4 + start, model.getTotalStudyMinutes());
        statement.bindLong(5 + start, model.getUserId());
    }

    @Override
    public final void bindToStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, StudyStat model) {
        // did takes placeholder 1 and start 1 shifts the other five to 2 to 6, which matches the
        // six-column order of getCompiledStatementQuery.
        statement.bindLong(1, model.did);
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `StudyStat`(`studyCourse`,`projectId`,`studyDays`,`totalStudyMinutes`,`userId`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `StudyStat`(`did`,`studyCourse`,`projectId`,`studyDays`,`totalStudyMinutes`,`userId`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // AUTOINCREMENT keeps SQLite from reusing ids of deleted rows, and IF NOT EXISTS makes a
        // repeated call a no-op.
        return "CREATE TABLE IF NOT EXISTS `StudyStat`(`did` INTEGER PRIMARY KEY AUTOINCREMENT,`studyCourse` INTEGER,`projectId` INTEGER,`studyDays` INTEGER,`totalStudyMinutes` INTEGER,`userId` INTEGER);";
    }

    @Override
    public final void loadFromCursor(Cursor cursor, StudyStat model) {
        // Each column is found by name; a missing column (index -1) or SQL NULL sets the field to
        // 0 instead of keeping the old value, so a cursor selecting only did and userId leaves the
        // four counters at 0.
        int index_did = cursor.getColumnIndex("did");
        if (index_did != -1 && !cursor.isNull(index_did)) {
            model.did = cursor.getLong(index_did);
        } else {
            model.did = 0;
        }
        int index_studyCourse = cursor.getColumnIndex("studyCourse");
        if (index_studyCourse != -1 && !cursor.isNull(index_studyCourse)) {
            model.setStudyCourse(cursor.getInt(index_studyCourse));
        } else {
            model.setStudyCourse(0);
        }
        int index_projectId = cursor.getColumnIndex("projectId");
        if (index_projectId != -1 && !cursor.isNull(index_projectId)) {
            model.setProjectId(cursor.getInt(index_projectId));
        } else {
            model.setProjectId(0);
        }
        int index_studyDays = cursor.getColumnIndex("studyDays");
        if (index_studyDays != -1 && !cursor.isNull(index_studyDays)) {
            model.setStudyDays(cursor.getInt(index_studyDays));
        } else {
            model.setStudyDays(0);
        }
        int index_totalStudyMinutes = cursor.getColumnIndex("totalStudyMinutes");
        if (index_totalStudyMinutes != -1 && !cursor.isNull(index_totalStudyMinutes)) {
            model.setTotalStudyMinutes(cursor.getInt(index_totalStudyMinutes));
        } else {
            model.setTotalStudyMinutes(0);
        }
        int index_userId = cursor.getColumnIndex("userId");
        if (index_userId != -1 && !cursor.isNull(index_userId)) {
            model.setUserId(cursor.getLong(index_userId));
        } else {
            model.setUserId(0);
        }
    }

    @Override
    public final boolean exists(StudyStat model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        // Short-circuits when did is 0 or below, so an unsaved model counts as absent without a
        // query; otherwise it counts rows whose did equals the model's.
        return model.did > 0 && new Select(Method.count()).from(StudyStat.class).where(new SQLCondition[]{getPrimaryConditionClause(model)}).count(wrapper) > 0;
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(StudyStat model) {
        com.raizlabs.android.dbflow.sql.language.ConditionGroup clause = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
        // The primary key is did alone, so the clause is a single equality condition.
        clause.and(StudyStat_Table.did.is(model.did));
        return clause;
    }

    @Override
    public final StudyStat newInstance() {
        return new StudyStat();
    }

    @Override
    public final BaseProperty getProperty(String name) {
        return StudyStat_Table.getProperty(name);
    }
}
