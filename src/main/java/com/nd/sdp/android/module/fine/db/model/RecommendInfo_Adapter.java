/*
 * Maps RecommendInfo objects to and from a SQLite table with three TEXT columns: projectId (the
 * primary key), recommendConfig and recommendContentList. Writes go through bindToInsertValues or
 * bindToInsertStatement, which turn the config and content list into strings with the two
 * converter fields. They bind SQL NULL when a value or its converted form is null, and the
 * ContentValues and plain statement variants delegate to these two. Reads go through
 * loadFromCursor, which parses the strings back with the same converters. Row identity is the
 * projectId condition from getPrimaryConditionClause, which exists wraps in a count query, and
 * column lookups come from RecommendInfo_Table.
 */
package com.nd.sdp.android.module.fine.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.nd.sdp.android.module.fine.db.converter.RecommendConfigConverter;
import com.nd.sdp.android.module.fine.db.converter.RecommendContentConverter;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class RecommendInfo_Adapter extends ModelAdapter<RecommendInfo> {
    /**
     * Each converter is created once per adapter and shared by every bind and load call, so the
     * string it writes must be one it can parse back.
     */
    private final RecommendContentConverter typeConverterRecommendContentConverter = new RecommendContentConverter();
    private final RecommendConfigConverter typeConverterRecommendConfigConverter = new RecommendConfigConverter();
    
    /**
     * The holder argument is accepted but not used; only the database definition reaches the
     * superclass.
     */
    public RecommendInfo_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }
    
    @Override
    public final Class<RecommendInfo> getModelClass() {
        return RecommendInfo.class;
    }
    
    @Override
    public final String getTableName() {
        // The name is backtick-quoted to match the quoted table name in the SQL strings below.
        return "`RecommendInfo`";
    }
    
    @Override
    public final com.raizlabs.android.dbflow.sql.language.property.IProperty[] getAllColumnProperties() {
        return RecommendInfo_Table.getAllColumnProperties();
    }
    
    @Override
    public final void bindToInsertValues(ContentValues contentValues, RecommendInfo recommendInfo) {
        // projectId is bound without a converter, and a null id is written as NULL rather than
        // left out, so all three keys are put on every call.
        if (recommendInfo.getProjectId() != null) contentValues.put(RecommendInfo_Table.projectId.getCursorKey(), recommendInfo.getProjectId()); else contentValues.putNull(RecommendInfo_Table.projectId.getCursorKey());
        String contentListValue = null;
        String configValue = null;
        // The config is converted only when present; if the converter returns null, the next line
        // still writes NULL.
        if (recommendInfo.getRecommendConfig() != null) configValue = this.typeConverterRecommendConfigConverter.getDBValue(recommendInfo.getRecommendConfig());
        if (configValue != null) contentValues.put(RecommendInfo_Table.recommendConfig.getCursorKey(), configValue); else contentValues.putNull(RecommendInfo_Table.recommendConfig.getCursorKey());
        // The content list follows the same two steps: a null list or a null converted string both
        // end as NULL.
        if (recommendInfo.getRecommendContentList() != null) contentListValue = this.typeConverterRecommendContentConverter.getDBValue(recommendInfo.getRecommendContentList());
        if (contentListValue != null) contentValues.put(RecommendInfo_Table.recommendContentList.getCursorKey(), contentListValue); else contentValues.putNull(RecommendInfo_Table.recommendContentList.getCursorKey());
    }

    @Override
    public final void bindToContentValues(ContentValues contentValues, RecommendInfo recommendInfo) {
        // Update and insert share one mapping because every column, the primary key included, is
        // bound from the model.
        this.bindToInsertValues(contentValues, recommendInfo);
    }
    
    @Override
    public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement databaseStatement, RecommendInfo recommendInfo, int start) {
        // Placeholder indexes are one-based and shifted by start, so with start 0 the values fill
        // placeholders 1, 2 and 3 in the same column order as the insert query.
        if (recommendInfo.getProjectId() != null) databaseStatement.bindString(start + 1, recommendInfo.getProjectId()); else databaseStatement.bindNull(start + 1);
        String contentListValue = null;
        String configValue = null;
        if (recommendInfo.getRecommendConfig() != null) configValue = this.typeConverterRecommendConfigConverter.getDBValue(recommendInfo.getRecommendConfig());
        if (configValue != null) databaseStatement.bindString(start + 2, configValue); else databaseStatement.bindNull(start + 2);
        if (recommendInfo.getRecommendContentList() != null) contentListValue = this.typeConverterRecommendContentConverter.getDBValue(recommendInfo.getRecommendContentList());
        if (contentListValue != null) databaseStatement.bindString(start + 3, contentListValue); else databaseStatement.bindNull(start + 3);
    }

    @Override
    public final void bindToStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement databaseStatement, RecommendInfo recommendInfo) {
        this.bindToInsertStatement(databaseStatement, recommendInfo, 0);
    }
    
    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `RecommendInfo`(`projectId`,`recommendConfig`,`recommendContentList`) VALUES (?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // This query is identical to the insert query, so the compiled statement takes the same
        // three placeholders in the same order.
        return "INSERT INTO `RecommendInfo`(`projectId`,`recommendConfig`,`recommendContentList`) VALUES (?,?,?)";
    }
    
    @Override
    public final String getCreationQuery() {
        // projectId is the only key column, so a second insert with the same projectId conflicts
        // with the existing row.
        return "CREATE TABLE IF NOT EXISTS `RecommendInfo`(`projectId` TEXT,`recommendConfig` TEXT,`recommendContentList` TEXT, PRIMARY KEY(`projectId`));";
    }
    
    @Override
    public final void loadFromCursor(Cursor cursor, RecommendInfo recommendInfo) {
        // Columns are found by name, so a partial projection still loads; an absent column (index
        // -1) or a NULL value sets the field to null instead of keeping an earlier value.
        int index = cursor.getColumnIndex("projectId");
        if (index != -1 && !cursor.isNull(index)) recommendInfo.setProjectId(cursor.getString(index)); else recommendInfo.setProjectId(null);
        index = cursor.getColumnIndex("recommendConfig");
        // The stored string goes back through the same converter that produced it on write.
        if (index != -1 && !cursor.isNull(index)) recommendInfo.setRecommendConfig(this.typeConverterRecommendConfigConverter.getModelValue(cursor.getString(index))); else recommendInfo.setRecommendConfig(null);
        index = cursor.getColumnIndex("recommendContentList");
        if (index != -1 && !cursor.isNull(index)) recommendInfo.setRecommendContentList(this.typeConverterRecommendContentConverter.getModelValue(cursor.getString(index))); else recommendInfo.setRecommendContentList(null);
    }
    
    @Override
    public final boolean exists(RecommendInfo recommendInfo, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        // Counts rows that match the projectId condition; any count above zero means the row
        // exists.
        return new Select(Method.count()).from(RecommendInfo.class).where(new SQLCondition[]{this.getPrimaryConditionClause(recommendInfo)}).count(wrapper) > 0L;
    }
    
    @Override
    public final com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(RecommendInfo recommendInfo) {
        com.raizlabs.android.dbflow.sql.language.ConditionGroup conditionQueryBuilder = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
        // The row is matched on projectId alone, because that is the table's only key column.
        conditionQueryBuilder.and(((Property)RecommendInfo_Table.projectId).eq(recommendInfo.getProjectId()));
        return conditionQueryBuilder;
    }
    
    @Override
    public final RecommendInfo newInstance() {
        return new RecommendInfo();
    }
    
    @Override
    public final BaseProperty getProperty(String columnName) {
        // Names outside the three columns make the table class throw IllegalArgumentException.
        return RecommendInfo_Table.getProperty(columnName);
    }
}
