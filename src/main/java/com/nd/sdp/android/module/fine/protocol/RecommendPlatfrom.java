/*
 * Enumerates four deployment environments, each constant overriding getBaseUrl from IPlatform with
 * its own fixed base address; picking a constant picks the server. Only DEV and TEST end with a
 * trailing slash.
 */
package com.nd.sdp.android.module.fine.protocol;

public enum RecommendPlatfrom implements IPlatform {
    //开发环境
    DEV{
        @Override
        public String getBaseUrl() {
            return "http://dev.platform.example/";
        }
    },
    //测试环境
    TEST {
        @Override
        public String getBaseUrl() {
            return "http://test.platform.example/";
        }
    },
    //预生产环境
    PRE_FORMAL {
        @Override
        public String getBaseUrl() {
            return "http://beta.platform.example";
        }
    },
    //正式环境
    FORMAL {
        @Override
        public String getBaseUrl() {
            return "http://platform.example";
        }
    }
}
