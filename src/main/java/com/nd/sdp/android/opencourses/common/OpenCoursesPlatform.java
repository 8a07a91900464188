/*
 * Each server environment maps to one course gateway base URL, and AppFactoryConf.PLATFORM picks
 * which one is used.
 */
package com.nd.sdp.android.opencourses.common;

public enum OpenCoursesPlatform implements IPlatform {

    DEV {
        @Override
        public String getBaseUrl() {
            return "http://course-gateway.dev.example/";
        }
    },
    TEST {
        @Override
        public String getBaseUrl() {
            return "http://course-gateway.debug.example/";
        }
    },
    PRE_FORMAL {
        @Override
        public String getBaseUrl() {
            // This URL and the next two have no trailing slash, unlike DEV and TEST, so code that
            // appends paths must not assume one.
            return "http://course-gateway.beta.example";
        }
    },
    FORMAL {
        @Override
        public String getBaseUrl() {
            return "http://course-gateway.edu.example";
        }
    },
    AWS {
        @Override
        public String getBaseUrl() {
            return "http://course-gateway.aws.example";
        }
    }
    ;
}
