/*
 * Query parameter names for the course list request, and the status code meaning online.
 */
package com.nd.sdp.android.opencourses.service.api;

public interface ApiField {
    String PAGE_SIZE = "page_size";
    String PAGE_NO = "page_no";
    String SORT_TYPE = "sort_type";
    String STATUS = "status";
    String TAG_IDS = "tag_ids";
    int STATUS_ON_LINE = 1;
}
