/*
 * Lists the eleven course_query_list columns as typed DBFlow properties for building queries, and
 * resolves a column name back to its property. The array from getAllColumnProperties follows the
 * same order the adapter binds. Both getProperty and PROPERTY_CONVERTER answer name lookups with
 * the same switch.
 */
package com.nd.hy.android.elearning.course.data.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class CourseQueryItem_Table {
  /**
   * String columns use Property<String>, while total_time and total use IntProperty to match their
   * INTEGER storage.
   */
  public static final Property<String> _id = new Property<>(CourseQueryItem.class, "_id");

  public static final Property<String> title = new Property<>(CourseQueryItem.class, "title");

  public static final Property<String> pic_id = new Property<>(CourseQueryItem.class, "pic_id");

  public static final Property<String> pic_url = new Property<>(CourseQueryItem.class, "pic_url");

  public static final Property<String> video_id = new Property<>(CourseQueryItem.class, "video_id");

  public static final Property<String> video_url = new Property<>(CourseQueryItem.class, "video_url");

  public static final Property<String> user_suit = new Property<>(CourseQueryItem.class, "user_suit");

  public static final Property<String> description = new Property<>(CourseQueryItem.class, "description");

  public static final IntProperty total_time = new IntProperty(CourseQueryItem.class, "total_time");

  public static final Property<String> create_time = new Property<>(CourseQueryItem.class, "create_time");

  public static final IntProperty total = new IntProperty(CourseQueryItem.class, "total");

  public static final IProperty[] getAllColumnProperties() {
    // A new array is built on each call, so a caller changing it does not affect later calls.
    return new IProperty[]{_id, title, pic_id, pic_url, video_id, video_url, user_suit, description, total_time, create_time, total};
  }

  public static BaseProperty getProperty(String columnName) {
    // quoteIfNeeded adds backticks when they are missing, so both title and `title` reach the same
    // case. Matching is otherwise exact, so TITLE falls to the default.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`_id`": {
        return _id;
      }
      case "`title`": {
        return title;
      }
      case "`pic_id`": {
        return pic_id;
      }
      case "`pic_url`": {
        return pic_url;
      }
      case "`video_id`": {
        return video_id;
      }
      case "`video_url`": {
        return video_url;
      }
      case "`user_suit`": {
        return user_suit;
      }
      case "`description`": {
        return description;
      }
      case "`total_time`": {
        return total_time;
      }
      case "`create_time`": {
        return create_time;
      }
      case "`total`": {
        return total;
      }
      default: {
       // An unknown name fails at once instead of returning null.
       throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
  /**
   * Exposes the same lookup through BaseContentProvider's converter interface, so an unknown name
   * throws here as well.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String columnName) {
      return CourseQueryItem_Table.getProperty(columnName);
    }
  };
}
