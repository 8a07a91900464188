/*
 * Lists the gateway environments, and each constant overrides IPlatform's getBaseUrl with a fixed
 * base address, so callers choose an environment by choosing a constant.
 */
package com.nd.hy.android.frame.protocol;

/**
 * <pre>
 * desc   : 配置平台
 * </pre>
 */
public enum ConfigsPlatfrom implements IPlatform {
    /**
     * 开发
     */
    DEV {
        @Override
        public String getBaseUrl() {
            return "http://gateway.dev.example";
        }
    },
    /**
     * 测试
     */
    TEST {
        @Override
        public String getBaseUrl() {
            return "http://gateway.debug.example";
        }
    },
    /**
     * 预发
     */
    PRE_FORMAL {
        @Override
        public String getBaseUrl() {
            return "http://gateway.beta.example";
        }
    },
    /**
     * 正式
     */
    FORMAL {
        @Override
        public String getBaseUrl() {
            return "http://gateway.formal.example";
        }
    },

    AWS {
        @Override
        public String getBaseUrl() {
            // Unlike the other bases, this one ends in a slash, so appending a path that starts
            // with its own slash gives a double slash.
            return "http://gateway.aws.example/";
        }
    },
    

    PARTY_HOME {
        @Override
        public String getBaseUrl() {
            // This base already includes a path segment, so endpoints appended to it land under
            // that segment rather than at the host root.
            return "http://gateway.party.example/gateapi";
        }
    },
    /** 专用测试网关，用于区别其它网关 */
    TEST100 {
        @Override
        public String getBaseUrl() {
            return "http://gateway.test100.example";
        }
    }


}
