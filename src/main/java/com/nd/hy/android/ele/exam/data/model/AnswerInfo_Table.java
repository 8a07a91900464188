/*
 * Holds one typed property object per column of the AnswerInfo table and resolves column names
 * back to those properties. getProperty quotes the incoming name with backticks when needed and
 * switches on the quoted form, so "answer" and "`answer`" resolve to the same property. An unknown
 * name throws IllegalArgumentException. PROPERTY_CONVERTER hands the same lookup to DBFlow's
 * content-provider layer, and getAllColumnProperties returns all eleven columns.
 */
package com.nd.hy.android.ele.exam.data.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.List;

public final class AnswerInfo_Table {
  /**
   * Lets content-provider code turn a column name into its property by delegating to getProperty,
   * so it throws on unknown names in the same way.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String propertyName) {
      return AnswerInfo_Table.getProperty(propertyName);
    }
  };

  public static final Property<String> questionId = new Property<String>(AnswerInfo.class, "questionId");

  public static final IntProperty questionVersion = new IntProperty(AnswerInfo.class, "questionVersion");

  public static final IntProperty costSecond = new IntProperty(AnswerInfo.class, "costSecond");

  /**
   * Typed as a list, but AnswerInfo_Adapter stores the value as TEXT through its string-list
   * converter.
   */
  public static final Property<List<String>> subAnswers = new Property<List<String>>(AnswerInfo.class, "subAnswers");

  public static final Property<String> answer = new Property<String>(AnswerInfo.class, "answer");

  public static final LongProperty primaryId = new LongProperty(AnswerInfo.class, "primaryId");

  public static final Property<String> examId = new Property<String>(AnswerInfo.class, "examId");

  public static final Property<String> sessionId = new Property<String>(AnswerInfo.class, "sessionId");

  public static final Property<String> userId = new Property<String>(AnswerInfo.class, "userId");

  /**
   * Stored as TEXT through the adapter's attachment-list converter.
   */
  public static final Property<List<UserAnswerAttachment>> attachmentList = new Property<List<UserAnswerAttachment>>(AnswerInfo.class, "attachmentList");

  /**
   * Stored as an INTEGER holding 1 or 0.
   */
  public static final Property<Boolean> submitted = new Property<Boolean>(AnswerInfo.class, "submitted");

  public static final IProperty[] getAllColumnProperties() {
    // Builds a new array on every call, so a caller that changes it does not affect other callers.
    // The order follows the CREATE TABLE column order.
    return new IProperty[]{questionId,questionVersion,costSecond,subAnswers,answer,primaryId,examId,sessionId,userId,attachmentList,submitted};
  }

  public static BaseProperty getProperty(String propertyName) {
    switch (QueryBuilder.quoteIfNeeded(propertyName)) {
      case "`questionId`":
        return AnswerInfo_Table.questionId;

      case "`questionVersion`":
        return questionVersion;

      case "`costSecond`":
        return costSecond;

      case "`subAnswers`":
        return subAnswers;

      case "`answer`":
        return answer;

      case "`primaryId`":
        return primaryId;

      case "`examId`":
        return examId;

      case "`sessionId`":
        return sessionId;

      case "`userId`":
        return userId;

      case "`attachmentList`":
        return attachmentList;

      case "`submitted`":
        return submitted;

      default:
        // Reached for any name that does not match one of the eleven quoted column names,
        // including names with different letter case.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}
