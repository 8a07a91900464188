package com.nd.hy.androd.cache;

public final class R {
    public static final class string {
        public static final int app_name = 2131690200;
        public static final int plt_elg_china_mobile = 2131694643;
        public static final int plt_elg_china_telecom = 2131694644;
        public static final int plt_elg_china_unicom = 2131694645;
    }
}
