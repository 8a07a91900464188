/*
 * Declares the DBFlow column properties for the TaskRank table and resolves column names to them.
 * Each static property pairs TaskRank with one column. getAllColumnProperties lists all 14
 * columns, and getProperty maps a quoted name back to the shared property instance.
 * PROPERTY_CONVERTER gives the same lookup to BaseContentProvider, so provider requests and typed
 * queries use these same objects. TaskRank_Adapter delegates both getAllColumnProperties and
 * getProperty to this class.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.FloatProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class TaskRank_Table {
  /**
   * Delegates to getProperty, so an unknown name raises IllegalArgumentException here too.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String name) {
      return TaskRank_Table.getProperty(name);
    }

  };

  public static final LongProperty id = new LongProperty(TaskRank.class, "id");

  public static final IntProperty projectId = new IntProperty(TaskRank.class, "projectId");

  public static final LongProperty loginUserId = new LongProperty(TaskRank.class, "loginUserId");

  public static final IntProperty dateType = new IntProperty(TaskRank.class, "dateType");

  public static final IntProperty rankType = new IntProperty(TaskRank.class, "rankType");

  public static final Property<String> taskId = new Property<String>(TaskRank.class, "taskId");

  /**
   * isSelf and studyRate use the generic Property typed by their boxed Java types. The primitive
   * numeric columns use LongProperty, IntProperty and FloatProperty instead.
   */
  public static final Property<Boolean> isSelf = new Property<Boolean>(TaskRank.class, "isSelf");

  public static final Property<String> updateTime = new Property<String>(TaskRank.class, "updateTime");

  public static final LongProperty userId = new LongProperty(TaskRank.class, "userId");

  public static final Property<String> userName = new Property<String>(TaskRank.class, "userName");

  public static final Property<String> userLogoUrl = new Property<String>(TaskRank.class, "userLogoUrl");

  public static final Property<Float> studyRate = new Property<Float>(TaskRank.class, "studyRate");

  public static final FloatProperty studyMinutes = new FloatProperty(TaskRank.class, "studyMinutes");

  public static final IntProperty rankNum = new IntProperty(TaskRank.class, "rankNum");

  public static final IProperty[] getAllColumnProperties() {
    // A fresh array is built on each call. Its order matches the column list of
    // getCompiledStatementQuery in TaskRank_Adapter, with id first and rankNum last.
    return new IProperty[]{id,projectId,loginUserId,dateType,rankType,taskId,isSelf,updateTime,userId,userName,userLogoUrl,studyRate,studyMinutes,rankNum};
  }

  /**
   * The incoming name is normalized by QueryBuilder.quoteIfNeeded and then matched against the backtick-quoted names,
   * for example "`rankNum`".
   */
  public static BaseProperty getProperty(String columnName) {
    // For example, the bare name userLogoUrl becomes `userLogoUrl` and returns the userLogoUrl
    // property. Matching is case-sensitive, so "userlogourl" reaches the default branch.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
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
      default: {
        // Names of other tables' columns, such as title, also end here, because only the 14
        // TaskRank columns have cases.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
