/*
 * Declares one static DBFlow property per column of table TrainIntroExam, each carrying the column
 * name used in queries and conditions, and resolves column names back to those properties. The
 * adapter takes its column list and its examId condition from here, and PROPERTY_CONVERTER exposes
 * the same name lookup to content-provider code. Property names follow the column names, not the
 * model's fields: the model's trainId is column train_id, and property trainId is the access rule
 * column.
 */
package com.nd.hy.e.train.certification.data.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.FloatProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class TrainIntroExam_Table  {
  /**
   * Delegates to getProperty, so unknown names throw IllegalArgumentException here too.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String name) {
      return getProperty(name);
    }
  };

  public static final Property<String> train_id = new Property<>(TrainIntroExam.class,  "train_id");

  public static final Property<String> examId = new Property<>(TrainIntroExam.class,  "examId");

  /**
   * Typed as ExamAccessRule although the column holds the converter's text; this is the access
   * rule column, not the training id.
   */
  public static final Property<ExamAccessRule> trainId = new Property<>(TrainIntroExam.class,  "trainId");

  public static final Property<String> title = new Property<>(TrainIntroExam.class,  "title");

  public static final Property<String> beginTime = new Property<>(TrainIntroExam.class,  "beginTime");

  public static final Property<String> endTime = new Property<>(TrainIntroExam.class,  "endTime");

  /**
   * Int and float columns use IntProperty and FloatProperty, matching the INTEGER and REAL types
   * in the adapter's creation query.
   */
  public static final IntProperty duration = new IntProperty(TrainIntroExam.class,  "duration");

  public static final IntProperty examStatus = new IntProperty(TrainIntroExam.class,  "examStatus");

  public static final FloatProperty totalScore = new FloatProperty(TrainIntroExam.class,  "totalScore");

  public static final FloatProperty passingScore = new FloatProperty(TrainIntroExam.class,  "passingScore");

  public static final IntProperty examChance = new IntProperty(TrainIntroExam.class,  "examChance");

  public static final IntProperty examTimes = new IntProperty(TrainIntroExam.class,  "examTimes");

  public static final IntProperty bestScore = new IntProperty(TrainIntroExam.class,  "bestScore");

  public static final Property<String> bestPassStatus = new Property<>(TrainIntroExam.class,  "bestPassStatus");

  public static final IntProperty lastUserExamStatus = new IntProperty(TrainIntroExam.class,  "lastUserExamStatus");

  /**
   * Builds a new array on each call, in the same column order as the adapter's INSERT query.
   */
  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{train_id, examId,trainId,title,beginTime,endTime,duration,examStatus,totalScore,passingScore,examChance,examTimes,bestScore,bestPassStatus,lastUserExamStatus};
  }

  /**
   * The name is first passed through QueryBuilder.quoteIfNeeded and the switch matches the
   * backtick-quoted form, so "title" becomes "`title`" and returns the title property. Matching is
   * case-sensitive, and any other name throws.
   */
  public static BaseProperty getProperty(String columnName) {
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`train_id`": {
        return train_id;
      }
      case "`examId`": {
        return examId;
      }
      case "`trainId`": {
        return trainId;
      }
      case "`title`": {
        return title;
      }
      case "`beginTime`": {
        return beginTime;
      }
      case "`endTime`": {
        return endTime;
      }
      case "`duration`": {
        return duration;
      }
      case "`examStatus`": {
        return examStatus;
      }
      case "`totalScore`": {
        return totalScore;
      }
      case "`passingScore`": {
        return passingScore;
      }
      case "`examChance`": {
        return examChance;
      }
      case "`examTimes`": {
        return examTimes;
      }
      case "`bestScore`": {
        return bestScore;
      }
      case "`bestPassStatus`": {
        return bestPassStatus;
      }
      case "`lastUserExamStatus`": {
        return lastUserExamStatus;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}
