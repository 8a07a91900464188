/*
 * Maps RankChangeinfo to and from the RankChangeinfo SQLite table for DBFlow. It supplies the
 * table creation SQL, two INSERT texts, binders that fill ContentValues or prepared statements, a
 * cursor reader and the primary-key lookup on did. The insert path binds the nine data columns
 * without did so SQLite assigns the key, and updateAutoIncrement then copies the new key back. The
 * full path binds did first. Column names, their order in the SQL strings and the bind positions
 * must stay in step with RankChangeinfo_Table.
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

public final class RankChangeinfo_Adapter extends ModelAdapter<RankChangeinfo> {
  /**
   * The holder argument is not used; only the database definition reaches the superclass.
   */
  public RankChangeinfo_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<RankChangeinfo> getModelClass() {
    return RankChangeinfo.class;
  }

  @Override
  public final String getTableName() {
    // Back-quoted so the name is used as an SQL identifier. It must match the table named in the
    // query strings below.
    return "`" + RankChangeinfo.NAME + "`";
  }
  
  @Override
  public final void updateAutoIncrement(RankChangeinfo model, Number id) {
    // Receives the key SQLite assigned on insert. id must be non-null because longValue() is
    // called on it.
    model.did =  id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(RankChangeinfo model) {
    return model.did;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "did";
  }

  @Override
  public final com.raizlabs.android.dbflow.sql.language.property.IProperty[] getAllColumnProperties() {
    return RankChangeinfo_Table.getAllColumnProperties();
  }
  
  @Override
  public final void bindToInsertValues(ContentValues values, RankChangeinfo model) {
    // Fills every column except did. rankChangeType is the only field stored under a different
    // column name, rank_change_type.
    values.put(RankChangeinfo_Table.rankNum.getCursorKey(), model.getRankNum());
    values.put(RankChangeinfo_Table.rank_change_type.getCursorKey(), model.rankChangeType);
    values.put(RankChangeinfo_Table.rankType.getCursorKey(), model.getRankType());
    values.put(RankChangeinfo_Table.studyTime.getCursorKey(), model.getStudyTime());
    values.put(RankChangeinfo_Table.upOrDown.getCursorKey(), model.getUpOrDown());
    values.put(RankChangeinfo_Table.userId.getCursorKey(), model.getUserId());
    // A null string is put as an explicit NULL, so the key is still present in the ContentValues.
    if (model.getUserLogoUrl() != null) {
      values.put(RankChangeinfo_Table.userLogoUrl.getCursorKey(), model.getUserLogoUrl());
    } else {
      values.putNull(RankChangeinfo_Table.userLogoUrl.getCursorKey());
    }
    if (model.getUserName() != null) {
      values.put(RankChangeinfo_Table.userName.getCursorKey(), model.getUserName());
    } else {
      values.putNull(RankChangeinfo_Table.userName.getCursorKey());
    }
    values.put(RankChangeinfo_Table.userTotal.getCursorKey(), model.getUserTotal());
  }

  @Override
  public final void bindToContentValues(ContentValues values, RankChangeinfo model) {
    // Puts did first, then the nine other columns, giving the full row including the key.
    values.put(RankChangeinfo_Table.did.getCursorKey(), model.did);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, RankChangeinfo model, int start) {
    // Positions start+1 to start+9 follow the column order in getInsertStatementQuery; with start
    // 0 they fill its nine placeholders. The float studyTime is widened to double for bindDouble.
    statement.bindLong(start + 1, model.getRankNum());
    statement.bindLong(start + 2, model.rankChangeType);
    statement.bindLong(start + 3, model.getRankType());
    statement.bindDouble(start + 4, model.getStudyTime());
    statement.bindLong(start + 5, model.getUpOrDown());
    statement.bindLong(start + 6, model.getUserId());
    if (model.getUserLogoUrl() != null) {
      statement.bindString(start + 7, model.getUserLogoUrl());
    } else {
      statement.bindNull(start + 7);
    }
    if (model.getUserName() != null) {
      statement.bindString(start + 8, model.getUserName());
    } else {
      statement.bindNull(start + 8);
    }
    statement.bindLong(start + 9, model.getUserTotal());
  }

  @Override
  public final void bindToStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, RankChangeinfo model) {
    // did takes placeholder 1 of getCompiledStatementQuery, and passing start 1 shifts the other
    // columns to positions 2 through 10.
    statement.bindLong(1, model.did);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `RankChangeinfo`(`rankNum`,`rank_change_type`,`rankType`,`studyTime`,`upOrDown`,`userId`,`userLogoUrl`,`userName`,`userTotal`) VALUES (?,?,?,?,?,?,?,?,?)";
   }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `RankChangeinfo`(`did`,`rankNum`,`rank_change_type`,`rankType`,`studyTime`,`upOrDown`,`userId`,`userLogoUrl`,`userName`,`userTotal`) VALUES (?,?,?,?,?,?,?,?,?,?)";
   }

  @Override
  public final String getCreationQuery() {
    // studyTime is stored as REAL, and both strings are stored as TEXT.
    return "CREATE TABLE IF NOT EXISTS `RankChangeinfo`(`did` INTEGER PRIMARY KEY AUTOINCREMENT,`rankNum` INTEGER,`rank_change_type` INTEGER,`rankType` INTEGER,`studyTime` REAL,`upOrDown` INTEGER,`userId` INTEGER,`userLogoUrl` TEXT,`userName` TEXT,`userTotal` INTEGER);";
   }

  @Override
  public final void loadFromCursor(Cursor cursor, RankChangeinfo model) {
    // Each column is looked up by name. A missing column (-1) or an SQL NULL gives 0 for numbers
    // and null for strings, so a partial projection loads without error.
    int indexdid = cursor.getColumnIndex("did");
    if (indexdid != -1 && !cursor.isNull(indexdid)) {
      model.did = cursor.getLong(indexdid);
    } else {
      model.did = 0;
    }
    int indexrankNum = cursor.getColumnIndex("rankNum");
    if (indexrankNum != -1 && !cursor.isNull(indexrankNum)) {
      model.setRankNum(cursor.getInt(indexrankNum));
    } else {
      model.setRankNum(0);
    }
    int indexrank_change_type = cursor.getColumnIndex("rank_change_type");
    if (indexrank_change_type != -1 && !cursor.isNull(indexrank_change_type)) {
      model.rankChangeType = cursor.getInt(indexrank_change_type);
    } else {
      model.rankChangeType = 0;
    }
    int indexrankType = cursor.getColumnIndex("rankType");
    if (indexrankType != -1 && !cursor.isNull(indexrankType)) {
      model.setRankType(cursor.getInt(indexrankType));
    } else {
      model.setRankType(0);
    }
    int indexstudyTime = cursor.getColumnIndex("studyTime");
    if (indexstudyTime != -1 && !cursor.isNull(indexstudyTime)) {
      model.setStudyTime(cursor.getFloat(indexstudyTime));
    } else {
      model.setStudyTime(0);
    }
    int indexupOrDown = cursor.getColumnIndex("upOrDown");
    if (indexupOrDown != -1 && !cursor.isNull(indexupOrDown)) {
      model.setUpOrDown(cursor.getInt(indexupOrDown));
    } else {
      model.setUpOrDown(0);
    }
    int indexuserId = cursor.getColumnIndex("userId");
    if (indexuserId != -1 && !cursor.isNull(indexuserId)) {
      model.setUserId(cursor.getLong(indexuserId));
    } else {
      model.setUserId(0);
    }
    int indexuserLogoUrl = cursor.getColumnIndex("userLogoUrl");
    if (indexuserLogoUrl != -1 && !cursor.isNull(indexuserLogoUrl)) {
      model.setUserLogoUrl(cursor.getString(indexuserLogoUrl));
    } else {
      model.setUserLogoUrl(null);
    }
    int indexuserName = cursor.getColumnIndex("userName");
    if (indexuserName != -1 && !cursor.isNull(indexuserName)) {
      model.setUserName(cursor.getString(indexuserName));
    } else {
      model.setUserName(null);
    }
    int indexuserTotal = cursor.getColumnIndex("userTotal");
    if (indexuserTotal != -1 && !cursor.isNull(indexuserTotal)) {
      model.setUserTotal(cursor.getInt(indexuserTotal));
    } else {
      model.setUserTotal(0);
    }
  }

  @Override
  public final boolean exists(RankChangeinfo model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
    // A did of 0 or less short-circuits to false without querying. Otherwise it counts the rows
    // whose did matches and returns true if there is at least one.
    return model.did > 0 && new Select(Method.count()).from(RankChangeinfo.class).where(new SQLCondition[]{getPrimaryConditionClause(model)}).count(wrapper) > 0;
   }

  @Override
  public final com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(RankChangeinfo model) {
    com.raizlabs.android.dbflow.sql.language.ConditionGroup clause = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
    // The primary key is did alone, so this single condition identifies the row, and exists()
    // relies on it.
    clause.and(RankChangeinfo_Table.did.is(model.did));
    return clause;
  }

  @Override
  public final RankChangeinfo newInstance() {
    return new RankChangeinfo();
  }
  @Override
  public final BaseProperty getProperty(String name) {
    return RankChangeinfo_Table.getProperty(name);
  }
}
