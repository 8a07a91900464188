package com.nd.ele.collection.service.protocol;

/**
 * apiUrl 集合类
 */
public class ApiUrl {


    /**获取消息列表*/
    public static final String GET_MESSAGE_LIST = "/v1/webmessages/search";

    /** 标记消息已读 */
    public static final String READ_MESSAGE = "/v1/webmessages/read";

}
