/*
 * Defines the typed column handles DBFlow uses to build queries on CourseUserItem rows, and
 * resolves a column name back to its handle. Each static property pairs CourseUserItem.class with
 * one column name. getAllColumnProperties returns all seven in declaration order, and getProperty
 * switches on the backtick-quoted name. PROPERTY_CONVERTER forwards to getProperty, so a content
 * provider that resolves names gets the same handles, and the same exception for an unknown name.
 */
package com.nd.hy.android.elearning.course.data.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class CourseUserItem_Table {
  /**
   * Content-provider hook that adds no lookup of its own, so getProperty's accepted names and its
   * exception apply unchanged.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String name) {
      return getProperty(name);
    }

  };

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> course_id = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(CourseUserItem.class, "course_id");

  public static final LongProperty user_id = new LongProperty(CourseUserItem.class, "user_id");

  public static final Property<CourseUserItem.UserInfoEntity> user_info = new Property<CourseUserItem.UserInfoEntity>(CourseUserItem.class, "user_info");

  public static final Property<CourseUserItem.AccessEntity> access = new Property<CourseUserItem.AccessEntity>(CourseUserItem.class, "access");

  public static final Property<CourseUserItem.ProgressEntity> progress = new Property<CourseUserItem.ProgressEntity>(CourseUserItem.class, "progress");

  public static final IntProperty rank = new IntProperty(CourseUserItem.class, "rank");

  public static final IntProperty total = new IntProperty(CourseUserItem.class, "total");

  /**
   * Builds a new array on every call, so a caller that reorders or overwrites it does not affect
   * later calls.
   */
  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{course_id,user_id,user_info,access,progress,rank,total};
  }

  public static BaseProperty getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so both rank and `rank` reach the `rank` case.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`course_id`":
        return course_id;

      case "`user_id`":
        return user_id;

      case "`user_info`":
        return user_info;

      case "`access`":
        return access;

      case "`progress`":
        return progress;

      case "`rank`":
        return rank;

      case "`total`":
        return total;

      // Any name outside the seven columns, including an empty one, ends here.
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}
