/*
 * Enumerates the server environments the app can target. Each constant returns its own auth, old
 * API, base platform, gateway and video-error log URLs, two mock flags and a solution string, all
 * taken from the private constants below. Several environments share the same values, so editing
 * one constant can move more than one environment. Each constant also carries client id, client
 * secret and project id fields, which start unset and change only through the setters.
 */
package com.nd.hy.android.elearning.data.config;

public enum ElePlatform implements IPlatform {

    /**
     * Production setup: release URLs throughout, both mock flags off, and solution "uc101".
     */
    RELEASE {
        @Override
        public String getAucPlatformUrl() {
            return AUC_URL_FOR_RELEASE;
        }

        @Override
        public String getOldBaseUrl() {
            return BASE_URL_OLD_FOR_RELEASE;
        }

        @Override
        public String getBasePlatformUrl() {
            return BASE_URL_BASE_PLATFORM_FOR_RELEASE;
        }

        @Override
        public String getBaseUrl() {
            return BASE_URL_FOR_RELEASE;
        }

        @Override
        public boolean isMockClient() {
            // Both mock flags are false for every constant except MOCK.
            return false;
        }

        @Override
        public boolean isMockOldClient() {
            return false;
        }

        @Override
        public String getSolution() {
            // The solution string is "uc101" for RELEASE, AWS, DYEJIA and TEST100, and "uc101beta"
            // for the other three constants.
            return "uc101";
        }

        @Override
        public String getVideoErrorUploadUrl() {
            return BASE_URL_VIDEO_ERROR_UPLOAD_RELEASE;
        }

    },

    /**
     * Uses its own old base and gateway URLs, but the FORMAL auth, base platform and log
     * constants; its solution is "uc101beta".
     */
    PRE_FORMAL {
        @Override
        public String getAucPlatformUrl() {
            return AUC_URL_FOR_FORMAL;
        }

        @Override
        public String getOldBaseUrl() {
            return BASE_URL_OLD_FOR_PRE_FORMAL;
        }

        @Override
        public String getBasePlatformUrl() {
            return BASE_URL_BASE_PLATFORM_FOR_FORMAL;
        }

        @Override
        public String getBaseUrl() {
            return BASE_URL_FOR_PRE_FORMAL;
        }

        @Override
        public boolean isMockClient() {
            return false;
        }

        @Override
        public boolean isMockOldClient() {
            return false;
        }

        @Override
        public String getSolution() {
            return "uc101beta";
        }

        @Override
        public String getVideoErrorUploadUrl() {
            return BASE_URL_VIDEO_ERROR_UPLOAD_FORMAL;
        }

    },

    /**
     * Uses its own set of AWS constants with solution "uc101". Its gateway URL is the only gateway
     * value with a trailing slash.
     */
    AWS {
        @Override
        public String getAucPlatformUrl() {
            return AUC_URL_FOR_AWS;
        }

        @Override
        public String getOldBaseUrl() {
            return BASE_URL_OLD_FOR_AWS;
        }

        @Override
        public String getBasePlatformUrl() {
            return BASE_URL_BASE_PLATFORM_FOR_AWS;
        }

        @Override
        public String getBaseUrl() {
            // The value is returned as stored, trailing slash included.
            return BASE_URL_FOR_AWS;
        }

        @Override
        public boolean isMockClient() {
            return false;
        }

        @Override
        public boolean isMockOldClient() {
            return false;
        }

        @Override
        public String getSolution() {
            return "uc101";
        }

        @Override
        public String getVideoErrorUploadUrl() {
            return BASE_URL_VIDEO_ERROR_UPLOAD_AWS;
        }
    },
    /**
     * Reads the DEBUG constants for every URL. With DEV, it is one of only two constants for which
     * isTest returns true.
     */
    TEST {
        @Override
        public String getAucPlatformUrl() {
            return AUC_URL_FOR_DEBUG;
        }

        @Override
        public String getOldBaseUrl() {
            return BASE_URL_OLD_FOR_DEBUG;
        }

        @Override
        public String getBasePlatformUrl() {
            return BASE_URL_BASE_PLATFORM_FOR_DEBUG;
        }

        @Override
        public String getBaseUrl() {
            return BASE_URL_FOR_DEBUG;
        }

        @Override
        public boolean isMockClient() {
            return false;
        }

        @Override
        public boolean isMockOldClient() {
            return false;
        }

        @Override
        public String getSolution() {
            return "uc101beta";
        }

        @Override
        public String getVideoErrorUploadUrl() {
            return BASE_URL_VIDEO_ERROR_UPLOAD_DEBUG;
        }

    },

