/*
 * Declares the DBFlow column properties of the TaskDetailInfo table and maps column names back to
 * them. Each static property pairs the model class with one column name. getAllColumnProperties
 * lists all 28 columns in a fixed order, and getProperty resolves a name to the same shared
 * instance. PROPERTY_CONVERTER passes that lookup to BaseContentProvider, so content provider
 * requests and typed queries work with the same property objects. All state is static and final,
 * so every caller sees the same instances.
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

public final class TaskDetailInfo_Table {
  /**
   * Lets BaseContentProvider turn column names into properties. It adds no logic of its own, so an
   * unknown name surfaces as the IllegalArgumentException thrown by getProperty.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String name) {
      return TaskDetailInfo_Table.getProperty(name);
    }

  };

  /**
   * Property types follow the Java types of the model's columns. LongProperty, IntProperty and
   * FloatProperty are used for numbers and Property<String> for text, so conditions built from
   * them are typed the same way.
   */
  public static final LongProperty id = new LongProperty(TaskDetailInfo.class, "id");

  public static final LongProperty userId = new LongProperty(TaskDetailInfo.class, "userId");

  public static final Property<String> taskId = new Property<String>(TaskDetailInfo.class, "taskId");

  public static final IntProperty projectId = new IntProperty(TaskDetailInfo.class, "projectId");

  public static final Property<String> title = new Property<String>(TaskDetailInfo.class, "title");

  public static final Property<String> description = new Property<String>(TaskDetailInfo.class, "description");

  public static final IntProperty taskType = new IntProperty(TaskDetailInfo.class, "taskType");

  public static final IntProperty requireType = new IntProperty(TaskDetailInfo.class, "requireType");

  public static final IntProperty timeLimitType = new IntProperty(TaskDetailInfo.class, "timeLimitType");

  /**
   * The time limit bounds, like createTime and updateTime below, are TEXT columns. Comparing or
   * ordering through these properties therefore works on string values, not on parsed dates.
   */
  public static final Property<String> timeLimitBegin = new Property<String>(TaskDetailInfo.class, "timeLimitBegin");

  public static final Property<String> timeLimitEnd = new Property<String>(TaskDetailInfo.class, "timeLimitEnd");

  public static final IntProperty studyFreq = new IntProperty(TaskDetailInfo.class, "studyFreq");

  public static final IntProperty everytimeStudyMins = new IntProperty(TaskDetailInfo.class, "everytimeStudyMins");

  public static final IntProperty studyOrderType = new IntProperty(TaskDetailInfo.class, "studyOrderType");

  public static final IntProperty studentCount = new IntProperty(TaskDetailInfo.class, "studentCount");

  public static final IntProperty finishCount = new IntProperty(TaskDetailInfo.class, "finishCount");

  public static final IntProperty studyCount = new IntProperty(TaskDetailInfo.class, "studyCount");

  public static final IntProperty courseCount = new IntProperty(TaskDetailInfo.class, "courseCount");

  public static final IntProperty examCount = new IntProperty(TaskDetailInfo.class, "examCount");

  /**
   * This is the only floating-point column of the table; every other numeric column is an int or a
   * long.
   */
  public static final FloatProperty totalTaskHours = new FloatProperty(TaskDetailInfo.class, "totalTaskHours");

  public static final IntProperty taskStatus = new IntProperty(TaskDetailInfo.class, "taskStatus");

  public static final IntProperty viewStatus = new IntProperty(TaskDetailInfo.class, "viewStatus");

  public static final Property<String> createTime = new Property<String>(TaskDetailInfo.class, "createTime");

  public static final IntProperty createUserId = new IntProperty(TaskDetailInfo.class, "createUserId");

  public static final Property<String> updateTime = new Property<String>(TaskDetailInfo.class, "updateTime");

  public static final IntProperty updateUserId = new IntProperty(TaskDetailInfo.class, "updateUserId");

  /**
   * taskWorkgroup is held as a string, while taskJoblevel below is an int.
   */
  public static final Property<String> taskWorkgroup = new Property<String>(TaskDetailInfo.class, "taskWorkgroup");

  public static final IntProperty taskJoblevel = new IntProperty(TaskDetailInfo.class, "taskJoblevel");

  public static final IProperty[] getAllColumnProperties() {
    // A new array is built on each call, so a caller can change it without affecting later calls.
    // The order here is the column order callers receive. A column added to the table needs an
    // entry both here and in getProperty.
    return new IProperty[]{id,userId,taskId,projectId,title,description,taskType,requireType,timeLimitType,timeLimitBegin,timeLimitEnd,studyFreq,everytimeStudyMins,studyOrderType,studentCount,finishCount,studyCount,courseCount,examCount,totalTaskHours,taskStatus,viewStatus,createTime,createUserId,updateTime,updateUserId,taskWorkgroup,taskJoblevel};
  }

  /**
   * Maps a column name to its property. The name is first passed through QueryBuilder.quoteIfNeeded, and the cases only
   * match the backtick-quoted form, for example "`title`".
   */
  public static BaseProperty getProperty(String columnName) {
    // Normalizing first means a bare name such as taskJoblevel becomes `taskJoblevel` before the
    // switch, so bare names from callers still reach the right case.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    // A String switch compares with equals, so matching is exact and case-sensitive. For example,
    // "`TaskType`" does not find taskType and falls to the default branch.
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`userId`": {
        return userId;
      }
      case "`taskId`": {
        return taskId;
      }
      case "`projectId`": {
        return projectId;
      }
      case "`title`": {
        return title;
      }
      case "`description`": {
        return description;
      }
      case "`taskType`": {
        return taskType;
      }
      case "`requireType`": {
        return requireType;
      }
      case "`timeLimitType`": {
        return timeLimitType;
      }
      case "`timeLimitBegin`": {
        return timeLimitBegin;
      }
      case "`timeLimitEnd`": {
        return timeLimitEnd;
      }
      case "`studyFreq`": {
        return studyFreq;
      }
      case "`everytimeStudyMins`": {
        return everytimeStudyMins;
      }
      case "`studyOrderType`": {
        return studyOrderType;
      }
      case "`studentCount`": {
        return studentCount;
      }
      case "`finishCount`": {
        return finishCount;
      }
      case "`studyCount`": {
        return studyCount;
      }
      case "`courseCount`": {
        return courseCount;
      }
      case "`examCount`": {
        return examCount;
      }
      case "`totalTaskHours`": {
        return totalTaskHours;
      }
      case "`taskStatus`": {
        return taskStatus;
      }
      case "`viewStatus`": {
        return viewStatus;
      }
      case "`createTime`": {
        return createTime;
      }
      case "`createUserId`": {
        return createUserId;
      }
      case "`updateTime`": {
        return updateTime;
      }
      case "`updateUserId`": {
        return updateUserId;
      }
      case "`taskWorkgroup`": {
        return taskWorkgroup;
      }
      case "`taskJoblevel`": {
        return taskJoblevel;
      }
      default: {
        // Any name matching none of the 28 columns ends here, including a column that belongs to
        // another table. The method throws instead of returning null, so callers never receive a
        // null property.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
