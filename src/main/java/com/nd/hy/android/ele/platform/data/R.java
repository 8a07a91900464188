package com.nd.hy.android.ele.platform.data;

public final class R {
    public static final class string {
        public static final int ecs_data_error_tips = 2131690814;
        public static final int ecs_net_bad_tips = 2131690815;
        public static final int ecs_net_error_tips = 2131690816;
    }
}
