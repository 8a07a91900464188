/*
 * Declares one typed property per column of the DbDataBean table and looks properties up by column
 * name, for use in queries and by the model and container adapters.
 */
package com.nd.hy.androd.cache.log.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * This is generated code. Please do not modify
 */
public final class DbDataBean_Table {

  /**
   * Lets a content provider turn a column name into its property by delegating to getProperty.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String name) {
      return getProperty(name);
    }
  };

  public static final IntProperty id = new IntProperty(DbDataBean.class, "id");

  public static final Property<String> uid = new Property<>(DbDataBean.class, "uid");

  public static final IntProperty logType = new IntProperty(DbDataBean.class, "logType");

  public static final Property<String> logContent = new Property<>(DbDataBean.class, "logContent");

  public static final Property<String> deviceStateMessage = new Property<>(DbDataBean.class, "deviceStateMessage");

  public static final LongProperty logTime = new LongProperty(DbDataBean.class, "logTime");

  /**
   * Returns a new array on each call, in the same id, uid, logType, logContent,
   * deviceStateMessage, logTime order as the table's SQL.
   */
  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{id,uid,logType,logContent,deviceStateMessage,logTime};
  }

  public static BaseProperty getProperty(String columnName) {
    // Names are backtick-quoted when they are not already, so both id and `id` match the first
    // case. Any other name, including one from another table, throws IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`uid`": {
        return uid;
      }
      case "`logType`": {
        return logType;
      }
      case "`logContent`": {
        return logContent;
      }
      case "`deviceStateMessage`": {
        return deviceStateMessage;
      }
      case "`logTime`": {
        return logTime;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
