package com.nd.sdp.android.module.fine.db.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.d_2;
import com.raizlabs.android.dbflow.sql.language.a.a_2;
import com.raizlabs.android.dbflow.sql.language.a.f;
import com.raizlabs.android.dbflow.sql.language.a.i;
import com.raizlabs.android.dbflow.sql.language.a.j;

/**
 * This is generated code. Please do not modify
 */
public final class BannerInfo_Table {
  /**
   * Lets the content provider turn column names back into properties through getProperty.
   */
  public static final BaseContentProvider.a_2 PROPERTY_CONVERTER = new BaseContentProvider.a_2() {
    @Override
    public f fromName(String name) {
      return getProperty(name);
    }
  };

  public static final j<String> id = new j<String>(BannerInfo.class, "id");

  public static final j<String> webStoreObjectUrl = new j<String>(BannerInfo.class, "webStoreObjectUrl");

  public static final j<String> createTime = new j<String>(BannerInfo.class, "createTime");

  public static final j<String> customType = new j<String>(BannerInfo.class, "customType");

  public static final j<String> webStoreObjectId = new j<String>(BannerInfo.class, "webStoreObjectId");

  public static final j<String> customId = new j<String>(BannerInfo.class, "customId");

  public static final j<String> title = new j<String>(BannerInfo.class, "title");

  public static final j<String> updateTime = new j<String>(BannerInfo.class, "updateTime");

  public static final i updateUser = new i(BannerInfo.class, "updateUser");

  public static final i sortNumber = new i(BannerInfo.class, "sortNumber");

  public static final j<String> appStoreObjectUrl = new j<String>(BannerInfo.class, "appStoreObjectUrl");

  public static final i projectId = new i(BannerInfo.class, "projectId");

  public static final i createUser = new i(BannerInfo.class, "createUser");

  public static final j<String> appStoreObjectId = new j<String>(BannerInfo.class, "appStoreObjectId");

  public static final i status = new i(BannerInfo.class, "status");

  public static final j<String> appUrl = new j<String>(BannerInfo.class, "appUrl");

  public static final j<String> webUrl = new j<String>(BannerInfo.class, "webUrl");

  /**
   * Order matches the insert column list and binding positions in the adapter.
   */
  public static final f[] getAllColumnProperties() {
    return new f[]{id,webStoreObjectUrl,createTime,customType,webStoreObjectId,customId,title,updateTime,updateUser,sortNumber,appStoreObjectUrl,projectId,createUser,appStoreObjectId,status,appUrl,webUrl};
  }

  public static a_2 getProperty(String columnName) {
    // The name is put into quoted form first, so both id and `id` match the backtick cases below.
    columnName = d_2.f(columnName);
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
        // Names from another table, or misspelled ones, fail loudly instead of returning null.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}
