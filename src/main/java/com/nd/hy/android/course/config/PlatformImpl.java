/*
 * Maps each deployment environment to the URL where video playback errors are reported, with each
 * constant overriding getVideoErrorUploadUrl from Platform. Several environments share an address:
 * TEST and AWS return the same debug URL, and RELEASE and DYEJIA return the same edu URL.
 */
package com.nd.hy.android.course.config;

/**
 * The constant bodies may read the private static URLs below because they do so only inside
 * methods, which run after the enum class has finished initializing.
 */
public enum PlatformImpl implements Platform {
    /** 开发环境 */
    DEV {
        @Override
        public String getVideoErrorUploadUrl() {
            return DEV_VIDEO_ERROR_UPLOAD_URL;
        }
    },
    /** 测试 */
    TEST {
        @Override
        public String getVideoErrorUploadUrl() {
            return TEST_VIDEO_ERROR_UPLOAD_URL;
        }
    },
    /** 准生产环境 */
    PRE_FORMAL {
        // The pre-production environment returns the constant named FORMAL, which holds the beta
        // URL.
        @Override
        public String getVideoErrorUploadUrl() {
            return FORMAL_VIDEO_ERROR_UPLOAD_URL;
        }
    },
    /** 生产环境 */
    RELEASE {
        @Override
        public String getVideoErrorUploadUrl() {
            return RELEASE_VIDEO_ERROR_UPLOAD_URL;
        }
    },
    /** AWS环境 */
    AWS {
        // AWS reports to the same URL as TEST.
        @Override
        public String getVideoErrorUploadUrl() {
            return AWS_VIDEO_ERROR_UPLOAD_URL;
        }
    },
    /**
     * DYEJIA reports to the same URL as RELEASE.
     */
    DYEJIA {
        @Override
        public String getVideoErrorUploadUrl() {
            return DYEJIA_VIDEO_ERROR_UPLOAD_URL;
        }
    };

    /** 视频异常反馈接口·开发环境 */
    private static final String DEV_VIDEO_ERROR_UPLOAD_URL = "http://elearning-log.dev.example/v1/log/play/error";
    /** 视频异常反馈接口·测试环境 */
    private static final String TEST_VIDEO_ERROR_UPLOAD_URL = "http://elearning-log.debug.example/v1/log/play/error";
    /** 视频异常反馈接口·准生产环境 */
    private static final String FORMAL_VIDEO_ERROR_UPLOAD_URL = "http://elearning-log.beta.example/v1/log/play/error";
    /** 视频异常反馈接口·生产环境 */
    private static final String RELEASE_VIDEO_ERROR_UPLOAD_URL = "http://elearning-log.edu.example/v1/log/play/error";
    /** 视频异常反馈接口·AWS环境 */
    private static final String AWS_VIDEO_ERROR_UPLOAD_URL = "http://elearning-log.debug.example/v1/log/play/error";
    /** 视频异常反馈接口 */
    private static final String DYEJIA_VIDEO_ERROR_UPLOAD_URL = "http://elearning-log.edu.example/v1/log/play/error";
}
