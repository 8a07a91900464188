/*
 * Gives query code typed column handles for the TrainProgress model: one static DBFlow property
 * per column, each built from the model class and a column name string. getAllColumnProperties
 * lists them all, getProperty turns one column name back into its handle, and PROPERTY_CONVERTER
 * exposes that lookup through BaseContentProvider. There is no mutable state: every member is a
 * static constant or a lookup over those constants.
 */
package com.nd.hy.e.train.certification.data.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.DoubleProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class TrainProgress_Table {
  /**
   * Each column name string equals the field name. Renaming a column means changing this string,
   * its case label in getProperty and its slot in getAllColumnProperties together, or lookups and
   * full-column listings drift apart.
   */
  public static final Property<String> trainId = new Property<>(TrainProgress.class, "trainId");

  /**
   * Status and count columns use IntProperty, hour totals use DoubleProperty, and ids, names and
   * dates use the generic String Property, so conditions built from them take those Java types.
   */
  public static final IntProperty registStatus = new IntProperty(TrainProgress.class, "registStatus");

  public static final DoubleProperty requireHour = new DoubleProperty(TrainProgress.class, "requireHour");

  public static final DoubleProperty optionHour = new DoubleProperty(TrainProgress.class, "optionHour");

  public static final DoubleProperty courseHour = new DoubleProperty(TrainProgress.class, "courseHour");

  public static final DoubleProperty demandRequireHour = new DoubleProperty(TrainProgress.class, "demandRequireHour");

  public static final DoubleProperty demandOptionHour = new DoubleProperty(TrainProgress.class, "demandOptionHour");

  public static final DoubleProperty demandCourseHour = new DoubleProperty(TrainProgress.class, "demandCourseHour");

  public static final DoubleProperty finishRequireHour = new DoubleProperty(TrainProgress.class, "finishRequireHour");

  public static final DoubleProperty finishOptionHour = new DoubleProperty(TrainProgress.class, "finishOptionHour");

  public static final DoubleProperty finishDemandCourseHour = new DoubleProperty(TrainProgress.class, "finishDemandCourseHour");

  public static final Property<String> lastStudyCourseId = new Property<>(TrainProgress.class, "lastStudyCourseId");

  public static final Property<String> lastStudyCourseName = new Property<>(TrainProgress.class, "lastStudyCourseName");

  public static final Property<String> targetId = new Property<>(TrainProgress.class, "targetId");

  public static final IntProperty targetType = new IntProperty(TrainProgress.class, "targetType");

  public static final IntProperty studyTime = new IntProperty(TrainProgress.class, "studyTime");

  /**
   * Dates are String columns, so ordering or range conditions on them compare text, not time
   * values.
   */
  public static final Property<String> lastStudyDate = new Property<>(TrainProgress.class, "lastStudyDate");

  public static final Property<String> beginStudyDate = new Property<>(TrainProgress.class, "beginStudyDate");

  public static final IntProperty userTrainStudyStatus = new IntProperty(TrainProgress.class, "userTrainStudyStatus");

  /**
   * A new array is built on every call, so a caller may reorder or overwrite it without affecting
   * later callers. It holds all nineteen properties in field declaration order.
   */
  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{trainId,registStatus,requireHour,optionHour,courseHour,demandRequireHour,demandOptionHour,demandCourseHour,finishRequireHour,finishOptionHour,finishDemandCourseHour,lastStudyCourseId,lastStudyCourseName,targetId,targetType,studyTime,lastStudyDate,beginStudyDate,userTrainStudyStatus};
  }

  /**
   * Maps a column name to its property after passing it through QueryBuilder.quoteIfNeeded, so every case label is the
   * backtick-quoted form; a name that does not match one of the quoted labels exactly throws
   * IllegalArgumentException rather than returning null.
   */
  public static BaseProperty getProperty(String columnName) {
    // A null columnName fails here or inside QueryBuilder.quoteIfNeeded, since a switch on a null String throws
    // NullPointerException.
    switch(QueryBuilder.quoteIfNeeded(columnName)) {
      // Example: getProperty("trainId") is quoted to "`trainId`", matches here and returns
      // trainId. getProperty("trainid") becomes "`trainid`", which matches no label because a
      // String switch is case-sensitive, so it reaches the default.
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
      // A column added as a field but given no case label lands here at runtime instead of failing
      // at compile time.
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  /**
   * Delegates to getProperty at call time, so a content provider using this converter gets the
   * same IllegalArgumentException for unknown names instead of a null property.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String columnName) {
      return TrainProgress_Table.getProperty(columnName);
    }
  };
}
