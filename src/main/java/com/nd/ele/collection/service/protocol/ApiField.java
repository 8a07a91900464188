/*
 * String constants for request field names: message ids, page number and page size.
 */
package com.nd.ele.collection.service.protocol;

public class ApiField {


    /**
     * 请求字段message_ids
     */
    public static final String MESSAGE_IDS = "message_ids";

    public static final String PAGE_NO = "page_no";
    public static final String PAGE_SIZE = "page_size";
}
