/*
 * Declares one typed DBFlow property for each column of the UploadTask table; these are used to
 * build queries and to find a column by name. getAllColumnProperties lists them in the same order
 * as the adapter's insert statement. getProperty maps a column name, quoted or bare, to its
 * property and throws IllegalArgumentException for any other name. PROPERTY_CONVERTER passes that
 * same lookup to DBFlow's content-provider support.
 */
package com.nd.hy.android.cs.wrap.model;

import com.nd.smartcan.content.model.ExtendUploadData;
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
public final class UploadTask_Table {
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String columnName) {
      return UploadTask_Table.getProperty(columnName);
    }
  };

  public static final Property<String> mTaskId = new Property<String>(UploadTask.class, "mTaskId");

  /**
   * Typed as ExtendUploadData, though the column holds TEXT written by the converter; the column
   * is named data while the model field is mExtendUploadData.
   */
  public static final Property<ExtendUploadData> data = new Property<ExtendUploadData>(UploadTask.class, "data");

  public static final Property<String> mLocalFile = new Property<String>(UploadTask.class, "mLocalFile");

  public static final Property<String> session = new Property<String>(UploadTask.class, "session");

  /**
   * Numeric properties: mProgress is bound as a long and mState as an int.
   */
  public static final LongProperty mProgress = new LongProperty(UploadTask.class, "mProgress");

  public static final Property<String> dentryId = new Property<String>(UploadTask.class, "dentryId");

  public static final IntProperty mState = new IntProperty(UploadTask.class, "mState");

  public static final IProperty[] getAllColumnProperties() {
    // A new array is built on each call, so a caller that changes it does not affect other
    // callers.
    return new IProperty[]{mTaskId,data,mLocalFile,session,mProgress,dentryId,mState};
  }

  public static BaseProperty getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so both mState and `mState` reach the
    // "`mState`" case below.
    final String columnKey=QueryBuilder.quoteIfNeeded(columnName);
    switch(columnKey){
      case "`mTaskId`": {
        return mTaskId;
      }
      case "`data`": {
        return data;
      }
      case "`mLocalFile`": {
        return mLocalFile;
      }
      case "`session`": {
        return session;
      }
      case "`mProgress`": {
        return mProgress;
      }
      case "`dentryId`": {
        return dentryId;
      }
      case "`mState`": {
        return mState;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
