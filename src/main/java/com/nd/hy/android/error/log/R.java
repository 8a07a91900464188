package com.nd.hy.android.error.log;

public final class R {
    public static final class string {
        public static final int plt_elg_china_mobile = 2131694643;
        public static final int plt_elg_china_telecom = 2131694644;
        public static final int plt_elg_china_unicom = 2131694645;
        public static final int plt_elg_error_desc_address_not_exit = 2131694646;
        public static final int plt_elg_error_desc_connect_fail = 2131694647;
        public static final int plt_elg_error_desc_file_no_found = 2131694648;
        public static final int plt_elg_error_desc_other = 2131694649;
        public static final int plt_elg_error_desc_play_fail = 2131694650;
        public static final int plt_elg_error_desc_resource_connect_timeout = 2131694651;
        public static final int plt_elg_error_desc_resource_content_type_check_fail = 2131694652;
        public static final int plt_elg_error_desc_resource_content_unknown_host = 2131694653;
        public static final int plt_elg_error_desc_resource_malformed_url = 2131694654;
        public static final int plt_elg_error_desc_resource_read_data_fail = 2131694655;
        public static final int plt_elg_error_desc_resource_read_timeout = 2131694656;
        public static final int plt_elg_error_desc_resource_response_code_error = 2131694657;
    }
}
