/*
 * Maps RankReportInfo to and from the RankReportInfo table for DBFlow, with did as the
 * auto-increment key. Its data columns are userId, ReportType, listRankReport and type. The list
 * of report items is turned into a String by one RankReportInfoConverter on every write path and
 * turned back into a list when a cursor is read. Bind positions, the INSERT texts and the
 * RankReportInfo_Table names must stay in the same order.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.nd.hy.android.elearning.compulsory.data.model.converter.RankReportInfoConverter;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class RankReportInfo_Adapter extends ModelAdapter<RankReportInfo> {

  /**
   * Created once per adapter and shared by bindToInsertValues, bindToInsertStatement and
   * loadFromCursor.
   */
  private final RankReportInfoConverter typeConverterRankReportInfoConverter = new RankReportInfoConverter();

  public RankReportInfo_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<RankReportInfo> getModelClass() {
    return RankReportInfo.class;
  }

  @Override
  public final String getTableName() {
    return "`RankReportInfo`";
  }
  
  @Override
  public final void updateAutoIncrement(RankReportInfo model, Number id) {
    model.did =  id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(RankReportInfo model) {
    return model.did;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "did";
  }

  @Override
  public final com.raizlabs.android.dbflow.sql.language.property.IProperty[] getAllColumnProperties() {
    return RankReportInfo_Table.getAllColumnProperties();
  }
  
  @Override
  public final void bindToInsertValues(ContentValues values, RankReportInfo model) {
    values.put(RankReportInfo_Table.userId.getCursorKey(), model.getUserId());
    // The field reportType is stored under the capitalized column ReportType.
    values.put(RankReportInfo_Table.ReportType.getCursorKey(), model.reportType);
    // A null list skips the converter and gives SQL NULL. A non-null list also gives NULL if
    // getDBValue returns null.
    String refListRankReportrefLocal = null;
    if (model.getListRankReport() != null) {
      refListRankReportrefLocal = typeConverterRankReportInfoConverter.getDBValue(model.getListRankReport());
    }
    if (refListRankReportrefLocal != null) {
      values.put(RankReportInfo_Table.listRankReport.getCursorKey(), refListRankReportrefLocal);
    } else {
      values.putNull(RankReportInfo_Table.listRankReport.getCursorKey());
    }
    values.put(RankReportInfo_Table.type.getCursorKey(), model.getType());
  }

  @Override
  public final void bindToContentValues(ContentValues values, RankReportInfo model) {
    // Puts did first, then the four data columns.
    values.put(RankReportInfo_Table.did.getCursorKey(), model.did);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, RankReportInfo model, int start) {
    // Positions start+1 to start+4 match userId, ReportType, listRankReport and type in
    // getInsertStatementQuery. The list is converted the same way as in bindToInsertValues.
    statement.bindLong(start + 1, model.getUserId());
    statement.bindLong(start + 2, model.reportType);
    String refListRankReportrefLocal = null;
    if (model.getListRankReport() != null) {
      refListRankReportrefLocal = typeConverterRankReportInfoConverter.getDBValue(model.getListRankReport());
    }
    if (refListRankReportrefLocal != null) {
      statement.bindString(start + 3, refListRankReportrefLocal);
    } else {
      statement.bindNull(start + 3);
    }
    statement.bindLong(start + 4, model.getType());
  }

  @Override
  public final void bindToStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, RankReportInfo model) {
    // did fills placeholder 1 of getCompiledStatementQuery, which shifts the other columns to
    // positions 2 through 5.
    statement.bindLong(1, model.did);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `RankReportInfo`(`userId`,`ReportType`,`listRankReport`,`type`) VALUES (?,?,?,?)";
   }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `RankReportInfo`(`did`,`userId`,`ReportType`,`listRankReport`,`type`) VALUES (?,?,?,?,?)";
   }

  @Override
  public final String getCreationQuery() {
    // listRankReport is TEXT because it holds the converter's string form of the list.
    return "CREATE TABLE IF NOT EXISTS `RankReportInfo`(`did` INTEGER PRIMARY KEY AUTOINCREMENT,`userId` INTEGER,`ReportType` INTEGER,`listRankReport` TEXT,`type` INTEGER);";
   }

  @Override
  public final void loadFromCursor(Cursor cursor, RankReportInfo model) {
    int indexdid = cursor.getColumnIndex("did");
    if (indexdid != -1 && !cursor.isNull(indexdid)) {
      model.did = cursor.getLong(indexdid);
    } else {
      model.did = 0;
    }
    int indexuserId = cursor.getColumnIndex("userId");
    if (indexuserId != -1 && !cursor.isNull(indexuserId)) {
      model.setUserId(cursor.getLong(indexuserId));
    } else {
      model.setUserId(0);
    }
    int indexReportType = cursor.getColumnIndex("ReportType");
    if (indexReportType != -1 && !cursor.isNull(indexReportType)) {
      model.reportType = cursor.getInt(indexReportType);
    } else {
      model.reportType = 0;
    }
    int indexlistRankReport = cursor.getColumnIndex("listRankReport");
    if (indexlistRankReport != -1 && !cursor.isNull(indexlistRankReport)) {
      // The stored string goes to getModelValue to rebuild the list. A NULL or missing column sets
      // the list to null without calling the converter.
      model.setListRankReport(typeConverterRankReportInfoConverter.getModelValue(cursor.getString(indexlistRankReport)));
    } else {
      model.setListRankReport(null);
    }
    int indextype = cursor.getColumnIndex("type");
    if (indextype != -1 && !cursor.isNull(indextype)) {
      model.setType(cursor.getInt(indextype));
    } else {
      model.setType(0);
    }
  }

  @Override
  public final boolean exists(RankReportInfo model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
    // A did of 0 or below returns false without running the count query.
    return model.did > 0 && new Select(Method.count()).from(RankReportInfo.class).where(new SQLCondition[]{getPrimaryConditionClause(model)}).count(wrapper) > 0;
   }

  @Override
  public final com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(RankReportInfo model) {
    com.raizlabs.android.dbflow.sql.language.ConditionGroup clause = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
    clause.and(RankReportInfo_Table.did.is(model.did));
    return clause;
  }

  @Override
  public final RankReportInfo newInstance() {
    return new RankReportInfo();
  }
  @Override
  public final BaseProperty getProperty(String name) {
    return RankReportInfo_Table.getProperty(name);
  }
}
