/*
 * Relative path of the endpoint that returns the open course list.
 */
package com.nd.sdp.android.opencourses.service.api;

public interface ApiUrl {
    String GET_OPEN_COURSE_LIST = "/v1/opencourses";
}
