package com.nd.hy.android.commons.cache;

public final class R {
    public static final class string {
        public static final int app_name = 0x7f0f02d8;
    }
}
