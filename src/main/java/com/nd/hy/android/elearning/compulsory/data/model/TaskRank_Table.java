package com.nd.hy.android.elearning.compulsory.data.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.d_2;
import com.raizlabs.android.dbflow.sql.language.a.a_2;
import com.raizlabs.android.dbflow.sql.language.a.e;
import com.raizlabs.android.dbflow.sql.language.a.f;
import com.raizlabs.android.dbflow.sql.language.a.h;
import com.raizlabs.android.dbflow.sql.language.a.i;
import com.raizlabs.android.dbflow.sql.language.a.j;

/**
 * Column property holders for the TaskRank table, in the same column order as the adapter's
 * statements.
 */
public final class TaskRank_Table {
  /**
   * Resolves column names for the content provider by delegating to getProperty, so unknown names
   * throw.
   */
  public static final BaseContentProvider.a_2 PROPERTY_CONVERTER = new BaseContentProvider.a_2() {
    @Override
    public f fromName(String name) {
      return TaskRank_Table.getProperty(name);
    }

  };

  public static final i id = new i(TaskRank.class, "id");

  public static final h projectId = new h(TaskRank.class, "projectId");

  public static final i loginUserId = new i(TaskRank.class, "loginUserId");

  public static final h dateType = new h(TaskRank.class, "dateType");

  public static final h rankType = new h(TaskRank.class, "rankType");

  public static final j<String> taskId = new j<String>(TaskRank.class, "taskId");

  /**
   * Typed as Boolean, but the value is stored as the integer 1 or 0.
   */
  public static final j<Boolean> isSelf = new j<Boolean>(TaskRank.class, "isSelf");

  public static final j<String> updateTime = new j<String>(TaskRank.class, "updateTime");

  public static final i userId = new i(TaskRank.class, "userId");

  public static final j<String> userName = new j<String>(TaskRank.class, "userName");

  public static final j<String> userLogoUrl = new j<String>(TaskRank.class, "userLogoUrl");

  public static final j<Float> studyRate = new j<Float>(TaskRank.class, "studyRate");

  public static final e studyMinutes = new e(TaskRank.class, "studyMinutes");

  public static final h rankNum = new h(TaskRank.class, "rankNum");

  /**
   * Keep this order in step with the field list and with the column order in the adapter.
   */
  public static final f[] getAllColumnProperties() {
    return new f[]{id,projectId,loginUserId,dateType,rankType,taskId,isSelf,updateTime,userId,userName,userLogoUrl,studyRate,studyMinutes,rankNum};
  }

  /**
   * The incoming name is normalized by d_2.f and then matched against the backtick-quoted names,
   * for example "`rankNum`".
   */
  public static a_2 getProperty(String columnName) {
    columnName = d_2.f(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`projectId`": {
        return projectId;
      }
      case "`loginUserId`": {
        return loginUserId;
      }
      case "`dateType`": {
        return dateType;
      }
      case "`rankType`": {
        return rankType;
      }
      case "`taskId`": {
        return taskId;
      }
      case "`isSelf`": {
        return isSelf;
      }
      case "`updateTime`": {
        return updateTime;
      }
      case "`userId`": {
        return userId;
      }
      case "`userName`": {
        return userName;
      }
      case "`userLogoUrl`": {
        return userLogoUrl;
      }
      case "`studyRate`": {
        return studyRate;
      }
      case "`studyMinutes`": {
        return studyMinutes;
      }
      case "`rankNum`": {
        return rankNum;
      }
      // An unmatched name throws instead of returning null.
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
