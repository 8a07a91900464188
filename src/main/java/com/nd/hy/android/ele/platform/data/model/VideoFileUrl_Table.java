/*
 * Declares the DBFlow column properties of the video_url table and resolves a column name to its
 * property. The adapter uses getAllColumnProperties and getProperty, and PROPERTY_CONVERTER lets a
 * content provider do the same lookup by name.
 */
package com.nd.hy.android.ele.platform.data.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.List;

public final class VideoFileUrl_Table {
  /**
   * Delegates to getProperty, so unknown names throw here too.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
  @Override
    public IProperty fromName(String name) {
    return VideoFileUrl_Table.getProperty(name);
    }
  };

  public static final LongProperty _id = new LongProperty(VideoFileUrl.class, "_id");

  public static final Property<String> video_id = new Property<String>(VideoFileUrl.class, "video_id");

  public static final Property<Integer> type = new Property<Integer>(VideoFileUrl.class, "type");

  public static final Property<Integer> quality = new Property<Integer>(VideoFileUrl.class, "quality");

  public static final Property<Integer> audioIndex = new Property<Integer>(VideoFileUrl.class, "audioIndex");

  /**
   * Typed as a list although the column holds TEXT; the adapter converts between the two.
   */
  public static final Property<List<String>> urls = new Property<List<String>>(VideoFileUrl.class, "urls");

  /**
   * The order matches the adapter's full insert query: _id first, urls last.
   */
  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{_id,video_id,type,quality,audioIndex,urls};
  }

  public static BaseProperty getProperty(String columnName) {
    // Adds backticks when they are absent, so "type" and "`type`" both match the case labels.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`_id`":
        return _id;
      case "`video_id`":
        return video_id;
      case "`type`":
        return type;
      case "`quality`":
        return quality;
      case "`audioIndex`":
        return audioIndex;
      case "`urls`":
        return urls;
      default:
        // Any name outside these six columns is rejected rather than returning null.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}