    /**
     * Has its own old base, gateway and log URLs. Its auth and base platform constants hold the
     * same strings as the DEBUG ones that TEST uses.
     */
    DEV {
        @Override
        public String getAucPlatformUrl() {
            return AUC_URL_FOR_DEV;
        }

        @Override
        public String getOldBaseUrl() {
            return BASE_URL_OLD_FOR_DEV;
        }

        @Override
        public String getBasePlatformUrl() {
            return BASE_URL_BASE_PLATFORM_FOR_DEV;
        }

        @Override
        public String getBaseUrl() {
            return BASE_URL_FOR_DEV;
        }

        @Override
        public boolean isMockClient() {
            return false;
        }

        @Override
        public boolean isMockOldClient() {
            return false;
        }

        @Override
        public String getSolution() {
            return "uc101beta";
        }

        @Override
        public String getVideoErrorUploadUrl() {
            return BASE_URL_VIDEO_ERROR_UPLOAD_DEV;
        }

    },

    /**
     * Same URLs and solution as TEST, but the only constant whose two mock flags are true. isTest
     * still returns false for it.
     */
    MOCK {
        @Override
        public String getAucPlatformUrl() {
            return AUC_URL_FOR_DEBUG;
        }

        @Override
        public String getOldBaseUrl() {
            return BASE_URL_OLD_FOR_DEBUG;
        }

        @Override
        public String getBasePlatformUrl() {
            return BASE_URL_BASE_PLATFORM_FOR_DEBUG;
        }

        @Override
        public String getBaseUrl() {
            return BASE_URL_FOR_DEBUG;
        }

        @Override
        public boolean isMockClient() {
            return true;
        }

        @Override
        public boolean isMockOldClient() {
            return true;
        }

        @Override
        public String getSolution() {
            return "uc101beta";
        }

        @Override
        public String getVideoErrorUploadUrl() {
            return BASE_URL_VIDEO_ERROR_UPLOAD_DEBUG;
        }

    },

    /**
     * Its gateway URL carries a /gateapi path segment and its log URL equals PRE_FORMAL's; its
     * solution is "uc101".
     */
    DYEJIA {
        @Override
        public String getAucPlatformUrl() {
            return AUC_URL_FOR_DYEJIA;
        }

        @Override
        public String getOldBaseUrl() {
            return BASE_URL_OLD_FOR_DYEJIA;
        }

        @Override
        public String getBasePlatformUrl() {
            return BASE_URL_BASE_PLATFORM_FOR_DYEJIA;
        }

        @Override
        public String getBaseUrl() {
            return BASE_URL_FOR_DYEJIA;
        }

        @Override
        public boolean isMockClient() {
            return false;
        }

        @Override
        public boolean isMockOldClient() {
            return false;
        }

        @Override
        public String getSolution() {
            return "uc101";
        }

        @Override
        public String getVideoErrorUploadUrl() {
            return BASE_URL_VIDEO_ERROR_UPLOAD_DYEJIA;
        }

    },

    /**
     * Has its own old base and gateway URLs. Its auth and base platform strings match TEST's, and
     * its log URL matches the DEBUG one.
     */
    TEST100 {
        @Override
        public String getAucPlatformUrl() {
            return AUC_URL_FOR_TEST100;
        }

        @Override
        public String getOldBaseUrl() {
            return BASE_URL_OLD_FOR_TEST100;
        }

        @Override
        public String getBasePlatformUrl() {
            return BASE_URL_BASE_PLATFORM_FOR_TEST100;
        }

        @Override
        public String getBaseUrl() {
            return BASE_URL_FOR_TEST100;
        }

        @Override
        public boolean isMockClient() {
            return false;
        }

        @Override
        public boolean isMockOldClient() {
            return false;
        }

        @Override
        public String getSolution() {
            return "uc101";
        }

        @Override
        public String getVideoErrorUploadUrl() {
            return BASE_URL_VIDEO_ERROR_UPLOAD_TEST100;
        }
    };

    /**
     * Auth URLs. The DEV, DEBUG and TEST100 entries hold identical strings, so changing only one
     * of them splits environments that currently resolve to the same address.
     */
    private static final String AUC_URL_FOR_AWS = "https://auth.aws.example";
    private static final String AUC_URL_FOR_DEV = "https://auth.test.example";
    private static final String AUC_URL_FOR_DEBUG = "https://auth.test.example";
    private static final String AUC_URL_FOR_RELEASE = "https://auth.release.example";
    private static final String AUC_URL_FOR_FORMAL = "https://auth.preformal.example";
    private static final String AUC_URL_FOR_DYEJIA = "https://auth.partner.example";
    private static final String AUC_URL_FOR_TEST100 = "https://auth.test.example";

