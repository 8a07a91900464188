package com.nd.hy.android.course.config;

/**
 * The course component's settings for one environment.
 */
public interface Platform {

    /**
     * Where the video player's error log goes.
     */
    String getVideoErrorUploadUrl();
}
