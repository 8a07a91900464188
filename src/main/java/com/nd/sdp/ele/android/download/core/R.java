package com.nd.sdp.ele.android.download.core;

public final class R {

    public static final class string {

        public static final int app_name = 0x7f0f02d8;
        public static final int ele_dl_ex_file_incomplete = 0x7f0f0729;
        public static final int ele_dl_ex_file_size_error = 0x7f0f072a;
        public static final int ele_dl_ex_network_error = 0x7f0f072b;
        public static final int ele_dl_ex_network_state_error = 0x7f0f072c;
        public static final int ele_dl_ex_repository_error = 0x7f0f072d;
        public static final int ele_dl_ex_resource_cannot_reach = 0x7f0f072e;
        public static final int ele_dl_ex_server_error = 0x7f0f072f;
        public static final int ele_dl_ex_storage_not_enough = 0x7f0f0730;
        public static final int ele_dl_ex_unknown_error = 0x7f0f0731;
        public static final int ele_dl_notify_action_text_open = 0x7f0f0732;
        public static final int ele_dl_notify_action_text_pause = 0x7f0f0733;
        public static final int ele_dl_notify_action_text_retry = 0x7f0f0734;
        public static final int ele_dl_notify_action_text_start = 0x7f0f0735;
        public static final int ele_dl_notify_complete_title = 0x7f0f0736;
        public static final int ele_dl_notify_downloading = 0x7f0f0737;
        public static final int ele_dl_notify_failed_title = 0x7f0f0738;
        public static final int ele_dl_notify_pause = 0x7f0f0739;
        public static final int ele_dl_notify_waiting = 0x7f0f073a;
        public static final int ele_dl_status_completed = 0x7f0f073c;
        public static final int ele_dl_status_downloading = 0x7f0f073d;
        public static final int ele_dl_status_error = 0x7f0f073e;
        public static final int ele_dl_status_pause = 0x7f0f073f;
        public static final int ele_dl_status_pause_for_network = 0x7f0f0740;
        public static final int ele_dl_status_pause_for_network_change = 0x7f0f0741;
        public static final int ele_dl_status_pause_for_shutdown = 0x7f0f0742;
        public static final int ele_dl_status_preparing = 0x7f0f0743;
        public static final int ele_dl_status_undefined = 0x7f0f0744;
        public static final int ele_dl_status_waiting = 0x7f0f0745;
    }

    public static final class drawable {

        public static final int ele_dl_ic_notify_complete = 2130841304;
        public static final int ele_dl_ic_notify_downloading = 2130841305;
        public static final int ele_dl_ic_notify_error = 2130841306;
        public static final int ele_dl_ic_notify_pause = 2130841307;
        public static final int ele_dl_ic_notify_waiting = 2130841308;
    }
}
