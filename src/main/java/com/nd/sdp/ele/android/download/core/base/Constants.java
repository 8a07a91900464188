/*
 * Holds localized error messages and task status labels as static strings. All of them are null
 * until initConstants(Context) fills them from this module's string resources, so it must run
 * before any field is read. A later call reloads every field from the context it is given.
 */
package com.nd.sdp.ele.android.download.core.base;

import android.content.Context;

import com.nd.sdp.ele.android.download.core.R;

/**
 * 基础常量类
 */
public class Constants {

    /**
     * Never instantiated; the class only carries static values.
     */
    private Constants() {

    }

    /**
     * 文件不完整错误
     */
    public static String EXCEPTION_FILE_INCOMPLETE;

    /**
     * 网络错误
     */
    public static String EXCEPTION_NETWORK_ERROR;

    /**
     * 资源无法连接错误
     */
    public static String EXCEPTION_RESOURCE_CANNOT_REACH;

    /**
     * 服务器错误
     */
    public static String EXCEPTION_SERVER_ERROR;

    /**
     * 存储空间不足错误
     */
    public static String EXCEPTION_STORAGE_NOT_ENOUGH;

    /**
     * 下载仓库错误
     */
    public static String EXCEPTION_REPOSITORY_ERROR;

    /**
     * 未识别网络连接状态错误
     */
    public static String EXCEPTION_NETWORK_STATE_ERROR;

    /**
     * 文件大小错误
     */
    public static String EXCEPTION_FILE_SIZE_ERROR;

    /**
     * 未识别错误
     */
    public static String EXCEPTION_UNKNOWN_ERROR;

    /**
     * These status labels have no individual docs. Like the error messages above, each one stays
     * null until initConstants runs.
     */
    public static String STATUS_WAITING;
    public static String STATUS_PREPARING;
    public static String STATUS_DOWNLOADING;
    public static String STATUS_PAUSE;
    public static String STATUS_PAUSE_FOR_NETWORK_CHANGE;
    public static String STATUS_PAUSE_FOR_NETWORK;
    public static String STATUS_PAUSE_FOR_SHUTDOWN;
    public static String STATUS_ERROR;
    public static String STATUS_COMPLETED;
    public static String STATUS_UNDEFINED;

    /**
     * Each field is read through context.getString, so its text follows that context's resource
     * configuration. The writes are plain static assignments with no locking.
     */
    public static void initConstants(Context context) {
        EXCEPTION_FILE_INCOMPLETE = context.getString(R.string.ele_dl_ex_file_incomplete);
        EXCEPTION_NETWORK_ERROR = context.getString(R.string.ele_dl_ex_network_error);
        EXCEPTION_RESOURCE_CANNOT_REACH = context.getString(R.string.ele_dl_ex_resource_cannot_reach);
        EXCEPTION_SERVER_ERROR = context.getString(R.string.ele_dl_ex_server_error);
        EXCEPTION_STORAGE_NOT_ENOUGH = context.getString(R.string.ele_dl_ex_storage_not_enough);
        EXCEPTION_REPOSITORY_ERROR = context.getString(R.string.ele_dl_ex_repository_error);
        EXCEPTION_NETWORK_STATE_ERROR = context.getString(R.string.ele_dl_ex_network_state_error);
        EXCEPTION_FILE_SIZE_ERROR = context.getString(R.string.ele_dl_ex_file_size_error);
        EXCEPTION_UNKNOWN_ERROR = context.getString(R.string.ele_dl_ex_unknown_error);

        // Status labels load in the same order as the fields are declared, one resource per field.
        STATUS_WAITING = context.getString(R.string.ele_dl_status_waiting);
        STATUS_PREPARING = context.getString(R.string.ele_dl_status_preparing);
        STATUS_DOWNLOADING = context.getString(R.string.ele_dl_status_downloading);
        STATUS_PAUSE = context.getString(R.string.ele_dl_status_pause);
        STATUS_PAUSE_FOR_NETWORK_CHANGE = context.getString(R.string.ele_dl_status_pause_for_network_change);
        STATUS_PAUSE_FOR_NETWORK = context.getString(R.string.ele_dl_status_pause_for_network);
        STATUS_PAUSE_FOR_SHUTDOWN = context.getString(R.string.ele_dl_status_pause_for_shutdown);
        STATUS_ERROR = context.getString(R.string.ele_dl_status_error);
        STATUS_COMPLETED = context.getString(R.string.ele_dl_status_completed);
        STATUS_UNDEFINED = context.getString(R.string.ele_dl_status_undefined);

    }
}
