/*
 * Declares one typed property per DownloadResource column for building queries, such as the _id,
 * localPath, status and md5 conditions in DownloadTaskDao. It also lists every column and resolves
 * a column name back to its property. The names here must match the column names used by
 * DownloadResource_Adapter.
 */
package com.nd.sdp.ele.android.download.core.data.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class DownloadResource_Table {
  /**
   * Lets content-provider code turn a column name into a property, using getProperty.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public com.raizlabs.android.dbflow.sql.language.property.IProperty fromName(String name) {
      return getProperty(name);
    }
  };

  public static final LongProperty _id = new LongProperty(DownloadResource.class, "_id");

  public static final Property<String> uri = new Property<String>(DownloadResource.class, "uri");

  public static final Property<String> localPath = new Property<String>(DownloadResource.class, "localPath");

  public static final Property<String> title = new Property<String>(DownloadResource.class, "title");

  public static final LongProperty fileSize = new LongProperty(DownloadResource.class, "fileSize");

  public static final Property<String> contentType = new Property<String>(DownloadResource.class, "contentType");

  public static final IntProperty progress = new IntProperty(DownloadResource.class, "progress");

  /**
   * Typed as DownloadStatus, so conditions take enum values; the adapter stores them by their
   * name().
   */
  public static final Property<DownloadStatus> status = new Property<DownloadStatus>(DownloadResource.class, "status");

  public static final Property<String> extraData = new Property<String>(DownloadResource.class, "extraData");

  public static final Property<String> md5 = new Property<String>(DownloadResource.class, "md5");

  /**
   * The repository and task columns hold the _id of the referenced ResourceRepository or
   * DownloadTask row, so they are long properties.
   */
  public static final LongProperty repository = new LongProperty(DownloadResource.class, "repository");

  public static final LongProperty task = new LongProperty(DownloadResource.class, "task");

  public static final com.raizlabs.android.dbflow.sql.language.property.IProperty[] getAllColumnProperties() {
    // The array lists _id first and then the other columns in the same order as the adapter's
    // compiled insert statement.
    return new com.raizlabs.android.dbflow.sql.language.property.IProperty[]{_id,uri,localPath,title,fileSize,contentType,progress,status,extraData,md5,repository,task};
  }

  public static com.raizlabs.android.dbflow.sql.language.property.BaseProperty getProperty(String columnName) {
    // quoteIfNeeded puts the name in backticks when it has none, so "md5" and "`md5`" both match
    // the "`md5`" case. Any name not listed throws IllegalArgumentException instead of returning
    // null.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`_id`": {
        return _id;
      }
      case "`uri`": {
        return uri;
      }
      case "`localPath`": {
        return localPath;
      }
      case "`title`": {
        return title;
      }
      case "`fileSize`": {
        return fileSize;
      }
      case "`contentType`": {
        return contentType;
      }
      case "`progress`": {
        return progress;
      }
      case "`status`": {
        return status;
      }
      case "`extraData`": {
        return extraData;
      }
      case "`md5`": {
        return md5;
      }
      case "`repository`": {
        return repository;
      }
      case "`task`": {
        return task;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
