/*
 * Gathers the constants for the user cache table and the server time format; the JSON table config
 * is built from the same name and version that the getters return.
 */
package com.nd.smartcan.accountclient;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * UC SDK常量
 */
public final class UCManagerConstant {

    /**
     * UC服务端时间格式，例如 2015-01-01T12:00:00.000+0800
     */
    public static final SimpleDateFormat UC_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);

    private static final String TABLE_NAME = "uc_user";

    /**
     * Changing this changes both getVersion and the version inside UCMANAGER_JSON_DB, since that
     * string is built from it.
     */
    private static final int VERSION = 1;

    /**
     * UC用户缓存表的数据层配置（表名、版本、字段），版本升级时交给DbConfManager更新表结构
     */
    public static final String UCMANAGER_JSON_DB = "{\"name\":\"" + TABLE_NAME + "\",\"version\":" + VERSION
            + ",\"fields\":[{\"name\":\"user_id\",\"type\":\"long\",\"key\":true},"
            + "{\"name\":\"data\",\"type\":\"text\"}]}";

    private UCManagerConstant() {
    }

    public static String getTableName() {
        return TABLE_NAME;
    }

    public static int getVersion() {
        return VERSION;
    }
}
