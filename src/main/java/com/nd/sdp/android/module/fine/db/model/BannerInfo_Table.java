/*
 * Declares one typed DBFlow property per BannerInfo column, with text columns as Property<String>
 * and integer columns as LongProperty, and resolves a column name to its property. The adapter
 * reads column keys and the full column list from here, and the content-provider converter looks
 * names up through the same switch. The 17 declarations, the array and the switch cases must
 * therefore list the same columns.
 */
package com.nd.sdp.android.module.fine.db.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * This is generated code. Please do not modify
 */
public final class BannerInfo_Table {
  /**
   * Content-provider code converts a column name to its property through getProperty, so an
   * unknown name throws here too.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String name) {
      return getProperty(name);
    }
  };

  /**
   * Each property is tied to BannerInfo and named exactly like its column in the creation query.
   */
  public static final Property<String> id = new Property<String>(BannerInfo.class, "id");

  public static final Property<String> webStoreObjectUrl = new Property<String>(BannerInfo.class, "webStoreObjectUrl");

  public static final Property<String> createTime = new Property<String>(BannerInfo.class, "createTime");

  public static final Property<String> customType = new Property<String>(BannerInfo.class, "customType");

  public static final Property<String> webStoreObjectId = new Property<String>(BannerInfo.class, "webStoreObjectId");

  public static final Property<String> customId = new Property<String>(BannerInfo.class, "customId");

  public static final Property<String> title = new Property<String>(BannerInfo.class, "title");

  public static final Property<String> updateTime = new Property<String>(BannerInfo.class, "updateTime");

  /**
   * The five numeric columns use LongProperty, matching their INTEGER type and the adapter's
   * bindLong and getLong calls.
   */
  public static final LongProperty updateUser = new LongProperty(BannerInfo.class, "updateUser");

  public static final LongProperty sortNumber = new LongProperty(BannerInfo.class, "sortNumber");

  public static final Property<String> appStoreObjectUrl = new Property<String>(BannerInfo.class, "appStoreObjectUrl");

  public static final LongProperty projectId = new LongProperty(BannerInfo.class, "projectId");

  public static final LongProperty createUser = new LongProperty(BannerInfo.class, "createUser");

  public static final Property<String> appStoreObjectId = new Property<String>(BannerInfo.class, "appStoreObjectId");

  public static final LongProperty status = new LongProperty(BannerInfo.class, "status");

  public static final Property<String> appUrl = new Property<String>(BannerInfo.class, "appUrl");

  public static final Property<String> webUrl = new Property<String>(BannerInfo.class, "webUrl");

  public static final IProperty[] getAllColumnProperties() {
    // A new array is built on each call, and its order is the column order of the insert
    // statement.
    return new IProperty[]{id,webStoreObjectUrl,createTime,customType,webStoreObjectId,customId,title,updateTime,updateUser,sortNumber,appStoreObjectUrl,projectId,createUser,appStoreObjectId,status,appUrl,webUrl};
  }

  public static BaseProperty getProperty(String columnName) {
    // Names not already quoted get backticks, so a plain title and a backtick-quoted title reach
    // the same case; matching stays case-sensitive.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`":
        return id;
      case "`webStoreObjectUrl`":
        return webStoreObjectUrl;
      case "`createTime`":
        return createTime;
      case "`customType`":
        return customType;
      case "`webStoreObjectId`":
        return webStoreObjectId;
      case "`customId`":
        return customId;
      case "`title`":
        return title;
      case "`updateTime`":
        return updateTime;
      case "`updateUser`":
        return updateUser;
      case "`sortNumber`":
        return sortNumber;
      case "`appStoreObjectUrl`":
        return appStoreObjectUrl;
      case "`projectId`":
        return projectId;
      case "`createUser`":
        return createUser;
      case "`appStoreObjectId`":
        return appStoreObjectId;
      case "`status`":
        return status;
      case "`appUrl`":
        return appUrl;
      case "`webUrl`":
        return webUrl;
      default:
        // An unknown name, including one from another table, ends in IllegalArgumentException
        // rather than null.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}
