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
 * Column property holders for the TaskDetailInfo table, one static field per column, each built
 * with the model class and the bare column name.
 */
public final class TaskDetailInfo_Table {
  /**
   * Lets a content provider turn a column name from a request into its property by delegating to
   * getProperty, so unknown names throw here as well.
   */
  public static final BaseContentProvider.a_2 PROPERTY_CONVERTER = new BaseContentProvider.a_2() {
    @Override
    public f fromName(String name) {
      return TaskDetailInfo_Table.getProperty(name);
    }

  };

  /**
   * The property class differs per column type; id and userId share one class while projectId and
   * the other numeric columns use another.
   */
  public static final i id = new i(TaskDetailInfo.class, "id");

  public static final i userId = new i(TaskDetailInfo.class, "userId");

  public static final j<String> taskId = new j<String>(TaskDetailInfo.class, "taskId");

  public static final h projectId = new h(TaskDetailInfo.class, "projectId");

  public static final j<String> title = new j<String>(TaskDetailInfo.class, "title");

  public static final j<String> description = new j<String>(TaskDetailInfo.class, "description");

  public static final h taskType = new h(TaskDetailInfo.class, "taskType");

  public static final h requireType = new h(TaskDetailInfo.class, "requireType");

  public static final h timeLimitType = new h(TaskDetailInfo.class, "timeLimitType");

  public static final j<String> timeLimitBegin = new j<String>(TaskDetailInfo.class, "timeLimitBegin");

  public static final j<String> timeLimitEnd = new j<String>(TaskDetailInfo.class, "timeLimitEnd");

  public static final h studyFreq = new h(TaskDetailInfo.class, "studyFreq");

  public static final h everytimeStudyMins = new h(TaskDetailInfo.class, "everytimeStudyMins");

  public static final h studyOrderType = new h(TaskDetailInfo.class, "studyOrderType");

  public static final h studentCount = new h(TaskDetailInfo.class, "studentCount");

  public static final h finishCount = new h(TaskDetailInfo.class, "finishCount");

  public static final h studyCount = new h(TaskDetailInfo.class, "studyCount");

  public static final h courseCount = new h(TaskDetailInfo.class, "courseCount");

  public static final h examCount = new h(TaskDetailInfo.class, "examCount");

  /**
   * totalTaskHours is the only column here built with this property class, so it is not
   * interchangeable with the count columns.
   */
  public static final e totalTaskHours = new e(TaskDetailInfo.class, "totalTaskHours");

  public static final h taskStatus = new h(TaskDetailInfo.class, "taskStatus");

  public static final h viewStatus = new h(TaskDetailInfo.class, "viewStatus");

  public static final j<String> createTime = new j<String>(TaskDetailInfo.class, "createTime");

  public static final h createUserId = new h(TaskDetailInfo.class, "createUserId");

  public static final j<String> updateTime = new j<String>(TaskDetailInfo.class, "updateTime");

  public static final h updateUserId = new h(TaskDetailInfo.class, "updateUserId");

  public static final j<String> taskWorkgroup = new j<String>(TaskDetailInfo.class, "taskWorkgroup");

  public static final h taskJoblevel = new h(TaskDetailInfo.class, "taskJoblevel");

  /**
   * The order of this array follows the field declarations; code that pairs these properties by
   * position depends on it, so add new columns in the same place in both lists.
   */
  public static final f[] getAllColumnProperties() {
    return new f[]{id,userId,taskId,projectId,title,description,taskType,requireType,timeLimitType,timeLimitBegin,timeLimitEnd,studyFreq,everytimeStudyMins,studyOrderType,studentCount,finishCount,studyCount,courseCount,examCount,totalTaskHours,taskStatus,viewStatus,createTime,createUserId,updateTime,updateUserId,taskWorkgroup,taskJoblevel};
  }

  /**
   * Maps a column name to its property. The name is first passed through d_2.f, and the cases only
   * match the backtick-quoted form, for example "`title`".
   */
  public static a_2 getProperty(String columnName) {
    columnName = d_2.f(columnName);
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
      // Any name that matches no column, including one from another table, ends here with an
      // exception rather than a null result.
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
