/*
 * HTTP verbs that BaseDao.doRequest maps onto the matching ClientResource call.
 */
package com.nd.pbl.pblcomponent.sdk.dao.base;

/**
 * 请求类型
 */
public enum RequestType {
    GET,
    POST,
    PUT,
    PATCH,
    DELETE
}
