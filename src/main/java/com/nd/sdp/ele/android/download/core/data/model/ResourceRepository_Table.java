/*
 * Declares one static property per column of the ResourceRepository table. Query code uses these
 * to build conditions, such as the _id equality in the adapters. getAllColumnProperties gives the
 * full column list, and getProperty turns a column name into its property, quoted or not.
 */
package com.nd.sdp.ele.android.download.core.data.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class ResourceRepository_Table {
  /**
   * Lets content-provider code resolve a column name to its property through the same getProperty
   * lookup, including its exception for unknown names.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public final IProperty fromName(String name) {
      return getProperty(name);
    }
  };

  public static final LongProperty _id
      = new LongProperty(ResourceRepository.class, "_id");

  public static final Property<String> name
      = new Property<>(ResourceRepository.class, "name");

  public static final Property<String> uri
      = new Property<>(ResourceRepository.class, "uri");

  public static final Property<Boolean> consume
      = new Property<>(ResourceRepository.class, "consume");

  public static final Property<String> extraData
      = new Property<>(ResourceRepository.class, "extraData");

  /**
   * Holds the linked DownloadTask's _id; this is the column the model's downloadTaskContainer
   * field maps to.
   */
  public static final LongProperty task
      = new LongProperty(ResourceRepository.class, "task");

  public static final IProperty[]  getAllColumnProperties(){
    // A new array is returned on each call. Its order, _id then name, uri, consume, extraData and
    // task, matches the column order of the full-row insert.
    return new IProperty[]{_id, name, uri, consume, extraData, task};}

  public static final BaseProperty getProperty(String columnName) {
    // quoteIfNeeded adds backticks when they are missing, so "uri" and "`uri`" both match the uri
    // case.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`_id`": {
        return _id;
      }
      case "`name`": {
        return name;
      }
      case "`uri`": {
        return uri;
      }
      case "`consume`": {
        return consume;
      }
      case "`extraData`": {
        return extraData;
      }
      case "`task`": {
        return task;
      }
      default: {
        // Any other name, including a field name such as "downloadTaskContainer", ends up here.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
