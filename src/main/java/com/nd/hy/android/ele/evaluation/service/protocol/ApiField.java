/*
 * String constants for request parameter keys, so every caller sends the same spelling for page
 * size, page number, custom type, custom id and target id.
 */
package com.nd.hy.android.ele.evaluation.service.protocol;

/**
 * Api 需要的字段名
 *
 */
public class ApiField {
    public static final String PAGE_SIZE   = "page_size";
    public static final String PAGE_NO     = "page_no";
    public static final String CUSTOM_TYPE = "custom_type";
    public static final String CUSTOM_ID   = "custom_id";
    public static final String TARGET_ID   = "target_id";
}