    /**
     * Old API base URLs, with a distinct value per entry; MOCK and TEST both read the DEBUG entry.
     */
    private static final String BASE_URL_OLD_FOR_AWS = "https://api.aws.example";
    private static final String BASE_URL_OLD_FOR_PRE_FORMAL = "https://api.preformal.example";
    private static final String BASE_URL_OLD_FOR_DEBUG = "https://api.test.example";
    private static final String BASE_URL_OLD_FOR_DEV = "https://api.dev.example";
    private static final String BASE_URL_OLD_FOR_RELEASE = "https://api.release.example";
    private static final String BASE_URL_OLD_FOR_DYEJIA = "https://api.partner.example";
    private static final String BASE_URL_OLD_FOR_TEST100 = "https://api.test100.example";

    /**
     * Base platform URLs; DEV, DEBUG and TEST100 share one string here as well.
     */
    private static final String BASE_URL_BASE_PLATFORM_FOR_DEV = "https://cloud.test.example";
    private static final String BASE_URL_BASE_PLATFORM_FOR_DEBUG = "https://cloud.test.example";
    private static final String BASE_URL_BASE_PLATFORM_FOR_FORMAL = "https://cloud.preformal.example";
    private static final String BASE_URL_BASE_PLATFORM_FOR_RELEASE = "https://cloud.release.example";
    private static final String BASE_URL_BASE_PLATFORM_FOR_AWS = "https://cloud.aws.example";
    private static final String BASE_URL_BASE_PLATFORM_FOR_DYEJIA = "https://cloud.partner.example";
    private static final String BASE_URL_BASE_PLATFORM_FOR_TEST100 = "https://cloud.test.example";

    // 网关API地址
    private static final String BASE_URL_FOR_AWS = "https://gateway.aws.example/";
    /**
     * Gateway URLs returned by getBaseUrl. Only the AWS entry ends in a slash, and only DYEJIA
     * adds a path segment.
     */
    private static final String BASE_URL_FOR_RELEASE = "https://gateway.release.example";
    private static final String BASE_URL_FOR_PRE_FORMAL = "https://gateway.beta.example";
    private static final String BASE_URL_FOR_DEBUG = "https://gateway.debug.example";
    private static final String BASE_URL_FOR_DEV = "https://gateway.dev.example";
    private static final String BASE_URL_FOR_DYEJIA = "https://gateway.partner.example/gateapi";
    private static final String BASE_URL_FOR_TEST100 = "https://gateway.test100.example";

    // 日志上传地址
    private static final String BASE_URL_VIDEO_ERROR_UPLOAD_AWS = "https://log.aws.example/v1/log/play/error";
    /**
     * Log upload URLs, all ending in the same path. DYEJIA reuses the FORMAL string and TEST100
     * reuses the DEBUG one.
     */
    private static final String BASE_URL_VIDEO_ERROR_UPLOAD_RELEASE = "https://log.release.example/v1/log/play/error";
    private static final String BASE_URL_VIDEO_ERROR_UPLOAD_FORMAL = "https://log.beta.example/v1/log/play/error";
    private static final String BASE_URL_VIDEO_ERROR_UPLOAD_DEBUG = "https://log.debug.example/v1/log/play/error";
    private static final String BASE_URL_VIDEO_ERROR_UPLOAD_DEV = "https://log.dev.example/v1/log/play/error";
    private static final String BASE_URL_VIDEO_ERROR_UPLOAD_DYEJIA = "https://log.beta.example/v1/log/play/error";
    private static final String BASE_URL_VIDEO_ERROR_UPLOAD_TEST100 = "https://log.debug.example/v1/log/play/error";

    /**
     * Per-constant state. An enum constant exists only once, so a value set here is seen by every
     * holder of that constant; until it is set, the value is 0.
     */
    private int clientId;

    private String clientSecret;

    private String projectId;

    /**
     * 获取平台编号
     */
    public String getPlatCode() {
        // Returns the same code for every constant, since no constant overrides it.
        return "5021";
    }

    /**
     * MOCK and all other constants answer false even where they share TEST's URLs, so mock mode
     * and test mode are separate checks.
     */
    public boolean isTest() {
        return this == TEST || this == DEV;
    }

    /**
     * get projectId
     */
    public String getProjectId() {
        // Returns null until setProjectId has been called on this constant.
        return projectId;
    }

    /**
     * get clientSecret
     */
    public String getClientSecret() {
        // Returns null until setClientSecret has been called on this constant.
        return clientSecret;
    }

    /**
     * get clientId
     */
    public int getClientId() {
        // Returns 0 when setClientId has never been called on this constant.
        return clientId;
    }

    /**
     * set projectId
     */
    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    /**
     * set clientSecret
     */
    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    /**
     * set clientId
     */
    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

}
