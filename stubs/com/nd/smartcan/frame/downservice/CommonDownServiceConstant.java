// Stand-in for the smartcan frame CommonDownServiceConstant: intent keys and states of
// CommonDownService.
package com.nd.smartcan.frame.downservice;

public final class CommonDownServiceConstant {

    public enum DOWNLOAD_STATUS {
        BEGIN, DOWNLOADING, FINISH, FAIL, STOP
    }

    // orders sent to the service
    public static final String KEY_REMOTE_DOWN_URL = "key_remote_down_url";
    public static final String KEY_REMOTE_DOWN_FILE_PATH = "key_remote_down_file_path";
    public static final String KEY_DOWN_ORDER_TASK_ID = "key_down_order_task_id";
    public static final String KEY_IS_DOWN_IN_NOT_WIFI = "key_is_down_in_not_wifi";
    public static final String KEY_DOWN_ORDER_CODE = "key_down_order_code";
    public static final String KEY_BROADCAST_TIME = "key_broadcast_time";
    public static final String VALUE_ORDER_CODE_STATUS_CREATE = "value_order_code_status_create";
    public static final String VALUE_ORDER_CODE_STATUS_STOP = "value_order_code_status_stop";

    // broadcasts sent by the service, action = task id
    public static final String BROADCAST_DOWNLOAD_STATUS = "broadcast_download_status";
    public static final String BROADCAST_LONG_PROGRESS = "broadcast_long_progress";
    public static final String BROADCAST_LONG_TOTAL = "broadcast_long_total";
    public static final String BROADCAST_STRING_KEY_REMOTE_URL = "broadcast_string_key_remote_url";
    public static final String BROADCAST_STRING_KEY_LOCAL_PATH = "broadcast_string_key_local_path";
    public static final String BROADCAST_STRING_ERROR = "broadcast_string_error";

    private CommonDownServiceConstant() {
    }
}
