/*
 * Lists the backend environments the data layer can target, and each constant supplies a base URL
 * and whether requests are served by the local mock instead of the network. PlatformDataModule
 * reads isMock and getBaseUrl of the selected value when it builds the ClientApi.
 */
package com.nd.hy.android.ele.platform.data.config;

/**
 * 描述：地址
 */
public enum BasePlatform implements IBasePlatform{

    /**
     * MOCK is the only constant whose isMock is true. It reuses the dev base URL, but
     * PlatformDataModule never reads the URL on the mock path.
     */
    MOCK {
        @Override
        public String getBaseUrl() {
            return DEV_BASE_URL;
        }

        @Override
        public boolean isMock() {
            return true;
        }
    },

    DEV {
        @Override
        public String getBaseUrl() {
            return DEV_BASE_URL;
        }

        @Override
        public boolean isMock() {
            return false;
        }
    },

    TEST {
        @Override
        public String getBaseUrl() {
            return TEST_BASE_URL;
        }

        @Override
        public boolean isMock() {
            return false;
        }
    },

    PRE_FORMAL{
        @Override
        public String getBaseUrl() {
            return FORMAL_BASE_URL;
        }

        @Override
        public boolean isMock() {
            return false;
        }
    },

    RELEASE{
        @Override
        public String getBaseUrl() {
            return RELEASE_BASE_URL;
        }

        @Override
        public boolean isMock() {
            return false;
        }
    },

    AWS {
        @Override
        public String getBaseUrl() {
            return AWS_BASE_URL;
        }

        @Override
        public boolean isMock() {
            return false;
        }
    },

    /**
     * PARTY_HOME resolves to the same base URL string as RELEASE, so the two differ only in which
     * constant is chosen.
     */
    PARTY_HOME {
        @Override
        public String getBaseUrl() {
            return PARTY_HOME_BASE_URL;
        }

        @Override
        public boolean isMock() {
            return false;
        }
    };

    /**
     * These are read only when getBaseUrl is called, so declaring them after the constants causes
     * no initialization-order problem.
     */
    private static final String DEV_BASE_URL = "http://dev.service.example";
    private static final String TEST_BASE_URL = "http://test.service.example";
    private static final String FORMAL_BASE_URL = "http://pre.service.example/";
    private static final String RELEASE_BASE_URL = "http://service.example";
    private static final String AWS_BASE_URL = "http://aws.service.example";
    private static final String PARTY_HOME_BASE_URL = "http://service.example";
}
