package com.nd.hy.e.train.certification.data.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.d_2;
import com.raizlabs.android.dbflow.sql.language.a.a_2;
import com.raizlabs.android.dbflow.sql.language.a.d;
import com.raizlabs.android.dbflow.sql.language.a.f;
import com.raizlabs.android.dbflow.sql.language.a.h;
import com.raizlabs.android.dbflow.sql.language.a.j;

public final class TrainProgress_Table {
  /**
   * Column property handles for the TrainProgress table, one per persisted field; each carries the
   * model class and the bare column name used to build queries.
   */
  public static final j<String> trainId = new j<>(TrainProgress.class, "trainId");

  public static final h registStatus = new h(TrainProgress.class, "registStatus");

  public static final d requireHour = new d(TrainProgress.class, "requireHour");

  public static final d optionHour = new d(TrainProgress.class, "optionHour");

  public static final d courseHour = new d(TrainProgress.class, "courseHour");

  public static final d demandRequireHour = new d(TrainProgress.class, "demandRequireHour");

  public static final d demandOptionHour = new d(TrainProgress.class, "demandOptionHour");

  public static final d demandCourseHour = new d(TrainProgress.class, "demandCourseHour");

  public static final d finishRequireHour = new d(TrainProgress.class, "finishRequireHour");

  public static final d finishOptionHour = new d(TrainProgress.class, "finishOptionHour");

  public static final d finishDemandCourseHour = new d(TrainProgress.class, "finishDemandCourseHour");

  public static final j<String> lastStudyCourseId = new j<>(TrainProgress.class, "lastStudyCourseId");

  public static final j<String> lastStudyCourseName = new j<>(TrainProgress.class, "lastStudyCourseName");

  public static final j<String> targetId = new j<>(TrainProgress.class, "targetId");

  public static final h targetType = new h(TrainProgress.class, "targetType");

  public static final h studyTime = new h(TrainProgress.class, "studyTime");

  public static final j<String> lastStudyDate = new j<>(TrainProgress.class, "lastStudyDate");

  public static final j<String> beginStudyDate = new j<>(TrainProgress.class, "beginStudyDate");

  public static final h userTrainStudyStatus = new h(TrainProgress.class, "userTrainStudyStatus");

  /**
   * Returns a new array on each call, in declaration order; a column added to the table must also
   * be added here or it is left out of whole-row operations.
   */
  public static final f[] getAllColumnProperties() {
    return new f[]{trainId,registStatus,requireHour,optionHour,courseHour,demandRequireHour,demandOptionHour,demandCourseHour,finishRequireHour,finishOptionHour,finishDemandCourseHour,lastStudyCourseId,lastStudyCourseName,targetId,targetType,studyTime,lastStudyDate,beginStudyDate,userTrainStudyStatus};
  }

  /**
   * Maps a column name to its property after passing it through d_2.f, so every case label is the
   * backtick-quoted form; a name that does not match one of the quoted labels exactly throws
   * IllegalArgumentException rather than returning null.
   */
  public static a_2 getProperty(String columnName) {
    // A null columnName fails here or inside d_2.f, since a switch on a null String throws
    // NullPointerException.
    switch(d_2.f(columnName)) {
      case "`trainId`": {
        return trainId;
      }
      case "`registStatus`": {
        return registStatus;
      }
      case "`requireHour`": {
        return requireHour;
      }
      case "`optionHour`": {
        return optionHour;
      }
      case "`courseHour`": {
        return courseHour;
      }
      case "`demandRequireHour`": {
        return demandRequireHour;
      }
      case "`demandOptionHour`": {
        return demandOptionHour;
      }
      case "`demandCourseHour`": {
        return demandCourseHour;
      }
      case "`finishRequireHour`": {
        return finishRequireHour;
      }
      case "`finishOptionHour`": {
        return finishOptionHour;
      }
      case "`finishDemandCourseHour`": {
        return finishDemandCourseHour;
      }
      case "`lastStudyCourseId`": {
        return lastStudyCourseId;
      }
      case "`lastStudyCourseName`": {
        return lastStudyCourseName;
      }
      case "`targetId`": {
        return targetId;
      }
      case "`targetType`": {
        return targetType;
      }
      case "`studyTime`": {
        return studyTime;
      }
      case "`lastStudyDate`": {
        return lastStudyDate;
      }
      case "`beginStudyDate`": {
        return beginStudyDate;
      }
      case "`userTrainStudyStatus`": {
        return userTrainStudyStatus;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  /**
   * Lets the content provider resolve column names through getProperty, so it shares the same
   * quoting and the same exception for unknown names.
   */
  public static final BaseContentProvider.a_2 PROPERTY_CONVERTER = new BaseContentProvider.a_2() {
    @Override
    public f fromName(String columnName) {
      return TrainProgress_Table.getProperty(columnName);
    }
  };
}
