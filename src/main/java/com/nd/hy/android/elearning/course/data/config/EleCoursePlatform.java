/*
 * Enumerates the selectable server environments, and each constant overrides both CoursePlatform
 * methods to return its own base URL and mock flag. Only MOCK reports isMock as true. The other
 * constants return hosts held in the private constants at the end.
 */
package com.nd.hy.android.elearning.course.data.config;

public enum EleCoursePlatform implements CoursePlatform {

    MOCK {
        @Override
        public String getBaseUrl() {
            return "";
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

    /**
     * PRE_FORMAL returns FORMAL_BASE_URL, and it is the only constant that uses that value.
     */
    PRE_FORMAL {
        @Override
        public String getBaseUrl() {
            return FORMAL_BASE_URL;
        }

        @Override
        public boolean isMock() {
            return false;
        }
    },

    RELEASE {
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
     * DYEJIA returns a string equal to RELEASE_BASE_URL, so both environments reach the same host.
     */
    DYEJIA {
        @Override
        public String getBaseUrl() {
            return DYEJIA_BASE_URL;
        }

        @Override
        public boolean isMock() {
            return false;
        }
    };

    /**
     * These are compile-time constant strings and are inlined, so the constant bodies above can
     * use them even though enum constants are created before other static fields are set.
     */
    private static final String DEV_BASE_URL = "http://alpha.service.example";

    private static final String TEST_BASE_URL = "http://qa.service.example";

    private static final String FORMAL_BASE_URL = "http://staging.service.example";

    private static final String RELEASE_BASE_URL = "http://prod.service.example";

    private static final String AWS_BASE_URL = "http://cloud.service.example";

    private static final String DYEJIA_BASE_URL = "http://prod.service.example";
}
