package com.nd.sdp.im.transportlayer;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class id {
        public static final int wb_content=0x7f0d016d;
    }
    public static final class layout {
    }
    public static final class string {
        public static final int app_name=0x7f0f02d8;
    }
}
