/*
 * What DBFlow's annotation processor makes for the exam's HyeeExamDatabase
 * (com.nd.hy.android.ele.exam.data.db.ExamDatabase) and its tables AnswerInfo and AnswerMarkInfo.
 */
package com.raizlabs.android.dbflow.config;

import com.nd.hy.android.ele.exam.data.db.ExamDatabase;
import com.nd.hy.android.ele.exam.data.model.AnswerInfo;
import com.nd.hy.android.ele.exam.data.model.AnswerInfo_Adapter;
import com.nd.hy.android.ele.exam.data.model.AnswerMarkInfo;
import com.nd.hy.android.ele.exam.data.model.AnswerMarkInfo_Adapter;

public final class HyeeExamDatabaseExamDatabase_Database extends DatabaseDefinition {

    /**
     * Registers table, model and adapter only; DBFlow's generated constructor also adds each table
     * name with its model class to modelTableNames.
     */
    public HyeeExamDatabaseExamDatabase_Database(DatabaseHolder holder) {
        holder.putDatabaseForTable(AnswerInfo.class, this);
        holder.putDatabaseForTable(AnswerMarkInfo.class, this);
        models.add(AnswerInfo.class);
        modelAdapters.put(AnswerInfo.class, new AnswerInfo_Adapter(holder, this));
        models.add(AnswerMarkInfo.class);
        modelAdapters.put(AnswerMarkInfo.class, new AnswerMarkInfo_Adapter(holder, this));
    }

    @Override
    public final Class<?> getAssociatedDatabaseClassFile() {
        return ExamDatabase.class;
    }

    @Override
    public final boolean isForeignKeysSupported() {
        return false;
    }

    @Override
    public final boolean isInMemory() {
        return false;
    }

    @Override
    public final boolean backupEnabled() {
        return false;
    }

    @Override
    public final boolean areConsistencyChecksEnabled() {
        return false;
    }

    @Override
    public final int getDatabaseVersion() {
        return ExamDatabase.VERSION;
    }

    @Override
    public final String getDatabaseName() {
        return ExamDatabase.NAME;
    }
}
