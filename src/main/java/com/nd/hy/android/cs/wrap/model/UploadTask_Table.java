package com.nd.hy.android.cs.wrap.model;

import com.nd.smartcan.content.model.ExtendUploadData;
import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.d_2;
import com.raizlabs.android.dbflow.sql.language.a.a_2;
import com.raizlabs.android.dbflow.sql.language.a.f;
import com.raizlabs.android.dbflow.sql.language.a.h;
import com.raizlabs.android.dbflow.sql.language.a.i;
import com.raizlabs.android.dbflow.sql.language.a.j;

/**
 * This is generated code. Please do not modify
 */
public final class UploadTask_Table {
  /**
   * Maps column names from content provider queries to their typed properties by using
   * getProperty.
   */
  public static final BaseContentProvider.a_2 PROPERTY_CONVERTER = new BaseContentProvider.a_2() {
    @Override
    public f fromName(String columnName) {
      return UploadTask_Table.getProperty(columnName);
    }
  };

  public static final j<String> mTaskId = new j<String>(UploadTask.class, "mTaskId");

  /**
   * The property is named `data` while the field is mExtendUploadData; the column name must stay
   * as it is to match stored rows.
   */
  public static final j<ExtendUploadData> data = new j<ExtendUploadData>(UploadTask.class, "data");

  public static final j<String> mLocalFile = new j<String>(UploadTask.class, "mLocalFile");

  public static final j<String> session = new j<String>(UploadTask.class, "session");

  public static final i mProgress = new i(UploadTask.class, "mProgress");

  public static final j<String> dentryId = new j<String>(UploadTask.class, "dentryId");

  public static final h mState = new h(UploadTask.class, "mState");

  public static final f[] getAllColumnProperties() {
    // The order follows the insert column order in the adapter.
    return new f[]{mTaskId,data,mLocalFile,session,mProgress,dentryId,mState};
  }

  /**
   * Names are quoted with backticks before matching, so plain and quoted forms both resolve;
   * unknown names throw IllegalArgumentException.
   */
  public static a_2 getProperty(String columnName) {
    final String columnKey=d_2.f(columnName);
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
