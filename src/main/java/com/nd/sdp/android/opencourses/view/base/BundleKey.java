package com.nd.sdp.android.opencourses.view.base;

/**
 * Bundle常量的key
 */

public interface BundleKey {
    /**
     * 课程属性
     */
    String COURSE_PROPERTY = "COURSE_PROPERTY";

}
