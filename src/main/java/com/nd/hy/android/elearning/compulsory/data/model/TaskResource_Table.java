/*
 * Holds one static query property per TaskResource column and resolves column names to them.
 * getAllColumnProperties lists them in the same order the adapter uses in its INSERT and CREATE
 * statements. getProperty maps a name to its property and is also reached through
 * PROPERTY_CONVERTER.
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

public final class TaskResource_Table {
  /**
   * Lets a content provider turn column names into properties through the same lookup, so unknown
   * names throw here too.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String columnName) {
      return getProperty(columnName);
    }
  };

  /**
   * id and userId are LongProperty, while projectId and resourceId are IntProperty; the adapter's
   * getLong and getInt reads follow these types.
   */
  public static final LongProperty id = new LongProperty(TaskResource.class, "id");

  public static final IntProperty projectId = new IntProperty(TaskResource.class, "projectId");

  public static final Property<String> taskId = new Property<String>(TaskResource.class, "taskId");

  public static final LongProperty userId = new LongProperty(TaskResource.class, "userId");

  public static final IntProperty resourceId = new IntProperty(TaskResource.class, "resourceId");

  public static final Property<String> title = new Property<String>(TaskResource.class, "title");

  public static final Property<String> logoUrl = new Property<String>(TaskResource.class, "logoUrl");

  public static final FloatProperty passHour = new FloatProperty(TaskResource.class, "passHour");

  public static final FloatProperty userHour = new FloatProperty(TaskResource.class, "userHour");

  public static final Property<String> channel = new Property<String>(TaskResource.class, "channel");

  public static final IntProperty status = new IntProperty(TaskResource.class, "status");

  public static final FloatProperty studyTime = new FloatProperty(TaskResource.class, "studyTime");

  /**
   * Typed with the nested model class even though the column holds TEXT produced by the adapter's
   * converter.
   */
  public static final Property<TaskResource.LastLearnResourceVo> lastLearnResourceVo = new Property<>(TaskResource.class, "lastLearnResourceVo");

    public static final Property<TaskResource.LastLearnCourseVo> lastLearnCourceVo = new Property<>(TaskResource.class, "lastLearnCourceVo");

  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{id,projectId,taskId,userId,resourceId,title,logoUrl,passHour,userHour,channel,status,studyTime,lastLearnResourceVo,lastLearnCourceVo};
  }

  public static BaseProperty getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so "title" becomes "`title`" and both forms
    // hit the same case.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`projectId`": {
        return projectId;
      }
      case "`taskId`": {
        return taskId;
      }
      case "`userId`": {
        return userId;
      }
      case "`resourceId`": {
        return resourceId;
      }
      case "`title`": {
        return title;
      }
      case "`logoUrl`": {
        return logoUrl;
      }
      case "`passHour`": {
        return passHour;
      }
      case "`userHour`": {
        return userHour;
      }
      case "`channel`": {
        return channel;
      }
      case "`status`": {
        return status;
      }
      case "`studyTime`": {
        return studyTime;
      }
      case "`lastLearnResourceVo`": {
        return lastLearnResourceVo;
      }
        case "`lastLearnCourceVo`": {
            return lastLearnCourceVo;
        }
      default: {
        // Any name outside this table throws instead of returning null, so a wrong-table column
        // fails at lookup.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
