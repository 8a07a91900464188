/*
 * Describes a server environment by its base URL and whether it is a mock.
 */
package com.nd.hy.android.elearning.course.data.config;

public interface CoursePlatform {

    String getBaseUrl();

    boolean isMock();

}
